/*
 * Downloads one video URL into the downloads location and reports throttled progress to a
 * ProgressListener. download() resolves some Facebook CDN redirects and probes the URL; when the
 * probe fails for a Facebook page, it extracts a fresh URL from the page and probes again. The
 * probe's final URL, size and range support then choose between one stream and 6 or 8 parallel
 * range requests writing into one preallocated temp file. All paths share an AtomicLong byte
 * counter read by publishProgress, and the temp file is handed to saveToDownloads and then
 * deleted.
 */
package app.ui

import android.content.Context
import android.os.SystemClock
import java.io.File
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class VideoDownloader(
    private val context: Context,
    private val url: String,
    private val pageUrl: String,
    private val title: String,
    private val progressUi: ProgressListener,
) {

    /** Downloads to a temp file in the cache dir, then saves it under the cleaned-up title. Returns the saved file name. */
    suspend fun download(): String {
        val appContext = context.applicationContext
        var resolved = url
        // Resolve Facebook CDN redirect chain
        if (resolved.contains("fbcdn.net") && !resolved.contains("video.xx.fbcdn.net")) {
            resolved = PlaybackRepository.resolveRedirect(resolved)
        }
        // Pre-check: probe to see if the URL is still alive
        var probe = HttpClientProvider.probeRange(resolved)
        // Since 403 and 410 already lie outside 200..299, any non-2xx probe result starts the
        // recovery below.
        if (probe.httpCode == 403 || probe.httpCode == 410 || probe.httpCode !in 200..299) {
            // URL is expired or broken — try to extract a fresh URL from the page
            val isFbUrl = pageUrl.isNotBlank() &&
                    (pageUrl.contains("facebook.com") || pageUrl.contains("fb.watch"))
            if (isFbUrl) {
                // If extraction gives null or a blank URL, the failed probe is kept and the check
                // below throws.
                val info = PlaybackRepository.extractVideo(pageUrl)
                if (info != null && info.videoUrl.isNotBlank()) {
                    resolved = info.videoUrl
                    if (resolved.contains("fbcdn.net") && !resolved.contains("video.xx.fbcdn.net")) {
                        resolved = PlaybackRepository.resolveRedirect(resolved)
                    }
                    probe = HttpClientProvider.probeRange(resolved)
                }
            }
        }
        if (probe.httpCode !in 200..299) throw IllegalStateException("Download failed (HTTP ${probe.httpCode})")
        val directUrl = probe.finalUrl
        val totalBytes = probe.totalBytes
        val supportsRange = probe.supportsRange

        // Determine file name
        val safeTitle = title.replace(Regex("[\\\\/:*?\"<>|\\r\\n\\t]+"), "_").trim().trimEnd('.').take(60)
        // For example, "My: video?." becomes "My_ video_.mp4": runs of forbidden characters become
        // underscores, trailing dots are cut and the name is capped at 60 characters, and a blank
        // result falls back to a timestamp name.
        val fileName = (if (safeTitle.isBlank()) "ReelCast_${System.currentTimeMillis()}" else safeTitle) + ".mp4"

        // Download to a temp file in the cache dir
        val tmpFile = File.createTempFile("reelcast_dl_", ".mp4", appContext.cacheDir)
        val downloaded = AtomicLong(0L)
        val startMs = SystemClock.elapsedRealtime()
        val lastUiMs = AtomicLong(0L)
        try {
            // Files under 2 MiB (2_097_152 bytes), or servers without range support, use one
            // stream; files of 20 MiB or more use 8 parts, and others use 6.
            if (!supportsRange || totalBytes < 2_097_152L) {
                // Single-chunk download (small file or no range support)
                HttpClientProvider.downloadTo(directUrl, tmpFile, downloaded) { _, _ ->
                    publishProgress(lastUiMs, downloaded, startMs, totalBytes, progressUi, false)
                }
            } else {
                // Chunked parallel download
                val chunkCount = if (totalBytes >= 20_971_520L) 8 else 6
                // Setting the full length first lets each part write at its own offset, in any
                // order.
                RandomAccessFile(tmpFile, "rw").use { raf -> raf.setLength(totalBytes) }
                val partSize = totalBytes / chunkCount
                // coroutineScope returns only after every part finishes; if one part throws, the
                // others are cancelled and the exception leaves download(), so nothing is saved
                // and the temp file is deleted.
                coroutineScope {
                    repeat(chunkCount) { i ->
                        launch(Dispatchers.IO) {
                            val start = i * partSize
                            // The last part takes the remainder; with 10_000_003 bytes and 6
                            // parts, partSize is 1_666_667, part 0 covers 0..1_666_666 and part 5
                            // covers 8_333_335..10_000_002.
                            val end = if (i == chunkCount - 1) totalBytes - 1 else ((i + 1) * partSize - 1)
                            val conn = (URL(directUrl).openConnection() as HttpURLConnection).apply {
                                requestMethod = "GET"
                                connectTimeout = 20000; readTimeout = 60000
                                setRequestProperty("User-Agent", HttpClientProvider.USER_AGENT)
                                setRequestProperty("Referer", "https://m.facebook.com/")
                                setRequestProperty("Range", "bytes=$start-$end")
                            }
                            try {
                                // Only 206, or 200 for the part at offset 0, is accepted. Any
                                // other status fails this part and so the whole download.
                                if (conn.responseCode != 206 && (conn.responseCode != 200 || start != 0L)) throw IllegalStateException("HTTP ${conn.responseCode}")
                                conn.inputStream.use { input ->
                                    HttpClientProvider.writeParallelRangeFully(
                                        tmpFile, start, end, input, 128 * 1024,
                                        downloaded, totalBytes
                                    ) { done, total ->
                                        publishProgress(lastUiMs, downloaded, startMs, total, progressUi, false)
                                    }
                                }
                            } finally { conn.disconnect() }
                        }
                    }
                }
            }
            // A forced update shows the final numbers even inside the throttle window.
            publishProgress(lastUiMs, downloaded, startMs, totalBytes, progressUi, true)
            // Save the temp file under the final name
            HttpClientProvider.saveToDownloads(appContext, tmpFile, fileName)
        } finally {
            if (tmpFile.exists()) tmpFile.delete()
        }
        return fileName
    }

    companion object {
        fun publishProgress(
            lastUiMs: AtomicLong, downloaded: AtomicLong, startMs: Long,
            totalBytes: Long,
            progressUi: ProgressListener,
            force: Boolean,
        ) {
            val now = SystemClock.elapsedRealtime()
            val lastPosted = lastUiMs.get()
            // Non-forced calls post at most once per 150 ms, and compareAndSet lets only one of
            // several concurrent part callbacks claim each window; forced calls skip both checks
            // and leave lastUiMs unchanged.
            if (!force && now - lastPosted < 150L) return
            if (!force && !lastUiMs.compareAndSet(lastPosted, now)) return
            val done = downloaded.get()
            val elapsed = (now - startMs).coerceAtLeast(1L)
            // Speed is the average in bytes per second since the start, with elapsed held at least
            // 1 ms; for example, 5_000_000 bytes after 2000 ms gives 2_500_000.
            val speed = (done * 1000L) / elapsed
            // An unknown or zero total shows 0%, and 5_000_000 of 20_000_000 bytes gives 25.
            val percent = if (totalBytes > 0L) ((done * 100L) / totalBytes).toInt().coerceIn(0, 100) else 0
            // Parallel parts call this from Dispatchers.IO, so the update is posted to the UI
            // thread of the listener's activity.
            progressUi.activity.runOnUiThread(
                DownloadProgressUpdate(
                    progressUi.dialog,
                    totalBytes,
                    progressUi.progressIndicator,
                    percent,
                    done,
                    speed,
                    progressUi.statusView,
                )
            )
        }
    }
}
