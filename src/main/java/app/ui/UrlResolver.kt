/*
 * Suspends while the repository resolves the given URL, then returns that result.
 */
package app.ui

public class UrlResolver(private val url: String) {
    suspend fun run() = PlaybackRepository.resolveUrl(
        url
    )
}
