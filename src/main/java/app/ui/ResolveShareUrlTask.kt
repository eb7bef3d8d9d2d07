/*
 * Re-extracts stream URLs and qualities from a share record's original link via
 * FacebookVideoExtractor.
 */
package app.ui

import com.privavel.reelcast.ShareRecord

class ResolveShareUrlTask(
    private val record: ShareRecord,
) {
    suspend fun run(): ResolvedUrl? {
        return FacebookVideoExtractor.extract(record.originalUrl)
    }
}
