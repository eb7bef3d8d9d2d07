/*
 * Acts as a list callback that calls RecordListHelper.setPinned with the list, the record's
 * originalUrl and the stored pinned flag.
 */
package app.ui

import app.firestore.proto.RecordListHelper
import com.privavel.reelcast.ShareRecord

class ShareOriginalUrlLambda(
    private val record: ShareRecord,
    private val isPinned: Boolean
) : (List<ShareRecord>) -> Unit {
    override fun invoke(serverList: List<ShareRecord>) {
        RecordListHelper.setPinned(serverList, record.originalUrl, isPinned)
    }
}
