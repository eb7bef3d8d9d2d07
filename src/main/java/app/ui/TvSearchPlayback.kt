/*
 * Resolves a search record's stream off the main thread, then either saves the URL and opens the
 * player or falls back to the detail sheet.
 */
package app.ui

import app.firestore.proto.RecordListHelper
import com.privavel.reelcast.ShareRecord
import com.privavel.reelcast.TvSearchActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Resolves a search record's stream on a background thread, then opens the player. */
internal class TvSearchPlayback(
    private val activity: TvSearchActivity,
    private val record: ShareRecord,
    private val position: Long,
    private val resume: Boolean
) {
    suspend fun play() {
        val extracted = withContext(Dispatchers.IO) { fetchStreamCoroutine(record) }
        // A null result, a null URL and a blank URL all count as failure, so the user gets the
        // detail sheet instead of an empty player.
        if (extracted?.videoUrl.isNullOrBlank()) {
            TvSearchActivity.showDetail(activity, record)
            return
        }
        // The check above makes both values non-null here, and the URL is saved to history before
        // the player starts.
        activity.historyManager.updateHistoryExtractedUrl(record.originalUrl, extracted!!.videoUrl!!)
        activity.startActivity(
            RecordListHelper.createPlayerIntent(
                activity, extracted.videoUrl, record.title, record.originalUrl, position, resume
            )
        )
    }
}
