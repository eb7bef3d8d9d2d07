/*
 * Chooses the cheapest way to share a stored record: reuse its cached stream and thumbnail if both
 * still validate, reuse only the stream with a freshly fetched thumbnail, or re-extract the video
 * entirely. URL checks and page-meta fetches run on Dispatchers.IO, and every activity call
 * switches to Dispatchers.Main through the weak activity reference. Only the full re-extraction
 * path writes a new archive record; the other paths at most update the stored thumbnail.
 */
package app.ui

import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.ShareRecord
import com.privavel.reelcast.VideoQualityOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

@Suppress("MagicNumber", "UNCHECKED_CAST")
suspend fun shareRecordSaveCoroutine(
    record: ShareRecord,
    reelUrl: String,
    historyManager: HistoryManager,
    activityRef: WeakReference<MainActivity>,
) {
    // A blank URL short-circuits before the network check and yields null without any IO call.
    val quickExtractedUrl = record.extractedUrl.takeIf { it.isNotBlank() && withContext(Dispatchers.IO) { VideoUrlExtractor.isExtractedVideoUrlStillValid(it) } }
    val quickThumbnail = record.thumbnailUrl.takeIf { it.isNotBlank() && withContext(Dispatchers.IO) { VideoUrlExtractor.isExtractedVideoUrlStillValid(it) } }

    if (quickExtractedUrl != null && quickThumbnail != null) {
        val extracted = ExtractedVideo(record.title, quickExtractedUrl, record.quality, quickThumbnail, record.getQualityOptions())
        withContext(Dispatchers.Main, ShareDispatchJob(activityRef, extracted, reelUrl, record.availableQualitiesJson, null) as suspend CoroutineScope.() -> Unit)
        return
    }

    if (quickExtractedUrl != null) {
        val freshThumbnail = withContext(Dispatchers.IO) { VideoUrlExtractor.fetchFacebookVideoUrl(reelUrl) }.orEmpty()
        if (freshThumbnail.isNotBlank()) {
            historyManager.setThumbnailUrl(reelUrl, freshThumbnail)
        }
        // Uses the stored thumbnail when the fetch returns null or blank.
        val thumbnail = freshThumbnail.ifBlank { record.thumbnailUrl }
        val extracted = ExtractedVideo(record.title, quickExtractedUrl, record.quality, thumbnail, record.getQualityOptions())
        withContext(Dispatchers.Main, ShareDispatchJob(activityRef, extracted, reelUrl, record.availableQualitiesJson, null) as suspend CoroutineScope.() -> Unit)
        return
    }

    val videoInfo = VideoUrlExtractor.loadVideoInfo(reelUrl)

    // When there is no stream, the thumbnail is refreshed only if the cached one was unusable, and
    // the share dialog is then shown.
    if (videoInfo == null || videoInfo.videoUrl.isBlank()) {
        if (quickThumbnail == null) {
            val freshThumbnail = withContext(Dispatchers.IO) { VideoUrlExtractor.fetchFacebookVideoUrl(reelUrl) }
            freshThumbnail?.takeIf { it.isNotBlank() }?.let {
                historyManager.setThumbnailUrl(reelUrl, it)
            }
        }
        withContext(Dispatchers.Main, ShareLinkJob(activityRef, reelUrl, null) as suspend CoroutineScope.() -> Unit)
        return
    }

    val videoUrl = videoInfo.videoUrl
    // Thumbnail priority is the extracted one, then the validated cached one, then a page-meta
    // fetch, then an empty string; the fetch runs only when the first two are absent.
    val thumbnail = videoInfo.thumbnailUrl.takeIf { it.isNotBlank() }
        ?: quickThumbnail
        ?: withContext(Dispatchers.IO) { VideoUrlExtractor.fetchFacebookVideoUrl(reelUrl) }
        ?: ""

    val qualityOptions = VideoQualityOption.encodeVideoQualityOptions(videoInfo.availableQualities)
    // A blank extracted title keeps the stored title in the archive record, but the ExtractedVideo
    // built below uses videoInfo.title as it is.
    val resolvedTitle = videoInfo.title.ifBlank { record.title }
    val newRecord = ShareRecord(
        originalUrl = reelUrl,
        title = resolvedTitle,
        extractedUrl = videoUrl,
        quality = videoInfo.quality,
        thumbnailUrl = thumbnail,
        availableQualitiesJson = qualityOptions,
    )
    historyManager.upsertArchive(newRecord)

    val extracted = ExtractedVideo(videoInfo.title, videoUrl, videoInfo.quality, thumbnail, videoInfo.availableQualities)
    withContext(Dispatchers.Main, ShareDispatchJob(activityRef, extracted, reelUrl, qualityOptions, null) as suspend CoroutineScope.() -> Unit)
}
