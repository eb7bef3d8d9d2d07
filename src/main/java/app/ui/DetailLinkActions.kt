/*
 * The detail sheet's link keys, as its hosts hand them on: each key runs the matching row of
 * ShareDialogClickListener on the sheet (open in the Facebook app, share or copy the original or
 * the extracted URL, download; EXTRACT_SUB_MENU, the change-quality button, opens the quality and
 * regenerate picker).
 */
package app.ui

import android.os.Bundle

object DetailLinkActions {
    private val ACTIONS = linkedMapOf(
        "OPEN_IN_FB" to 3, "SHARE_ORIGINAL" to 4, "COPY_ORIG" to 5,
        "IS_COPY" to 6, "IS_SHARE" to 7, "IS_DOWNLOAD" to 9, "EXTRACT_SUB_MENU" to 1
    )

    /** Runs the row for the key the bundle holds; false when it holds none of them. */
    @JvmStatic
    fun handle(sheet: HistoryDetailDialog, action: Bundle): Boolean {
        val code = ACTIONS.entries.firstOrNull { action.getBoolean(it.key) }?.value ?: return false
        ShareDialogClickListener(sheet, code).onClick(null)
        return true
    }
}
