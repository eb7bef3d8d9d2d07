/*
 * Resolves video info for a share record's originalUrl via VideoUrlExtractor.
 */
package app.ui

import com.privavel.reelcast.ShareRecord

suspend fun loadOriginalUrl(
    record: ShareRecord
): ExtractedVideo? = VideoUrlExtractor.loadVideoInfo(record.originalUrl)
