/*
 * Runs the category management flow in three modes set by the constructor. Mode 2 reacts to a tap
 * in the category list by opening an options sheet whose listener is mode 0 for that category.
 * Mode 0 opens either the rename dialog or a delete confirmation whose confirm button uses mode 1.
 * Mode 1 removes the category, detaches its records and pushes the change through HistoryStore.
 * payload holds one category for modes 0 and 1 and the whole list for mode 2, and each branch
 * casts it back accordingly.
 */
package app.ui

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import com.privavel.reelcast.R

class CategoryDialogClickListener : DialogInterface.OnClickListener {
    val action: Int
    val payload: Any
    val historyManager: HistoryManager
    val onChanged: () -> Unit
    val activity: Activity

    constructor(activity: Activity, category: VideoCategory, hm: HistoryManager, onChanged: () -> Unit) {
        this.action = 0
        this.payload = category
        this.historyManager = hm
        this.onChanged = onChanged
        this.activity = activity
    }

    constructor(hm: HistoryManager, category: VideoCategory, onChanged: () -> Unit, activity: Activity) {
        this.action = 1
        this.payload = category
        this.historyManager = hm
        this.onChanged = onChanged
        this.activity = activity
    }

    constructor(categories: List<VideoCategory>, activity: Activity, hm: HistoryManager, onChanged: () -> Unit) {
        this.action = 2
        this.payload = categories
        this.historyManager = hm
        this.onChanged = onChanged
        this.activity = activity
    }

    override fun onClick(di: DialogInterface, i: Int) {
        when (action) {
            0 -> {
                val category = payload as VideoCategory
                val categoryName = category.categoryName
                di.dismiss()
                // Index 0 is the rename row, matching the order of popupOptions built by mode 2.
                // Any other index asks for delete confirmation.
                if (i == 0) {
                    CategoryDialogs.showRenameDialog(
                        activity,
                        activity.getString(R.string.category_rename_title),
                        categoryName,
                        InputResultHandler(historyManager, category, onChanged, activity, 0),
                        HistoryRefreshAction(activity, historyManager, onChanged, 0)
                    )
                } else {
                    val confirmBuilder = x5.b_2(activity)
                    val params = confirmBuilder.a
                    params.d = params.a.getText(R.string.category_delete_confirm_title)
                    params.f = activity.getString(R.string.category_delete_confirm_msg, categoryName)
                    val confirmDlg = confirmBuilder
                        .f(R.string.detail_delete, CategoryDialogClickListener(historyManager, category, onChanged, activity))
                        .d(R.string.history_cancel, ClickActionListener(activity, historyManager, onChanged, 2))
                        .create()
                    confirmDlg.show()
                    CategoryDialogs.applyTvFocusStyle(activity, confirmDlg)
                }
            }
            1 -> {
                val category2 = payload as VideoCategory
                val categoryId2 = category2.categoryId
                val cats = historyManager.getCategories().toMutableList()
                // removeAll reports whether anything matched, so a category that is already gone
                // skips all storage work. The list is still refreshed below either way.
                if (cats.removeAll { ServerListHandler(categoryId2, 5).invoke(it) == true }) {
                    var defaultId = historyManager.getDefaultCategoryId()
                    // Deleting the default category leaves no default id behind.
                    if (defaultId == categoryId2) defaultId = ""
                    historyManager.saveCategories(cats, defaultId)
                    
                    // Records of the deleted category lose their category
                    val currentShare = historyManager.getShareHistory().toMutableList()
                    // Each list is saved only if at least one record in it changed.
                    var shareModified = false
                    for (idx in currentShare.indices) {
                        if (currentShare[idx].categoryId == categoryId2) {
                            currentShare[idx] = currentShare[idx].copy(categoryId = "")
                            shareModified = true
                        }
                    }
                    if (shareModified) {
                        historyManager.saveShareHistory(currentShare)
                    }

                    val currentArchive = historyManager.getArchiveHistory().toMutableList()
                    var archiveModified = false
                    for (idx2 in currentArchive.indices) {
                        if (currentArchive[idx2].categoryId == categoryId2) {
                            currentArchive[idx2] = currentArchive[idx2].copy(categoryId = "")
                            archiveModified = true
                        }
                    }
                    if (archiveModified) {
                        historyManager.saveArchiveHistory(currentArchive)
                    }

                    // HistoryStore always receives the category list and a history transaction.
                    // The archive transaction runs only when signed in and the archive is not
                    // empty.
                    HistoryStore.saveCategories(historyManager, cats, defaultId)
                    HistoryStore.runHistoryTransaction(historyManager, null) { ServerListHandler(categoryId2, 3).invoke(it) }
                    
                    if (HistoryStore.isSignedIn() && currentArchive.isNotEmpty()) {
                        HistoryStore.runArchiveTransaction(historyManager, null) { ServerListHandler(categoryId2, 4).invoke(it) }
                    }
                }
                // Runs whether or not a category was removed, then reopens the manage screen with
                // the current list.
                onChanged()
                CategoryDialogs.showManageCategories(activity, historyManager, onChanged)
            }
            else -> {
                val categories = payload as List<VideoCategory>
                di.dismiss()
                // The list dialog is dismissed first, so an index outside the list returns with
                // nothing shown.
                val cat = categories.getOrNull(i) ?: return
                
                // Color.WHITE is passed as the fallback for the theme's primary text colour.
                val popupColor = CategoryDialogs.resolveThemeColor(activity, R.attr.appTextPrimary, Color.WHITE)
                val popupOptions = listOf(
                    activity.getString(R.string.category_rename_action),
                    activity.getString(R.string.detail_delete)
                )
                val popupAdapter = ThemeDropdownAdapter(activity, popupOptions, popupColor, 0)

                // The item listener here is mode 0 for the tapped category, which continues the
                // flow.
                val sheet = x5.b_2(activity)
                    .h(cat.categoryName)
                    .c(popupAdapter, CategoryDialogClickListener(activity, cat, historyManager, onChanged))
                    .d(R.string.history_cancel, ClickActionListener(activity, historyManager, onChanged, 1))
                    .create()
                sheet.setOnShowListener(DropdownShowListener(activity, sheet, 1))
                sheet.show()
                CategoryDialogs.applyTvFocusStyle(activity, sheet)
            }
        }
    }
}
