/*
 * Downloads a video into a temporary cache file, saves it to Downloads under a name built from the
 * title, and returns that name. It first probes the URL with MediaDownloader.fetchFileInfo. If the
 * probe fails and the referer is a facebook.com or fb.watch link, it extracts a new URL from the
 * referer and probes once more. Small files, or files without range support, are fetched in one
 * stream; larger ones are preallocated and split across ChunkedDownloadJob workers. Every path
 * shares the downloadedBytes and lastProgressAt counters that reportProgress reads, and the
 * finally block always deletes the temporary file.
 */
package app.ui

import kotlin.coroutines.coroutineContext

import android.content.Context
import android.os.SystemClock
import kotlinx.coroutines.coroutineScope
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.atomic.AtomicLong

class VideoDownloadJob(
    private val context: Context,
    private val url: String,
    private val referer: String,
    private val reelTitle: String,
    private val progressViews: DownloadProgressCallback
) {
    suspend operator fun invoke(): String {
        val appCtx = context.applicationContext
        // Resolve fbcdn.net links to a direct URL before requesting them
        var freshUrl = url
        // Only hosts containing "fbcdn.net" but not "video.xx.fbcdn.net" go through
        // resolveDirectUrl; other URLs are probed as given.
        if (freshUrl.contains("fbcdn.net") && !freshUrl.contains("video.xx.fbcdn.net")) {
            freshUrl = VideoUrlExtractor.resolveDirectUrl(freshUrl)
        }
        var fileInfo = MediaDownloader.fetchFileInfo(freshUrl)

        // If the request was refused (403/410 or any non-2xx), try to get a fresh URL from the original reel URL
        if ((fileInfo.httpCode == 403 || fileInfo.httpCode == 410 || fileInfo.httpCode !in 200..299) && referer.isNotBlank() && (referer.contains("facebook.com") || referer.contains("fb.watch"))) {
            // Re-extract fresh CDN URL
            val freshInfo = VideoUrlExtractor.loadVideoInfo(referer)
            // If extraction gives null or a blank URL, the first probe's result is kept, and the
            // status check below decides the outcome.
            if (freshInfo != null && freshInfo.videoUrl.isNotBlank()) {
                freshUrl = freshInfo.videoUrl
                if (freshUrl.contains("fbcdn.net") && !freshUrl.contains("video.xx.fbcdn.net")) {
                    freshUrl = VideoUrlExtractor.resolveDirectUrl(freshUrl)
                }
                fileInfo = MediaDownloader.fetchFileInfo(freshUrl)
            }
        }

        // This check covers whichever probe ran last; nothing has been written to disk yet.
        if (fileInfo.httpCode !in 200..299) {
            throw IllegalStateException("Download failed (HTTP ${fileInfo.httpCode})")
        }

        // Every later request uses the probe's finalUrl, not freshUrl.
        val downloadUrl = fileInfo.finalUrl
        val totalBytes = fileInfo.totalBytes
        val supportsRange = fileInfo.supportsRange

        // Runs of path, wildcard, quote and control characters become one underscore each, so My:
        // "Reel"? becomes My_ _Reel_; edge spaces and dots are then trimmed, and the result is cut
        // to 60 characters.
        val safeTitle = reelTitle.replace(Regex("[\\\\/:*?\"<>|\\r\\n\\t]+"), "_")
            .trim()
            .trim('.')
            .take(60)
        val outputName = "${safeTitle.ifBlank { "ReelCast_${System.currentTimeMillis()}" }}.mp4"

        // Created with a unique name in the app's cache directory.
        val tmpFile = File.createTempFile("reelcast_dl_", ".mp4", appCtx.cacheDir)

        val downloadedBytes = AtomicLong(0L)
        val startTime = SystemClock.elapsedRealtime()
        // Starting at 0 means the first report is not held back by the 150 ms throttle.
        val lastProgressAt = AtomicLong(0L)

        try {
            // Below 2 MiB, for example a 1.5 MiB file, splitting is not worth it.
            if (!supportsRange || totalBytes < 2L * 1024 * 1024) {
                // The Java copy reads only the context of the continuation it is given.
                val context = coroutineContext
                MediaDownloader.downloadToFile(downloadUrl, tmpFile, downloadedBytes,
                    ProgressTicker(lastProgressAt, downloadedBytes, startTime, totalBytes, progressViews, 0),
                    object : t7.e_2 {
                        override val context get() = context
                        override fun resumeWith(result: Result<Any?>) {}
                    })
            } else {
                // A 30 MiB file gets 8 parts. A 10 MiB file gets 6 parts of 1747626 bytes each,
                // and integer division leaves a 4-byte remainder outside chunkSize, which is why
                // totalBytes is passed along as well.
                val threads = if (totalBytes >= 20L * 1024 * 1024) 8 else 6
                // The file is set to its full length before any part starts, so every part's
                // region already exists.
                RandomAccessFile(tmpFile, "rw").use { it.setLength(totalBytes) }
                val chunkSize = totalBytes / threads

                // The file is fetched in parts, one per thread, into the preallocated temp file
                coroutineScope {
                    ParallelChunkDownloader(
                        threads,
                        chunkSize,
                        totalBytes,
                        downloadUrl,
                        tmpFile,
                        downloadedBytes,
                        lastProgressAt,
                        startTime,
                        progressViews
                    ).run(this)
                }
            }

            // The forced call skips the throttle, so the final byte count is always shown.
            reportProgress(lastProgressAt, downloadedBytes, startTime, totalBytes, progressViews, true)

            MediaDownloader.saveToDownloads(appCtx, tmpFile, outputName)

            return outputName
        } finally {
            if (tmpFile.exists()) tmpFile.delete()
        }
    }

    companion object {
        // Posts progress to the UI at most every 150 ms unless forced
        @JvmStatic
        fun reportProgress(
            lastProgressAt: AtomicLong,
            downloadedBytes: AtomicLong,
            startTime: Long,
            totalBytes: Long,
            progressViews: DownloadProgressCallback,
            force: Boolean
        ) {
            val now = SystemClock.elapsedRealtime()
            val last = lastProgressAt.get()
            // Unforced calls within 150 ms of the last posted update are dropped.
            if (!force && now - last < 150L) return
            // If two threads pass the time check together, the compare-and-set lets only one of
            // them post for this window.
            if (!force && !lastProgressAt.compareAndSet(last, now)) return
            val downloaded = downloadedBytes.get()
            // Elapsed time is clamped to at least 1 ms to avoid division by zero; 3,000,000 bytes
            // in 1500 ms gives 2,000,000 bytes per second.
            val bytesPerSecond = 1000L * downloaded / (now - startTime).coerceAtLeast(1L)
            // An unknown or zero total shows 0 percent; 5 MiB of 20 MiB gives 25.
            val percent = if (totalBytes > 0L) (100L * downloaded / totalBytes).toInt().coerceIn(0, 100) else 0
            val update = ProgressUpdater(
                progressViews.dialog,
                totalBytes,
                progressViews.progressIndicator,
                percent,
                downloaded,
                bytesPerSecond,
                progressViews.statusText
            )
            // Workers call this from background threads, so the view update is posted to the UI
            // thread.
            progressViews.activity.runOnUiThread(update)
        }
    }
}
