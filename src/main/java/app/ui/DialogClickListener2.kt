/*
 * Acts as the click listener for many dialogs: code picks the action, and target and payload are
 * cast to the types that action needs. The actions delete archive or history records, pick from
 * lists, clear a record's note, switch or regenerate a stream, open install settings, change
 * playback speed and start a sleep timer. Only codes 1, 3 and 7 use which as a list index.
 */
package app.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.firestore.proto.RecordListHelper
import com.privavel.reelcast.ArchiveActivity
import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.ShareRecord
import com.privavel.reelcast.TvSearchActivity
import com.privavel.reelcast.VideoPlayerActivity
import com.privavel.reelcast.VideoQualityOption
import kotlinx.coroutines.launch

class DialogClickListener2(
    private val code: Int,
    private val target: Any,
    private val payload: Any
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (code) {
            0 -> {
                val activity = target as ArchiveActivity
                val record = payload as ShareRecord
                val manager = activity.historyManager
                // A copy of the archive list is edited and saved. HistoryStore then runs an
                // archive transaction removing the record, and the screen list refreshes.
                val list = manager.getArchiveHistory().toMutableList()
                RecordListHelper.removeByUrl(record.originalUrl, list)
                manager.saveArchiveHistory(list)
                HistoryStore.runArchiveTransaction(manager, null) { cloudList ->
                    RecordListHelper.removeByUrl(record.originalUrl, cloudList)
                }
                activity.updateList()
            }
            1 -> {
                // showChoiceDialog's rows are Pairs (id, label).
                val items = target as List<Pair<*, *>>
                val callback = payload as (String) -> Unit
                // getOrNull turns an out-of-range choice into null, so the dialog still closes but
                // the callback is skipped.
                val item = items.getOrNull(which)
                val selectedValue = item?.first as String?
                dialog.dismiss()
                if (selectedValue != null) {
                    callback.invoke(selectedValue)
                }
            }
            2 -> {
                val dialog = target as HistoryDetailDialog
                val onSaveComplete = payload as () -> Unit
                if (dialog.hidePin) {
                    // The stored note is set to an empty string in whichever list the dialog
                    // shows, archive or share history.
                    dialog.historyManager.updateArchiveTitle(dialog.record.originalUrl, "")
                } else {
                    dialog.historyManager.updateHistoryTitle(dialog.record.originalUrl, "")
                }
                val updatedRecord = dialog.record.copy(notes = "")
                dialog.record = updatedRecord
                dialog.onDownload?.invoke(updatedRecord)
                onSaveComplete.invoke()
            }
            3 -> {
                val videoQualityOptions = target as List<VideoQualityOption?>
                val localDialog = payload as HistoryDetailDialog
                dialog.dismiss()
                // The list is indexed directly, so which must be in range. A null entry takes the
                // regeneration path below instead of switching streams.
                val selectedOption = videoQualityOptions[which]
                if (selectedOption != null) {
                    val updatedRecord = localDialog.record.copy(
                        quality = selectedOption.label,
                        extractedUrl = selectedOption.url
                    )
                    localDialog.record = updatedRecord
                    
                    // The chosen option is persisted to the matching list before the labels, the
                    // pill and the quality callback reflect it.
                    if (localDialog.hidePin) {
                        localDialog.historyManager.updateArchiveQualities(updatedRecord.originalUrl, selectedOption.url, selectedOption.label, "")
                    } else {
                        localDialog.historyManager.updateHistoryQualities(updatedRecord.originalUrl, selectedOption.url, selectedOption.label, "")
                    }
                    
                    localDialog.tvQuality.text = selectedOption.label
                    localDialog.tvExtractedUrl.text = selectedOption.url
                    localDialog.tvDetailQualityPill.text = HistoryDetailDialog.qualityLabel(selectedOption.label)
                    localDialog.onDownload?.invoke(localDialog.record)
                    Toast.makeText(localDialog.requireContext(), "Stream switched to ${selectedOption.label}", Toast.LENGTH_SHORT).show()
                } else {
                    // A blank original URL stops here, before the change-quality button is
                    // disabled, so the button stays enabled.
                    if (localDialog.record.originalUrl.isBlank()) {
                        Toast.makeText(localDialog.requireContext(), "Original URL is missing", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // The button is disabled before regenerateStreamCoroutine is launched in the
                    // host activity's lifecycle scope (the sheet closed when the picker opened).
                    localDialog.btnChangeQuality.isEnabled = false
                    Toast.makeText(localDialog.requireContext(), "Checking stream link status...", Toast.LENGTH_SHORT).show()
                    (localDialog.activity as AppCompatActivity).lifecycleScope.launch { regenerateStreamCoroutine(localDialog) }
                }
            }
            4 -> {
                val activity = target as MainActivity
                val record = payload as ShareRecord
                val manager = activity.historyManager
                // The record is removed through HistoryManager, the list is refreshed, and a toast
                // confirms the deletion. Code 5 does the same without a toast.
                manager.removeRecord(record)
                activity.refreshHistoryList()
                Toast.makeText(activity, "Deleted from history", Toast.LENGTH_SHORT).show()
            }
            5 -> {
                val activity = target as TvSearchActivity
                val record = payload as ShareRecord
                val manager = activity.historyManager
                manager.removeRecord(record)
                activity.refreshResults()
            }
            6 -> {
                val activity = target as Activity
                val intent = payload as Intent
                try {
                    // Tries first to open the system screen that lets this package install unknown
                    // apps. If that throws, the payload intent is tried, and a second failure is
                    // ignored.
                    val settingsIntent = Intent(
                        android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:${activity.packageName}")
                    )
                    activity.startActivity(settingsIntent)
                } catch (err1: Exception) {
                    try {
                        activity.startActivity(intent)
                    } catch (err2: Exception) {}
                }
            }
            7 -> {
                val options = target as List<q7.c_2>
                val activity = payload as VideoPlayerActivity
                // The option's first value may be any Number. For example, an Int 2 becomes 2.0f
                // and the label "2.0x ▾".
                val newSpeed = (options[which].a as Number).toFloat()
                activity.playbackSpeed = newSpeed
                activity.btnSpeed.text = "${newSpeed}x ▾"
                val player = activity.player
                // The player is only touched when one exists. The stored speed, the label and the
                // clock overlay update either way.
                if (player != null) {
                    (player as p1.h0_2).R(g1.u0_2(newSpeed))
                }
                activity.updateClockOverlay()
                dialog.dismiss()
            }
            else -> {
                val input = target as EditText
                val localDialog = payload as VideoPlayerActivity
                // Surrounding spaces are trimmed, so " 15 " starts a 15-minute timer. Input of
                // "0", a negative number or non-numeric text does nothing.
                val minutes = input.text.toString().trim().toIntOrNull()
                if (minutes != null && minutes > 0) {
                    localDialog.startSleepTimer(minutes)
                    localDialog.onSleepTimerCancel?.invoke()
                }
            }
        }
    }
}
