package app.ui

import com.privavel.reelcast.ShareRecord

/**
 * Extension form that loads video info for this record's originalUrl.
 */
suspend fun ShareRecord.fetchStreamUrlCoroutine() =
    VideoUrlExtractor.loadVideoInfo(originalUrl)
