/*
 * Extracts video info for a shared URL, stores it as an archived ShareRecord, then dispatches the
 * share on the main thread. The activity is held weakly so the job does not keep it alive. If
 * extraction fails, ShareLinkJob runs with the bare URL instead.
 */
package app.ui

import android.app.Activity
import com.privavel.reelcast.ShareRecord
import com.privavel.reelcast.VideoQualityOption
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
class ShareRecordJob(
    private val url: String,
    private val historyStore: HistoryManager,
    private val activityRef: WeakReference<Activity?>
) {

    suspend fun run() {
        val info = VideoUrlExtractor.loadVideoInfo(url)

        // A null result or a blank video URL skips the archive write entirely.
        if (info == null || info.videoUrl.isBlank()) {
            withContext(Dispatchers.Main, ShareLinkJob(activityRef, url, null) as suspend CoroutineScope.() -> Unit)
            return
        }

        // Encodes the quality list once, so the same string goes into the stored record and into
        // ShareDispatchJob.
        val options = VideoQualityOption.encodeVideoQualityOptions(info.availableQualities)

        // All other fields keep their default values
        val record = ShareRecord(
            title = info.title,
            originalUrl = url,
            extractedUrl = info.videoUrl,
            quality = info.quality,
            availableQualitiesJson = options,
            thumbnailUrl = info.thumbnailUrl
        )

        // The archive write happens before the dispatch, so the record is stored by the time
        // ShareDispatchJob runs.
        historyStore.upsertArchive(record)

        withContext(Dispatchers.Main, ShareDispatchJob(activityRef, info, url, options, null) as suspend CoroutineScope.() -> Unit)
    }
}
