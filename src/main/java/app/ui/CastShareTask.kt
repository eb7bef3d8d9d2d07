/*
 * Prepares a saved share record for casting. It checks whether the stored stream URL still works,
 * and re-extracts a fresh one for Facebook links when it does not. A refreshed stream is saved to
 * history. Some CDN URLs are rewritten, and then casting starts at the given position.
 */
package app.ui

import com.google.android.gms.cast.framework.CastSession
import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.ShareRecord
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CastShareTask(
    private val record: ShareRecord,
    private val activity: MainActivity,
    private val session: CastSession,
    private val startPosition: Long,
) {
    suspend fun run() {
        // A mutable holder, so the IO jobs below are handed the same URL cell that later steps
        // overwrite.
        val videoUrl = Ref.ObjectRef<String>()
        videoUrl.element = record.extractedUrl
        // A blank stored URL counts as dead without any network check.
        val isAlive = if (videoUrl.element.isBlank()) {
            false
        } else {
            withContext(Dispatchers.IO) { ResolvedUrlCheckJob(videoUrl).run() }
        }
        // Only facebook.com or fb.watch links are refreshed; other hosts cast the old URL even
        // after a failed check.
        if (!isAlive && record.originalUrl.isNotBlank() &&
            (record.originalUrl.contains("facebook.com") || record.originalUrl.contains("fb.watch"))
        ) {
            activity.showStatus("Stream link expired. Refreshing video...")
            val resolved = withContext(Dispatchers.IO) { ResolveShareUrlTask(record).run() }
            if (resolved != null && resolved.url.isNotBlank()) {
                val streams = resolved.qualities
                // Prefer the stream matching the record's saved quality label, else fall back to
                // the extractor's default URL and label.
                val selectedQuality = streams.firstOrNull { it.label == record.quality }
                videoUrl.element = selectedQuality?.url ?: resolved.url
                val label = selectedQuality?.label ?: resolved.qualityLabel
                val json = VideoQualityParser.toJson(streams)
                activity.historyManager.updateStream(record.originalUrl, videoUrl.element, label, json)
            }
            activity.hideStatus()
        }
        // Only fbcdn.net hosts other than video.xx.fbcdn.net go through the CDN resolve job.
        if (videoUrl.element.contains("fbcdn.net") && !videoUrl.element.contains("video.xx.fbcdn.net")) {
            videoUrl.element = withContext(Dispatchers.IO) { ResolveCdnUrlJob(videoUrl).run() }
        }
        activity.hideStatus()
        activity.castMedia(session, videoUrl.element, record.title, record.originalUrl, startPosition)
    }
}
