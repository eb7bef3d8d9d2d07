/*
 * Routes one incoming value to one of several actions chosen by the integer kind fixed at
 * construction, casting targetRef to whatever type that kind expects, so a mismatched pairing
 * fails with a ClassCastException only when invoked. Kinds 1 and 3 go through handleServerList,
 * kinds 7, 8 and every unlisted value go through handleFailure, and the rest act inline. Only
 * kinds 5 and 6 return a string; every other path returns Unit.
 */
package app.ui

import android.widget.Toast
import app.firestore.proto.RecordListHelper
import com.google.android.gms.tasks.CancellationTokenSource
import com.privavel.reelcast.AuthActivity
import com.privavel.reelcast.LockActivity
import com.privavel.reelcast.R
import com.privavel.reelcast.ShareRecord
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/** Single-argument callback whose behaviour is selected by [kind]. */
class MultiCallback(
    private val kind: Int,
    private val targetRef: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> (targetRef as AuthActivity).finishAffinity()

            // Kind 1 applies the thumbnail map held in targetRef to the list, while kind 3 merges
            // into whatever ShareRecord the ObjectRef holds at the moment of the call.
            1, 3 -> handleServerList(p1 as List<ShareRecord>)

            2 -> {
                val freshUrl = p1 as String
                val dialog = targetRef as HistoryDetailDialog
                dialog.historyManager.setThumbnailUrl(dialog.record.originalUrl, freshUrl)
            }

            4 -> {
                val active = p1 as Boolean
                with(targetRef as LockActivity) {
                    // The button is re-enabled before branching, so it is usable again whichever
                    // result arrives.
                    btnRefresh.isEnabled = true
                    btnRefresh.text = getString(R.string.maintenance_check_btn)
                    // True means maintenance is still active, so the lock screen stays and
                    // refreshes its content; false closes the activity.
                    if (active) {
                        updateContent()
                        Toast.makeText(this, "System maintenance is still in progress. Please check back later.", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, "Maintenance completed! App is active.", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            }

            5 -> {
                val it = p1
                targetRef as AbstractCollection<*>
                // The identity check keeps a collection that contains itself from recursing
                // endlessly while being rendered.
                return if (it === targetRef) "(this Collection)" else it.toString()
            }

            6 -> {
                val range = p1 as IntRange
                // The range is inclusive at both ends, so 2..4 applied to "abcdef" yields "cde".
                return (targetRef as CharSequence).subSequence(range).toString()
            }

            else -> handleFailure(p1 as Throwable?)
        }
        return Unit
    }

    private fun handleServerList(serverList: List<ShareRecord>) {
        when (kind) {
            1 -> RecordListHelper.applyThumbnails(serverList as MutableList<ShareRecord>, targetRef as HashMap<String, String>)
            else -> RecordListHelper.mergeRecord(serverList as MutableList<ShareRecord>, (targetRef as Ref.ObjectRef<ShareRecord>).element)
        }
    }

    private fun handleFailure(es: Throwable?) {
        when (kind) {
            7 -> (targetRef as Continuation<Unit>).resume(Unit)
            8 -> (targetRef as q8.i_2).c()
            else -> (targetRef as CancellationTokenSource).cancel()
        }
    }
}
