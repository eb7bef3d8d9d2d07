/*
 * A two-argument callback whose argument types depend on kind: kind 0 opens a record in an
 * ArchiveActivity, kind 1 refreshes its list, and other kinds search for a video by URL.
 */
package app.ui

import com.privavel.reelcast.ArchiveActivity
import com.privavel.reelcast.ShareRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordDispatchAction(private val captured: Any, private val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(record: Any?, position: Any?) {
        when (kind) {
            0 -> {
                ArchiveActivity.openRecord(captured as ArchiveActivity, record as ShareRecord, position as Long?)
            }
            1 -> {
                (captured as ArchiveActivity).updateList()
            }
            else -> {
                val videoUrl = record as String
                val pageUrl = position as String?
                @Suppress("UNCHECKED_CAST")
                val onFound = captured as (ExtractedVideo) -> Unit
                // The search runs in a fresh IO scope that nothing owns, so the caller neither
                // waits for it nor cancels it.
                CoroutineScope(Dispatchers.IO).launch {
                    LoadVideoInfoTask(videoUrl, pageUrl, onFound).run()
                }
            }
        }
    }
}
