/*
 * Acts as a list callback that passes the list, the stored record and the timestamp to
 * RecordListHelper.touchRecord.
 */
package app.ui

import app.firestore.proto.RecordListHelper
import com.privavel.reelcast.ShareRecord

class ServerListSaveLambda(
    private val record: ShareRecord,
    private val timeMs: Long
) : (List<ShareRecord>) -> Unit {
    override fun invoke(serverList: List<ShareRecord>) {
        RecordListHelper.touchRecord(serverList, record, timeMs)
    }
}
