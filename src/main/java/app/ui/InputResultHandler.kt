/*
 * Handles text returned by an input dialog in one of two ways chosen by mode. Mode 0 renames a
 * category and reopens the category manager. Any other mode assigns a category id to the record
 * shown in a history detail dialog. The untyped constructor arguments are cast per mode, so the
 * caller must pass matching types or a ClassCastException is thrown.
 */
package app.ui

import android.app.Activity
import android.widget.TextView
import app.firestore.proto.RecordListHelper
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.Ref

class InputResultHandler(
    private val owner: Any,
    private val target: Any,
    private val action: Any,
    private val view: Any,
    private val mode: Int
) : (String) -> Unit {
    override fun invoke(input: String) {
        when (mode) {
            0 -> {
                val historyManager = owner as HistoryManager
                val categoryId = (target as VideoCategory).categoryId
                val onActionComplete = action as () -> Unit
                val newName = input.trim()
                // Blank or whitespace-only input changes nothing, but the completion callback and
                // the manager dialog below still run.
                if (newName.isNotBlank()) {
                    val list = historyManager.getCategories().toMutableList()
                    val idx = list.indexOfFirst { it.categoryId == categoryId }
                    if (idx != -1) {
                        // Names are compared case-insensitively against other categories only, so
                        // renaming "News" to "news" is allowed, but renaming another category to
                        // "news" while "News" exists is silently skipped.
                        val exists = list.any { it.categoryId != categoryId && it.categoryName.equals(newName, ignoreCase = true) }
                        if (!exists) {
                            val old = list[idx]
                            list[idx] = VideoCategory(old.categoryId, newName)
                            // The list is saved through the manager and then passed to
                            // HistoryStore together with the default category id.
                            historyManager.saveCategories(list)
                            HistoryStore.saveCategories(historyManager, list, historyManager.getDefaultCategoryId())
                        }
                    }
                }
                onActionComplete()
                CategoryDialogs.showManageCategories(view as Activity, historyManager, onActionComplete)
            }
            else -> {
                val dialog = owner as HistoryDetailDialog
                val currentCategoryRef = target as Ref.ObjectRef<String?>
                // The input is used as the category id exactly as given, without trimming.
                val newCatId = input
                val manager = dialog.historyManager
                val originalUrl = dialog.record.originalUrl
                // With a blank original URL nothing is persisted, but the reference, record and
                // views below are still updated.
                if (originalUrl.isNotBlank()) {
                    if (dialog.hidePin) {
                        val list = manager.getArchiveHistory().toMutableList()
                        RecordListHelper.setCategory(originalUrl, newCatId, list)
                        manager.saveArchiveHistory(list)
                        HistoryStore.runArchiveTransaction(manager, null) { RecordListHelper.setCategory(originalUrl, newCatId, it) }
                    } else {
                        val list = manager.getShareHistory().toMutableList()
                        RecordListHelper.setCategory(originalUrl, newCatId, list)
                        manager.saveShareHistory(list)
                        HistoryStore.runHistoryTransaction(manager, null) { RecordListHelper.setCategory(originalUrl, newCatId, it) }
                    }
                }
                // The reference and the record are updated before the views refresh and the
                // callback fires, so both see the new id.
                currentCategoryRef.element = newCatId
                dialog.record = dialog.record.copy(categoryId = newCatId)
                // The detail sheet's badge and button take the name, and onCategory hears of the change.
                val catName = manager.getCategoryName(newCatId)
                (action as TextView).text = catName ?: ""
                (view as MaterialButton).text = catName ?: dialog.getString(com.privavel.reelcast.R.string.detail_action_category)
                dialog.onCategory?.invoke(dialog.record, null)
            }
        }
    }
}
