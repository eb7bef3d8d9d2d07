/*
 * Runs one of two actions depending on kind. When kind is 0, it loads video info for a URL and
 * optional title on a new IO coroutine, passing the callback. For any other kind, it saves a share
 * record and plays it on the activity.
 */
package app.ui

import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.ShareRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClickHandler(
    private val target: Any,
    private val kind: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                val url = first as String
                val title = second as String?
                val callback = target as (String?) -> Unit
                // The coroutine is launched and not awaited, so invoke returns before loading
                // finishes.
                CoroutineScope(Dispatchers.IO).launch {
                    loadVideoInfo(url, title, callback)
                }
            }
            else -> {
                val record = first as ShareRecord
                // Any Number is accepted, so both Int and Long positions work.
                val position = (second as Number).toLong()
                val activity = target as MainActivity
                // The record is added before the refresh, so the refreshed list includes it when
                // playback starts.
                activity.historyManager.addTimestampedRecord(record)
                activity.refreshList()
                activity.playRecord(record, position)
            }
        }
    }
}
