/*
 * Resolves a URL into extracted video info through VideoUrlExtractor.resolveDirectUrl.
 */
package app.ui

class FetchDataJob(private val url: String) {

    suspend fun run(): ExtractedVideo? {
        return VideoUrlExtractor.resolveDirectUrl(url)
    }
}
