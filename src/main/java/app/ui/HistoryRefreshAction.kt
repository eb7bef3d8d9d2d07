/*
 * Reopens the category management dialog for the captured activity and history manager, passing
 * the action callback along.
 */
package app.ui

import android.app.Activity

class HistoryRefreshAction(
    private val activity: Activity,
    private val historyManager: HistoryManager,
    private val action: () -> Unit,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        CategoryDialogs.showManageCategories(activity, historyManager, action)
    }
}
