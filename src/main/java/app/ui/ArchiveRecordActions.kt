/*
 * Sends one archive list event to the activity: `action` picks the handler, and `arg` must have
 * the type that handler casts it to.
 */
package app.ui

import android.widget.Toast
import com.privavel.reelcast.ArchiveActivity
import com.privavel.reelcast.R
import com.privavel.reelcast.ShareRecord

class ArchiveRecordActions(
    private val activity: ArchiveActivity,
    private val action: Int
) : (Any) -> Unit {
    override fun invoke(arg: Any) {
        when (action) {
            0 -> {
                val r = arg as ShareRecord
                // In TV mode a tap plays the record at once, and elsewhere it opens the detail
                // sheet.
                if (activity.isTvMode) ArchiveActivity.openRecord(activity, r, null)
                else ArchiveActivity.showDetailSheet(activity, r)
            }
            1 -> ArchiveActivity.openRecord(activity, arg as ShareRecord, null)
            2 -> ArchiveActivity.showDeleteConfirm(activity, arg as ShareRecord)
            3 -> ArchiveActivity.showDetailSheet(activity, arg as ShareRecord)
            // The filter is set before the list is rebuilt, so the new list already uses it.
            4 -> { activity.currentFilter = arg as String; activity.updateList() }
            5 -> ArchiveActivity.showDeleteConfirm(activity, arg as ShareRecord)
            // Actions 6 and 7 ignore `arg` and only rebuild the list.
            6, 7 -> activity.updateList()
            else -> {
                val r = arg as ShareRecord
                // This runs for action 8 and for any other value not listed above. The list is
                // rebuilt after `archiveAndSync` so that it shows the record's new state.
                activity.historyManager.archiveAndSync(r)
                activity.updateList()
                Toast.makeText(activity, R.string.msg_unarchived, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
