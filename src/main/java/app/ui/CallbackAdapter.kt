/*
 * Bundles several small callbacks into one function object, where the type code picks the branch
 * that casts the captured object and the passed-in result and acts on them. The Any? overload
 * handles codes 0 to 7 and 9 and returns Unit unless a branch returns its own value. Every other
 * code goes to the Throwable? overload. The casts are unchecked, so each code must be paired with
 * matching object and result types.
 */
package app.ui

import android.widget.Toast
import app.schema.ShareRecordUtils
import com.google.android.gms.tasks.CancellationTokenSource
import com.privavel.reelcast.AuthActivity
import com.privavel.reelcast.LockActivity
import com.privavel.reelcast.R
import com.privavel.reelcast.ShareRecord
import l8.k_2
import r8.i_2

// Runs one of several small callbacks, selected by type, on the captured object
class CallbackAdapter(private val callback: Any, private val type: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?): Any? {
        when (type) {
            0 -> {
                (callback as AuthActivity).finishAffinity()
            }
            1 -> {
                val u = callback as PlaybackUpdate
                // Branches 1 and 2 edit the passed list in place and return Unit, not a new list.
                val currentList = result as MutableList<ShareRecord?>
                ShareRecordUtils.updatePlayback(
                    currentList,
                    u.urlOrTitle,
                    u.positionMs,
                    u.durationMs,
                    u.fallbackUrl,
                    u.fallbackTitle
                )
            }
            2 -> {
                val updates = callback as java.util.HashMap<String, String>
                val currentList = result as MutableList<ShareRecord?>
                ShareRecordUtils.applyThumbnails(currentList, updates)
            }
            3 -> {
                val current = result as MutableList<Any?>
                // Seeds the list from the captured one only when it is empty, so a list with even
                // one entry stays untouched.
                if (current.isEmpty()) {
                    current.addAll(callback as List<*>)
                }
            }
            4 -> {
                val freshUrl = result as String
                val controller = callback as ShareRecordController
                controller.historyManager.updateVideoUrl(controller.record.originalUrl, freshUrl)
            }
            5 -> {
                val stillInMaintenance = result as Boolean
                val activity = callback as LockActivity
                // The button is restored before branching, so it is usable again whichever way the
                // check came out.
                activity.btnRefresh.isEnabled = true
                activity.btnRefresh.text = activity.getString(R.string.maintenance_check_btn)
                if (!stillInMaintenance) {
                    Toast.makeText(activity, "Maintenance completed! App is active.", Toast.LENGTH_SHORT).show()
                    activity.finish()
                } else {
                    activity.showMaintenanceState()
                    Toast.makeText(
                        activity,
                        "System maintenance is still in progress. Please check back later.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            6 -> {
                // Follows the AbstractCollection.toString convention: an element that is the
                // collection itself prints as a marker instead of recursing forever.
                return if (result === callback as AbstractCollection<*>) "(this Collection)" else result.toString()
            }
            7 -> {
                return (callback as CharSequence).substring(result as IntRange)
            }
            9 -> {
                val error = result as Throwable
                val copier = callback as (Throwable) -> Any?
                // Keep the copy only if it carries the original message
                return runCatching {
                    val copy = copier(error) as Throwable
                    // A copy is also kept when its message equals the original's toString(). For
                    // example, an original with message "x" keeps a copy whose message is "x". A
                    // throwing copier or a failed cast gives null through runCatching.
                    if (error.message != copy.message && copy.message != error.toString()) null else copy
                }.getOrNull()
            }
            else -> invoke(result as Throwable?)
        }
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    fun invoke(throwable: Throwable?) {
        // No branch reads the throwable argument; it only routes the call.
        when (type) {
            8 -> {
                val cont = callback as k_2<Unit>
                cont.resumeWith(Result.success(Unit))
            }
            10 -> {
                val subscriber = callback as i_2
                subscriber.c()
            }
            else -> {
                // Every code not matched above ends here, including unknown ones, so the captured
                // object must then be a CancellationTokenSource.
                val src = callback as CancellationTokenSource
                src.cancel()
            }
        }
    }
}
