/*
 * Resolves a shared URL by running the extractor on the IO dispatcher. With a usable stream it
 * saves a history record, reloads the list and opens the player at the stored resume position.
 * Otherwise it starts the asynchronous sniffer extraction.
 */
package app.ui

import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.ShareRecord
import com.privavel.reelcast.VideoQualityOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Coroutine for resolving video URL
suspend fun resolveVideoCoroutine(activity: MainActivity, url: String) {
    val resolvedVideo = withContext(Dispatchers.IO) {
        FacebookVideoExtractor.extract(url)
    } as ExtractedVideo?

    if (resolvedVideo != null && !resolvedVideo.videoUrl.isBlank()) {
        MainActivity.hideLoading(activity)
        val title = resolvedVideo.title
        val quality = resolvedVideo.quality
        val qualitiesJson = VideoQualityOption.serializeQualities(resolvedVideo.availableQualities)
        val thumbnailUrl = resolvedVideo.thumbnailUrl
        
        val newRecord = ShareRecord(
            title = title,
            originalUrl = url,
            extractedUrl = resolvedVideo.videoUrl,
            quality = quality,
            availableQualitiesJson = qualitiesJson,
            thumbnailUrl = thumbnailUrl
        )
        activity.historyManager.addRecord(newRecord)
        activity.reloadHistory()
        
        // Reads back the stored record instead of newRecord, so a position kept in history is
        // used, or 0 when none is found.
        val finalRecord = activity.historyManager.findRecordByUrl(url)
        val startPos = finalRecord?.resumePositionForPlayback() ?: 0L
        
        activity.openPlayer(resolvedVideo.videoUrl, title, startPos, url)
    } else {
        activity.showStatus("Searching video stream (Sniffer mode)...")
        FacebookVideoExtractor.extractAsync(
            activity,
            url,
            PairCallback(3, activity, url),
            MainActionRunnable(activity, 1)
        )
    }
}
