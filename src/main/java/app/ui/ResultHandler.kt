/*
 * Completes an asynchronous result by branching on kind and casting host, extra and the result to
 * the types that branch expects; a mismatched pairing throws ClassCastException.
 */
package app.ui

import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.ShareActivity
import com.privavel.reelcast.ShareRecord
import com.privavel.reelcast.VideoQualityOption

internal class ResultHandler(
    private val kind: Int,
    private val host: Any,
    private val extra: Any,
) : Function1<Any?, Unit> {

    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val records = o as List<ShareRecord>
                // Kind 0 closes one pending write, then stores the loaded records with overrides
                // applied, stamps the load time and posts the callback to the main handler.
                AuthManager.pendingWriteCount.decrementAndGet()
                host as HistoryManager
                host.setRecords(AuthManager.applyOverrides(records))
                AuthManager.lastLoadTimeMs = System.currentTimeMillis()
                @Suppress("UNCHECKED_CAST")
                AuthManager.mainHandler.post(CallbackRunnable(extra as () -> Unit, 1))
            }
            1 -> {
                // Kind 1 puts a freshly fetched stream URL on the record keyed by its original
                // URL.
                val freshUrl = o as String
                val rec = extra as ShareRecord
                host as HistoryManager
                host.updateUrl(rec.originalUrl, freshUrl)
            }
            2 -> {
                val serverList = o as List<*>
                HistoryManager.fetchFromServerUpdate(host as String, extra as String, serverList)
            }
            3 -> {
                val foundVideo = o as ResolvedUrl
                host as MainActivity
                host.onExtractionComplete()
                // Kind 3 saves the resolved video as a history record, refreshes the list and
                // opens the player from position 0; extra holds the original page URL.
                val record = ShareRecord(
                    title = foundVideo.title,
                    originalUrl = extra as String,
                    extractedUrl = foundVideo.videoUrl,
                    quality = foundVideo.quality,
                    availableQualitiesJson = VideoQualityOption.serializeQualities(foundVideo.availableQualities),
                    thumbnailUrl = foundVideo.thumbnailUrl,
                )
                host.historyManager.addRecord(record)
                host.refreshHistory()
                host.openPlayer(foundVideo.videoUrl, foundVideo.title, 0L, extra as String)
            }
            4 -> {
                // Kind 4 passes the resolved video and the page URL on unchanged.
                host as ShareActivity
                host.onVideoFound(o as ResolvedUrl, extra as String)
            }
            else -> {
                (host as m8.d_2).c.removeCallbacks(extra as Runnable)
            }
        }
    }
}
