/*
 * The notes editor's preview refresh, a merged lambda group (kind 0): after the notes are saved or
 * cleared, the sheet's preview card shows the record's trimmed notes, or hides when they are blank.
 */
package app.ui

import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView

class NotesEditorListener(
    private val dialog: HistoryDetailDialog,
    private val card: MaterialCardView,
    private val text: TextView,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        val notes = dialog.record.notes.trim()
        card.visibility = if (notes.isEmpty()) View.GONE else View.VISIBLE
        text.text = notes
    }
}
