/*
 * Resolves a shared record's playable URL on the IO dispatcher. When no URL is found, the activity
 * opens its fallback. Otherwise the extracted URL goes into history and the player starts at
 * startPosition.
 */
package app.ui

import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.ShareRecord
import com.privavel.reelcast.VideoPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareOpener(
    private val activity: MainActivity,
    private val record: ShareRecord,
    private val startPosition: Long
) {
    suspend fun run() {
        val url = withContext(Dispatchers.IO) { FinalUrlCoroutine(record, null).run() }
        // A null result and a blank video URL are both handled by the fallback.
        if (url == null || url.videoUrl.isBlank()) {
            activity.openFallback(record)
            return
        }
        val videoUrl = url.videoUrl
        val history = activity.historyManager
        val originalUrl = record.getOriginalUrl()
        if (!videoUrl.isBlank()) {
            // The stored records are copied, updated with the extracted URL and saved, and the
            // same change is then passed to HistorySync, all before the player starts.
            val records = history.getRecords().toMutableList()
            HistoryManager.updateExtractedUrlInRecords(originalUrl, videoUrl, records)
            history.saveRecords(records)
            HistorySync.applyChange(
                history,
                null,
                StringConstants(2, originalUrl, videoUrl)
            )
        }
        // The intent carries the resolved URL with the record's title and original URL.
        activity.startActivity(
            VideoPlayerActivity.createIntent(
                activity,
                url.videoUrl,
                record.getTitle(),
                record.getOriginalUrl(),
                startPosition
            )
        )
    }
}
