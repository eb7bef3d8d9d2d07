/*
 * Resolves the given link through its redirects on the IO dispatcher, then saves it to history as
 * a single-quality record and plays it. The record must be added before the history refresh, so
 * the new entry appears in the list before playback starts.
 */
package app.ui

import app.schema.IndexUtils
import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.ShareRecord
import com.privavel.reelcast.VideoQualityOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DirectStreamSaver(
    private val activity: MainActivity,
    private val url: String,
) {
    suspend fun save() {
        val resolvedUrl = withContext(Dispatchers.IO) {
            PlaybackRepository.resolveRedirect(url)
        } as String
        activity.hideLoading()
        val mode = PlaybackRepository.detectQuality(resolvedUrl, true)
        val record = ShareRecord(
            title = "Direct Video Stream",
            originalUrl = url,
            videoUrl = resolvedUrl,
            quality = mode,
            qualityOptions = VideoQualityParser.serializeQualities(
                IndexUtils.singleton(VideoQualityOption(mode, resolvedUrl, true))
            ),
        )
        activity.historyManager.addRecord(record)
        activity.refreshHistory()
        // Playback uses the resolved address, while the original link is passed last and also kept
        // as originalUrl in the record.
        activity.playVideo(resolvedUrl, "Direct Video Stream", 0L, url)
    }
}
