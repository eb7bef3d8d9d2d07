/*
 * Resolves a share record's original URL into extracted video info by delegating to
 * VideoUrlExtractor.loadVideoInfo.
 */
package app.ui

import com.privavel.reelcast.ShareRecord

class ResolveOriginalUrlJob(private val record: ShareRecord) {

    suspend operator fun invoke(): ExtractedVideo? {
        return VideoUrlExtractor.loadVideoInfo(record.originalUrl)
    }
}
