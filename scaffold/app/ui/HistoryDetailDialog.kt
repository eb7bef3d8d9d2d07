// SCAFFOLD (wave 2 only): stands in for the first commit's app/ui/HistoryDetailDialog.kt (still
// excluded) with the constructor and show() that TvSearchActivity and ArchiveActivity call.
package app.ui

import com.privavel.reelcast.ShareRecord

class HistoryDetailDialog(
    record: ShareRecord,
    onPlay: Any?, onCopy: Any?, onShare: Any?, onNotes: Any? = null, onCategory: Any? = null,
    onDownload: Any? = null, hidePin: Boolean = false, onDelete: Any? = null,
    onOpenOriginal: Any? = null, onExtracted: Any? = null
) {
    fun show(manager: Any?, tag: String?) {}
}
