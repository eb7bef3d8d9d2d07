/*
 * Handles a dialog button press and reads the EditText when it fires. How the untyped state is
 * used depends on mode: for 0 it is a text callback, and for any other value it is a
 * RecordDetailFragment whose record note is saved.
 */
package app.ui

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast
import com.privavel.reelcast.R

class InputDialogClickListener(
     val input: EditText,
     val state: Any?,
     val onSaved: (() -> Unit)?,
     val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                // Confirm with the trimmed text, or fall back to the cancel callback when it is empty
                val title = input.text?.toString()?.trim() ?: ""
                if (title.isNotEmpty()) {
                    (state as (String) -> Unit).invoke(title)
                } else {
                    onSaved?.invoke()
                }
            }
            else -> {
                // Save the entered text as the record's note
                val fragment = state as HistoryDetailDialog
                val text = input.text?.toString()?.trim() ?: ""

                // hidePin picks which history store gets the new note. Both stores are keyed by
                // the record's original URL.
                if (fragment.hidePin) {
                    fragment.historyManager.updateArchiveTitle(fragment.record.originalUrl, text)
                } else {
                    fragment.historyManager.updateHistoryTitle(fragment.record.originalUrl, text)

                }
                // Unlike mode 0, empty text is still saved here, which clears the note. The
                // fragment's record is replaced before onDownload runs, so the callback gets the
                // updated copy.
                fragment.record = fragment.record.copy(notes = text)
                fragment.onDownload?.invoke(fragment.record)
                onSaved?.invoke()
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.detail_notes_saved), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
