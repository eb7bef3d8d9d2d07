package app.ui

import app.schema.ShareRecordUtils
import com.privavel.reelcast.ShareRecord

// Sets the pinned flag of a record in the server list
class ServerListFlagAction(private val record: ShareRecord, private val pinned: Boolean) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(currentList: Any?): Any? {
        // Only the record's originalUrl is passed, so the list entry is found by that URL.
        ShareRecordUtils.setPinned(currentList as MutableList<ShareRecord?>, record.originalUrl, pinned)
        return kotlin.Unit
    }
}
