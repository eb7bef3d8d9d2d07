/*
 * Acts on history records by kind. Kind 0 is a predicate that matches records with the same
 * originalUrl as the target. Kind 1 inserts the target into the given list. Any other kind applies
 * a UrlFilter for the target's originalUrl to the list.
 */
package app.ui

import app.schema.ShareRecordUtils
import com.privavel.reelcast.ShareRecord

internal class RecordMatcher(private val targetRecord: ShareRecord, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val record = p1 as ShareRecord
                return record.originalUrl == targetRecord.originalUrl
            }
            1 -> {
                with(p1 as MutableList<ShareRecord>) {
                    // Inside this branch kind is 1, so only the insert runs.
                    when (kind) {
                        1 -> { ShareRecordUtils.insertRecord(this, targetRecord) }
                        else -> { ListUtils.applyFilter(this, UrlFilter(targetRecord.originalUrl, 0)) }
                    }
                }
                return Unit
            }
            else -> {
                with(p1 as MutableList<ShareRecord>) {
                    // Here kind is never 0 or 1, so only the filter branch runs.
                    when (kind) {
                        1 -> { ShareRecordUtils.insertRecord(this, targetRecord) }
                        else -> { ListUtils.applyFilter(this, UrlFilter(targetRecord.originalUrl, 0)) }
                    }
                }
                return Unit
            }
        }
    }
}
