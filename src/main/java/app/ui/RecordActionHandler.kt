/*
 * Runs one action on a history record, picked by the mode fixed at construction: play, toggle
 * selection, delete or toggle pin. Modes 5, 6 and 7 repeat 0, 2 and 3. Mode 5 differs from 0 only
 * in skipping the selection-mode check.
 */
package app.ui

import android.widget.Toast
import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.ShareRecord

internal class RecordActionHandler(
    private val activity: MainActivity,
    private val mode: Int,
) : (ShareRecord) -> Unit {
    override fun invoke(record: ShareRecord) {
        when (mode) {
            0 -> {
                // While selection mode is on, a tap in mode 0 only toggles selection and never
                // plays.
                if (activity.isSelectionMode) {
                    activity.toggleSelection(record)
                    return
                }
                // The record is re-added with a timestamp and the list is refreshed before
                // playback.
                activity.historyManager.addTimestampedRecord(record)
                activity.refreshHistory()
                activity.playRecord(record)
            }
            1 -> activity.toggleSelection(record)
            2 -> activity.deleteRecord(record)
            3 -> {
                // togglePinned returns the new pinned state, which picks the toast text.
                val pinned = activity.historyManager.togglePinned(record)
                activity.refreshHistory()
                Toast.makeText(activity, if (pinned) "Pinned to top" else "Unpinned", Toast.LENGTH_SHORT).show()
            }
            5 -> {
                activity.historyManager.addTimestampedRecord(record)
                activity.refreshHistory()
                activity.playRecord(record)
            }
            6 -> activity.deleteRecord(record)
            7 -> {
                val pinned = activity.historyManager.togglePinned(record)
                activity.refreshHistory()
                Toast.makeText(activity, if (pinned) "Pinned to top" else "Unpinned", Toast.LENGTH_SHORT).show()
            }
            // Any other mode only refreshes the list
            else -> activity.refreshHistory()
        }
    }
}
