/*
 * Routes search-screen actions to TvSearchActivity by kind. Kind 0 takes a String and runs it as a
 * new search. Every other kind takes a ShareRecord, and handleRecord opens, deletes, pins, shares
 * or archives it, then refreshes the history list.
 */
package app.ui

import android.widget.Toast
import com.privavel.reelcast.R
import com.privavel.reelcast.ShareRecord
import com.privavel.reelcast.TvSearchActivity

class SearchActionHandler(
    private val activity: TvSearchActivity,
    private val kind: Int
) : Function1<Any?, Unit> {
    
    private fun handleRecord(record: ShareRecord) {
        when (kind) {
            1 -> {
                // Only a non-blank query is stored as a recent search before the record opens.
                if (!activity.searchQuery.isBlank()) {
                    activity.historyManager.addRecentSearch(activity.searchQuery)
                }
                TvSearchActivity.playRecord(activity, record, null)
                return Unit
            }
            2 -> {
                TvSearchActivity.playRecord(activity, record, null)
                return Unit
            }
            // Kinds 3 and 6 both delete, and kinds 8 and 9 both only refresh.
            3 -> {
                TvSearchActivity.confirmDelete(activity, record)
                return Unit
            }
            4 -> {
                activity.historyManager.togglePinned(record)
                activity.refreshResults()
                return Unit
            }
            5 -> {
                TvSearchActivity.showDetail(activity, record)
                return Unit
            }
            6 -> {
                TvSearchActivity.confirmDelete(activity, record)
                return Unit
            }
            7 -> {
                // togglePinned returns the new pinned state, and that state picks the toast text.
                val isPinned = activity.historyManager.togglePinned(record)
                activity.refreshResults()
                Toast.makeText(activity, if (isPinned) "Pinned to top" else "Unpinned", Toast.LENGTH_SHORT).show()
                return Unit
            }
            8 -> {
                activity.refreshResults()
                return Unit
            }
            9 -> {
                activity.refreshResults()
                return Unit
            }
        }
        
        // Any other kind archives the record
        activity.historyManager.saveRecord(record)
        activity.refreshResults()
        Toast.makeText(activity, activity.getString(R.string.msg_archived), Toast.LENGTH_SHORT).show()
    }

    override fun invoke(input: Any?) {
        if (kind == 0) {
            val id = input as String
            // The search box text is replaced and the cursor is put at its end, so an id of length
            // 5 gives selection 5.
            activity.hideKeyboard(activity.edtSearch)
            activity.edtSearch.setText(id)
            activity.edtSearch.setSelection(id.length)
            activity.historyManager.addRecentSearch(id)
            activity.searchQuery = id
            activity.refreshResults()
            // The query is set and the results are refreshed first, and the search task is posted so
            // it runs after the current work on the main thread.
            activity.rvResults.post(TvSearchTask(activity, 2))
        } else {
            val record = input as ShareRecord
            handleRecord(record)
        }
    }
}
