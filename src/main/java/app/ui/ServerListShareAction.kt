/*
 * List callback: given the current record list, it passes the captured record and timestamp to
 * ShareRecordUtils.bumpRecord, then returns Unit.
 */
package app.ui

import app.schema.ShareRecordUtils
import com.privavel.reelcast.ShareRecord

// Adapter class for share action
class ServerListShareAction(private val record: ShareRecord, private val now: Long) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(currentList: Any?): Any? {
        ShareRecordUtils.bumpRecord(currentList as MutableList<ShareRecord?>, record, now)
        return kotlin.Unit
    }
}
