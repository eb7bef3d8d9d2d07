/*
 * Handles a dialog button press by picking an action from kind: 0 clears the saved archive, 1 runs
 * a stored callback, 2 cancels a held coroutine job and closes the dialog, and any other value
 * clears history. Each branch casts target without checking, so target's type must match kind or
 * the cast throws ClassCastException.
 */
package app.ui

import android.content.DialogInterface
import android.widget.Toast
import com.privavel.reelcast.ArchiveActivity
import com.privavel.reelcast.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class DialogClickListener(
    private val target: Any?,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val activity = target as ArchiveActivity
                val historyManager = activity.historyManager
                // The empty list is saved first so that the sync and the reload below both see the
                // cleared archive.
                historyManager.saveArchiveHistory(emptyList())
                HistoryStore.runArchiveTransaction(historyManager, null) { it.clear() }
                activity.currentFilter = "__all__"
                activity.updateList()
            }
            1 -> (target as (() -> Unit)?)?.invoke()
            2 -> {
                (target as Ref.ObjectRef<Job?>).element?.cancel()
                dialog.dismiss()
            }
            else -> {
                val activity = target as MainActivity
                val historyManager = activity.historyManager
                historyManager.saveShareHistory(emptyList())
                HistoryStore.runHistoryTransaction(historyManager, null) { it.clear() }
                activity.refreshHistoryList()
                Toast.makeText(activity, "All history cleared", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
