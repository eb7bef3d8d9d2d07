/*
 * Loads video information for the dialog record's original URL, read when the call is made.
 */
package app.ui

class OriginalUrlCoroutine(
    private val owner: HistoryDetailDialog
) {
    suspend operator fun invoke(): Any? {
        return VideoUrlExtractor.loadVideoInfo(owner.record.originalUrl)
    }
}
