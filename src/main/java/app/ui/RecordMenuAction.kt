/*
 * Turns a history-list event into an action on MainActivity, chosen by kind. invoke treats kind 6
 * as a filter change with a String id. Every other kind casts the argument to a ShareRecord and
 * passes it to handleRecord. That method then selects, opens or pins the record, confirms its
 * deletion, saves it, or only refreshes the list.
 */
package app.ui

import android.widget.Toast
import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.R
import com.privavel.reelcast.ShareRecord

class RecordMenuAction(private val activity: MainActivity, private val kind: Int) : (Any?) -> Unit {
    fun handleRecord(record: ShareRecord) {
        when (kind) {
            0 -> {
                activity.selectRecord(record)
            }
            1 -> {
                // On TV the record opens at once; elsewhere it is only selected.
                if (activity.isTv) {
                    activity.openRecord(record, null)
                } else {
                    activity.selectRecord(record)
                }
            }
            2 -> {
                activity.openRecord(record, null)
            }
            3 -> {
                com.privavel.reelcast.MainActivity.confirmDeleteRecord(activity, record)
            }
            4 -> {
                // togglePinned returns the new pinned state, which picks the toast text, and the
                // list is refreshed before the toast is shown.
                val isPinned = activity.historyManager.togglePinned(record)
                activity.refreshHistoryList()
                Toast.makeText(
                                activity,
                                if (isPinned) "Pinned to top" else "Unpinned",
                                Toast.LENGTH_SHORT
                        )
                        .show()
            }
            7 -> {
                com.privavel.reelcast.MainActivity.confirmDeleteRecord(activity, record)
            }
            8 -> {
                val isPinned = activity.historyManager.togglePinned(record)
                activity.refreshHistoryList()
                Toast.makeText(
                        activity,
                        if (isPinned) "Pinned to top" else "Unpinned",
                        Toast.LENGTH_SHORT
                    )
                    .show()
            }
            9 -> {
                activity.refreshHistoryList()
            }
            10 -> {
                activity.refreshHistoryList()
            }
            else -> {
                // Kind 5 and every kind without its own branch land here, save the record and show
                // the msg_archived string.
                activity.historyManager.saveRecord(record)
                activity.refreshHistoryList()
                Toast.makeText(activity, activity.getString(R.string.msg_archived), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun invoke(p1: Any?) {
        // Kind 6 is handled only here, so through invoke handleRecord never receives it.
        if (kind == 6) {
            val filterId = p1 as String
            activity.currentFilter = filterId
            activity.refreshHistoryList()
        } else {
            handleRecord(p1 as ShareRecord)
        }
    }
}
