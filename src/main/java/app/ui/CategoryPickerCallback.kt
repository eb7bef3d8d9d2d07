/*
 * A category picker callback that casts onSelected to the function type its mode expects. Mode 0
 * passes the chosen id on or opens a create dialog; mode 1 adds the category, runs the callback
 * and reopens the manage dialog.
 */
package app.ui

import android.app.Activity
import com.privavel.reelcast.R

class CategoryPickerCallback(
    private val mode: Int,
    private val historyManager: HistoryManager,
    private val activity: Activity,
    private val onSelected: Any
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            // Any other mode ignores the call; p1 must be a String, or the cast throws.
            0, 1 -> handleSelection(p1 as String)
        }
    }

    private fun handleSelection(selectedId: String) {
        when (mode) {
            0 -> {
                // This sentinel id opens an empty rename dialog that creates a category instead of
                // selecting one.
                if (selectedId == "__create_new_category__") {
                    CategoryDialogs.showRenameDialog(activity, activity.getString(R.string.category_create_title), "", CategoryCallback(historyManager, onSelected as (String) -> Unit, 0), null)
                } else {
                    (onSelected as (String) -> Unit)(selectedId)
                }
            }
            else -> {
                historyManager.addCategory(selectedId)
                val onDone = onSelected as () -> Unit
                onDone()
                CategoryDialogs.showManageCategories(activity, historyManager, onDone)
            }
        }
    }
}
