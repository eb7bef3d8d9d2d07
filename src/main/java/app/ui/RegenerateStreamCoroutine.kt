/*
 * Refreshes a history record's stream link from the dialog. The stored link is checked on the IO
 * dispatcher, and only when that check does not return true is the video info reloaded from
 * originalUrl. The new link, quality and quality matrix are then saved to the record and the
 * history store, and the dialog's fields are updated.
 */
package app.ui

import android.widget.Toast
import com.privavel.reelcast.VideoQualityOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun regenerateStreamCoroutine(fragment: HistoryDetailDialog) {
    val originalUrl = fragment.record.originalUrl
    val isValid = withContext(Dispatchers.IO) { VideoUrlExtractor.isExtractedVideoUrlStillValid(fragment.record.extractedUrl) }
    // Only an exact true skips regeneration.
    if (isValid == true) {
        fragment.btnChangeQuality.isEnabled = true
        Toast.makeText(fragment.requireContext(), "Video stream link is still active and valid!", Toast.LENGTH_LONG).show()
        return
    }

    Toast.makeText(fragment.requireContext(), "Stream expired. Regenerating fresh HD stream...", Toast.LENGTH_LONG).show()
    
    val extractedInfo = withContext(Dispatchers.IO) { VideoUrlExtractor.loadVideoInfo(originalUrl) }
    // The quality button is re-enabled before the result is checked, so it is enabled on failure
    // as well.
    fragment.btnChangeQuality.isEnabled = true
    
    val failureText = "Unable to regenerate stream. Ensure video is public."
    
    if (extractedInfo == null || extractedInfo.videoUrl.isNullOrBlank()) {
        Toast.makeText(fragment.requireContext(), failureText, Toast.LENGTH_LONG).show()
        return
    }

    val videoUrl = extractedInfo.videoUrl
    val quality = extractedInfo.quality
    val matrixJson = VideoQualityOption.encodeVideoQualityOptions(extractedInfo.availableQualities)
    
    val updatedRecord = fragment.record.copy(
        extractedUrl = extractedInfo.videoUrl,
        quality = extractedInfo.quality,
        availableQualitiesJson = matrixJson
    )
    
    // The copy replaces fragment.record before saving, so the later calls read from it and
    // onDownload (the host's record-changed hook) receives the updated record.
    fragment.record = updatedRecord
    
    // hidePin selects the archive store; otherwise the share store is updated.
    if (fragment.hidePin) {
        fragment.historyManager.updateArchiveQualities(fragment.record.originalUrl, videoUrl, quality, matrixJson)
    } else {
        fragment.historyManager.updateHistoryQualities(fragment.record.originalUrl, videoUrl, quality, matrixJson)
    }
    
    fragment.tvQuality.text = quality
    fragment.tvExtractedUrl.text = videoUrl
    fragment.tvDetailQualityPill.text = HistoryDetailDialog.qualityLabel(quality)
    
    fragment.onDownload?.invoke(fragment.record)
    
    Toast.makeText(
        fragment.requireContext(),
        "Successfully regenerated stream ($quality)!",
        Toast.LENGTH_SHORT
    ).show()
}
