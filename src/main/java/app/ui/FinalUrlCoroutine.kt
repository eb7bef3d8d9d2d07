package app.ui

import com.privavel.reelcast.ShareRecord

// Coroutine that runs the extractor lookup for a record's original URL
suspend fun finalUrlCoroutine(record: ShareRecord): Any? {
    // There is no dispatcher switch here, so the caller's context decides the thread.
    return FacebookVideoExtractor.fetchHtml(record.originalUrl)
}
