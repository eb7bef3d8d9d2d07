/*
 * Resolves a URL off the main thread, saves it to history as a single-quality entry titled "Direct
 * Video Stream", refreshes the list and casts it. On any failure other than cancellation, it
 * refreshes the activity, reports telemetry under the extraction category and shows a long toast.
 */
package app.ui

import android.widget.Toast
import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.ShareRecord
import com.privavel.reelcast.VideoQualityOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class DirectStreamExtractJob(
    private val activity: MainActivity,
    private val url: String
) {
    suspend operator fun invoke() {
        try {
            // Only the resolve runs on the IO dispatcher; everything after resumes on the caller's
            // context.
            val videoUrl = withContext(Dispatchers.IO) {
                ResolveUrlJob(url).invoke()
            }
            // The activity is refreshed first on both the success path and the failure path.
            MainActivity.refreshOnMainThread(activity)
            val guessedQuality = VideoUrlExtractor.guessQuality(videoUrl, fromAttribute = true)
            // The quality is guessed from the resolved URL, and this single option is encoded into
            // the record's videoQualities.
            val quality = listOf(VideoQualityOption(guessedQuality, videoUrl, isHd = true))
            val encoded = VideoQualityOption.encodeVideoQualityOptions(quality)
            val record = ShareRecord(
                originalUrl = url,
                title = "Direct Video Stream",
                extractedUrl = videoUrl,
                quality = guessedQuality,
                availableQualitiesJson = encoded
            )
            // History is saved and the list refreshed before casting starts, which begins at
            // position 0.
            activity.historyManager.upsertArchive(record)
            activity.refreshHistoryList()
            activity.castVideo(videoUrl, "Direct Video Stream", 0L, url)
        } catch (error: CancellationException) {
            // Rethrowing keeps coroutine cancellation propagating instead of letting the general
            // handler report it.
            throw error
        } catch (error: Exception) {
            MainActivity.refreshOnMainThread(activity)
            ErrorTelemetry.report(
                context = activity,
                category = "extraction",
                code = "DIRECT_CDN_RESOLVE_EXCEPTION",
                message = error.message ?: error.javaClass.simpleName,
                throwable = error
            )
            Toast.makeText(activity, "Unable to extract video. Please ensure the Reel is Public.", Toast.LENGTH_LONG).show()
        }
    }
}
