/*
 * Handles a selection from search results: kind 0 opens the record, and any other kind only
 * refreshes the list.
 */
package app.ui

import com.privavel.reelcast.ShareRecord
import com.privavel.reelcast.TvSearchActivity

internal class TvSearchSelectionHandler(
    private val activity: TvSearchActivity,
    private val kind: Int
) : (ShareRecord, Any?) -> Unit {
    override fun invoke(record: ShareRecord, position: Any?) {
        if (kind == 0) {
            // The cast throws if a non-null position is not a Long, while null passes through.
            val positionMs: Long? = position as Long?
            if (!activity.searchQuery.isNullOrBlank())
                // A blank or null query is not stored as a recent search.
                activity.historyManager.addRecentSearch(activity.searchQuery)
            TvSearchActivity.playRecord(activity, record, positionMs)
        } else {
            activity.refreshResults()
        }
    }
}
