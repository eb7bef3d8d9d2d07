/*
 * Suspending wrapper that returns VideoUrlExtractor.resolveDirectUrl for the stored URL.
 */
package app.ui

class ResolveUrlJob(private val url: String) {
    suspend operator fun invoke(): String = VideoUrlExtractor.resolveDirectUrl(url)
}
