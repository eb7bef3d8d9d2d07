/*
 * Resolves an archive record's stream in the same way: a failure shows the detail sheet, and a
 * success saves the URL and opens the player.
 */
package app.ui

import app.firestore.proto.RecordListHelper
import com.privavel.reelcast.ArchiveActivity
import com.privavel.reelcast.ShareRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Resolves an archive record's stream on a background thread, then opens the player. */
internal class ArchivePlayback(
    private val activity: ArchiveActivity,
    private val record: ShareRecord,
    private val position: Long,
    private val resume: Boolean
) {
    suspend fun play() {
        val stream = withContext(Dispatchers.IO) { fetchStreamCoroutine(record) }
        // A null result or a null or blank URL sends the user to the detail sheet, so the `!!`
        // below cannot meet null.
        if (stream?.videoUrl.isNullOrBlank()) {
            ArchiveActivity.showDetailSheet(activity, record)
            return
        }
        activity.historyManager.updateArchiveExtractedUrl(record.originalUrl, stream!!.videoUrl!!)
        // Unlike the search path, this passes one more `true` argument to the player intent.
        activity.startActivity(
            RecordListHelper.createPlayerIntent(
                activity, stream.videoUrl, record.title, record.originalUrl, position, resume, true
            )
        )
    }
}
