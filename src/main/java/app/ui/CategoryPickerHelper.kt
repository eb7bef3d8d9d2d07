/*
 * The detail sheet's own category picker (used when the host takes no MOVE_CATEGORY): a
 * single-choice list of the stored categories with the current one checked; a pick is handed to
 * onCategorySelected and closes the list.
 */
package app.ui

import android.content.Context
import com.privavel.reelcast.R

object CategoryPickerHelper {
    fun showCategoryPickerDialog(
        context: Context,
        currentCategoryId: String,
        historyManager: HistoryManager,
        onCategorySelected: (String) -> Unit,
        onDialogDismissed: () -> Unit
    ) {
        val categories = historyManager.getCategories()
        val names = categories.map { it.categoryName }.toTypedArray<CharSequence>()
        val checked = categories.indexOfFirst { it.categoryId == currentCategoryId }
        val dialog = x5.b_2(context)
            .h(context.getString(R.string.detail_action_category))
            .g(names, checked) { d, which ->
                d.dismiss()
                onCategorySelected(categories[which].categoryId)
            }
            .create()
        dialog.setOnDismissListener { onDialogDismissed() }
        dialog.show()
    }
}
