/*
 * Suspending wrapper that returns loadVideoInfo's possibly null result for the stored URL.
 */
package app.ui

class ResolveShareJob(private val url: String) {
    suspend operator fun invoke(): ExtractedVideo? = VideoUrlExtractor.loadVideoInfo(url)
}
