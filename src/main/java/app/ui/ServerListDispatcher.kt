/*
 * Acts as a list callback that sends a key and value to one RecordListHelper update chosen by
 * variant: 0 and 4 update the extracted URL, 2 and 3 set the category, and every other value sets
 * notes.
 */
package app.ui

import app.firestore.proto.RecordListHelper
import com.privavel.reelcast.ShareRecord

class ServerListDispatcher(
    private val key: String,
    private val variant: Int,
    private val value: String
) : (List<ShareRecord>) -> Unit {
    override fun invoke(serverList: List<ShareRecord>) {
        onServerList(serverList)
    }

    fun onServerList(serverList: List<ShareRecord>) {
        when (variant) {
            0, 4 -> RecordListHelper.updateExtractedUrl(key, value, serverList)
            2, 3 -> RecordListHelper.setCategory(key, value, serverList)
            1 -> RecordListHelper.setNotes(key, value, serverList)
            else -> RecordListHelper.setNotes(key, value, serverList)
        }
    }
}
