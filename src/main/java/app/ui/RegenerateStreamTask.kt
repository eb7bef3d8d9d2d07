/*
 * Checks whether a history record's saved stream link still works and, if it doesn't, extracts a
 * fresh one and writes it back. Both checks run on the IO dispatcher, while toasts and view
 * updates run in the calling context. On every path that doesn't throw, the quality button is
 * re-enabled. On success, the record is replaced by a copy with the new URL, quality label and
 * serialized quality list, the same values are stored through historyManager, and the dialog's
 * text views are refreshed.
 */
package app.ui

import android.widget.Toast
import com.privavel.reelcast.VideoQualityOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RegenerateStreamTask(private val fragment: HistoryDetailDialog) {

    suspend fun run() {
        val isValid = withContext(Dispatchers.IO, ResolveExtractedUrlJob(fragment))

        // A link that is still valid ends the task here without touching the record.
        if (isValid) {
            fragment.btnChangeQuality.setEnabled(true)
            Toast.makeText(fragment.requireContext(), "Video stream link is still active and valid!", Toast.LENGTH_LONG).show()
            return
        }

        Toast.makeText(fragment.requireContext(), "Stream expired. Regenerating fresh HD stream...", Toast.LENGTH_LONG).show()

        val freshInfo = withContext(Dispatchers.IO, ResolveOriginalUrlJob(fragment))

        fragment.btnChangeQuality.setEnabled(true)

        // A null result or a blank videoUrl leaves the record unchanged and shows the failure
        // toast.
        if (freshInfo != null && !freshInfo.videoUrl.isBlank()) {
            val freshUrl = freshInfo.videoUrl
            val freshQualities = VideoQualityOption.serializeQualities(freshInfo.availableQualities)
            val labelStr = freshInfo.quality

            // Update record
            fragment.record = fragment.record.copy(
                videoUrl = freshUrl,
                quality = labelStr,
                availableQualities = freshQualities
            )
            // The stored entry is found by originalUrl, which copy() kept unchanged.
            fragment.historyManager.updateQuality(fragment.record.originalUrl, freshUrl, labelStr, freshQualities)

            // Update displays
            fragment.tvQuality.setText(labelStr)
            fragment.tvExtractedUrl.setText(freshUrl)
            fragment.tvDetailQualityPill.setText(HistoryDetailDialog.qualityLabel(labelStr))

            fragment.onDelete?.invoke(fragment.record)
            Toast.makeText(fragment.requireContext(), "Successfully regenerated stream ($labelStr)!", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(fragment.requireContext(), "Unable to regenerate stream. Ensure video is public.", Toast.LENGTH_LONG).show()
        }
    }
}
