/*
 * Resolves a Reel URL to a playable stream off the main thread and casts it, falling back to
 * sniffer extraction when resolution yields nothing usable. On success it stores the result in the
 * archive, refreshes the history list and resumes from the saved position of any matching shared
 * record. Cancellation is rethrown, while any other exception is reported and shown as a toast.
 */
package app.ui

import android.widget.Toast
import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.ShareRecord
import com.privavel.reelcast.VideoQualityOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

@Suppress("MagicNumber")
suspend fun extractVideoCoroutine(activity: MainActivity, reelUrl: String) {
    try {
        val data = withContext(Dispatchers.IO) { ResolveShareJob(reelUrl).invoke() }
        // A blank videoUrl is treated the same as null, so both lead to the sniffer branch.
        if (data != null && data.videoUrl.isNotBlank()) {
            MainActivity.refreshOnMainThread(activity)
            val videoTitle = data.title
            val videoUrl = data.videoUrl
            val quality = data.quality
            val serializedOptions = VideoQualityOption.encodeVideoQualityOptions(data.availableQualities)
            val record = ShareRecord(originalUrl = reelUrl, title = videoTitle, extractedUrl = videoUrl,
                quality = quality, thumbnailUrl = data.thumbnailUrl, availableQualitiesJson = serializedOptions)
            activity.historyManager.upsertArchive(record)
            activity.refreshHistoryList()
            val existing = activity.historyManager.findShared(reelUrl)
            // Starts from 0 when the URL has no shared record.
            val startPosition = existing?.resumePositionForPlayback() ?: 0L
            activity.castVideo(videoUrl, videoTitle, startPosition, reelUrl)
        } else {
            activity.showStatus("Searching video stream (Sniffer mode)...")
            VideoUrlExtractor.fetchOnMainThread(activity, reelUrl, ShareActionHandler(1, activity, reelUrl), ExtractResultAction(activity, 1))
        }
    } catch (e: CancellationException) {
        // Rethrown so the coroutine machinery still sees the cancellation instead of it being
        // reported as an extraction error.
        throw e
    } catch (e: Exception) {
        MainActivity.refreshOnMainThread(activity)
        ErrorTelemetry.report(activity, "extraction", "CAST_EXTRACT_EXCEPTION", e.message ?: e.javaClass.simpleName, e)
        Toast.makeText(activity, "Unable to extract video. Please ensure the Reel is Public.", Toast.LENGTH_LONG).show()
    }
}
