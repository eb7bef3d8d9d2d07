/*
 * Extracts a playable URL for a share record off the main thread, saves it through the history
 * manager and starts the player with the requested position and autoplay flag. When extraction
 * yields nothing or throws, it opens the record's history detail screen instead.
 */
package app.ui

import app.firestore.proto.RecordListHelper
import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.ShareRecord
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExtractAndPlayJob(
    private val activity: MainActivity,
    private val record: ShareRecord,
    private val startPosition: Long,
    private val autoPlay: Boolean
) {

    suspend fun run() {
        try {
            val info = withContext(Dispatchers.IO) {
                loadOriginalUrl(record)
            }

            // A null result or a blank video URL counts as failure and leads to the detail screen
            // instead of the player.
            if (info == null || info.videoUrl.isBlank()) {
                activity.openHistoryDetail(record)
                return
            }

            // Stores the extracted URL against the original URL before the player is launched.
            activity.historyManager.updateHistoryExtractedUrl(
                record.originalUrl,
                info.videoUrl
            )

            val intent = RecordListHelper.createPlayerIntent(
                activity,
                info.videoUrl,
                record.title,
                record.originalUrl,
                startPosition,
                autoPlay
            )
            activity.startActivity(intent)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Uses the exception's class name when it has no message, so the telemetry report
            // always carries some text.
            val msg = e.message ?: e.javaClass.simpleName
            ErrorTelemetry.report(activity, "extraction", "PLAYER_EXTRACT_EXCEPTION", msg, e)
            activity.openHistoryDetail(record)
        }
    }
}
