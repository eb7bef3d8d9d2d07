/*
 * Finds a playable stream URL for a history record and casts it from the given start position. A
 * saved extracted URL is first passed to NameLoaderCoroutine on the IO dispatcher. If that step
 * does not report a skip and the original link is on one of the hard-coded video hosts, the record
 * is extracted again, its stored qualities are updated and the list is refreshed. A resulting CDN
 * URL on any host except the excluded one is then swapped for the URL that ArchiveLoadCoroutine
 * returns. currentUrl is one mutable holder that is passed by reference to the helper runs.
 */
package app.ui

import com.google.android.gms.cast.framework.CastSession
import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.ShareRecord
import com.privavel.reelcast.VideoQualityOption
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HistoryPlayResolver(
    private val record: ShareRecord,
    private val activity: MainActivity,
    private val session: CastSession,
    private val startPosition: Long
) {
    suspend fun resolve() {
        try {
            val currentUrl = Ref.ObjectRef<String>()
            currentUrl.element = record.extractedUrl

            // This stays false when the saved URL is blank, so a blank URL always goes on to the
            // host check for a refresh.
            var extractionSkipped = false
            val extractedUrl = currentUrl.element

            if (!extractedUrl.isBlank()) {
                val currentUrlObj = currentUrl
                extractionSkipped = withContext(Dispatchers.IO) { NameLoaderCoroutine(currentUrlObj).load() as Boolean }
            }

            val originalUrl = record.originalUrl
            val shouldRefresh = !extractionSkipped && originalUrl.isNotBlank() &&
                (originalUrl.contains("facebook.com", false) || originalUrl.contains("fb.watch", false))

            if (shouldRefresh) {
                activity.showStatus("Stream link expired. Refreshing video...")
                val result = withContext(Dispatchers.IO) { loadOriginalUrl(record) }

                if (result != null) {
                    val qualities = result.availableQualities
                    var refreshedUrl = result.videoUrl
                    // A blank refreshed URL leaves the current URL and the stored record
                    // unchanged, but the history list is still refreshed below.
                    if (!refreshedUrl.isBlank()) {
                        // Prefer the option whose label matches the record's saved quality.
                        val matchingQuality = qualities.firstOrNull { it.label == record.quality }
                        val urlFromQuality = matchingQuality?.url
                        if (urlFromQuality != null) {
                            refreshedUrl = urlFromQuality
                        }

                        currentUrl.element = refreshedUrl
                        val finalRefreshedUrl = refreshedUrl
                        val qualityLabel = matchingQuality?.label

                        // Store the refreshed URL, chosen quality and encoded option list for this record.
                        val serializedOpts = VideoQualityOption.Companion.encodeVideoQualityOptions(qualities)
                        // If the saved label is missing from the new options, the result's own URL
                        // and quality are used. For example, a saved "720p" with only "480p" and
                        // "1080p" offered keeps result.videoUrl and stores result.quality.
                        activity.historyManager.updateHistoryQualities(originalUrl, finalRefreshedUrl, qualityLabel ?: result.quality, serializedOpts)
                    }
                }
                activity.refreshHistoryList()
            }

            val isFbCdn = currentUrl.element.contains("fbcdn.net", false) &&
                                 !currentUrl.element.contains("video.xx.fbcdn.net", false)

            if (isFbCdn) {
                val currentUrlObj = currentUrl
                val proxyUrl = withContext(Dispatchers.IO) { ArchiveLoadCoroutine(currentUrlObj) as String }
                currentUrl.element = proxyUrl
            }

            activity.refreshHistoryList()
            activity.castMedia(session, currentUrl.element, record.title, record.originalUrl, startPosition)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops, instead of being caught below and
            // reported as an extraction error.
            throw e
        } catch (e: Exception) {
            activity.refreshHistoryList()
            ErrorTelemetry.report(activity, "extraction", "HISTORY_PLAY_EXTRACT_EXCEPTION", e.message ?: e.javaClass.simpleName, e)
        } finally {
            // The status strip goes and Go and Paste come back once the cast is sent (or has failed).
            MainActionRunnable(activity, 1).run()
        }
    }
}
