package app.ui

import com.privavel.reelcast.ShareRecord

/**
 * Loads video info for the record's originalUrl through VideoUrlExtractor.
 */
suspend fun fetchStreamCoroutine(record: ShareRecord) =
    VideoUrlExtractor.loadVideoInfo(record.originalUrl)
