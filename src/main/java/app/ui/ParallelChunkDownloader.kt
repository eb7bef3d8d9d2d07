/*
 * Splits a file of totalLength bytes into chunkCount inclusive ranges and downloads them at the
 * same time on the IO dispatcher, with one ChunkDownloader per range. All chunks share the temp
 * file, the counters and the listener. run() returns once every chunk is done and rethrows a
 * failure from any of them.
 */
package app.ui

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** Launches [chunkCount] parallel [ChunkDownloader] coroutines and waits for all. */
internal class ParallelChunkDownloader(
        private val chunkCount: Int,
        private val chunkSize: Long,
        private val totalLength: Long,
        private val url: String,
        private val tempFile: File,
        private val bytesDownloaded: java.util.concurrent.atomic.AtomicLong,
        private val totalDownloaded: java.util.concurrent.atomic.AtomicLong,
        private val reportStep: Long,
        private val progressListener: DownloadProgressCallback?,
) {
    suspend fun run(scope: CoroutineScope) {
        val jobs =
                (0 until chunkCount).map { i ->
                    val start = i * chunkSize
                    // The last chunk takes the remainder: totalLength 1000, chunkSize 300 and
                    // chunkCount 4 give 0-299, 300-599, 600-899 and 900-999.
                    val end = if (i == chunkCount - 1) totalLength - 1 else start + chunkSize - 1
                    scope.async(Dispatchers.IO) {
                        // totalLength becomes each chunk's report limit, so progress is measured
                        // against the whole file.
                        ChunkDownloader(
                                        url,
                                        tempFile,
                                        start,
                                        end,
                                        bytesDownloaded,
                                        totalDownloaded,
                                        reportStep,
                                        totalLength,
                                        progressListener
                                )
                                .run()
                    }
                }
        // With chunkCount 0 the list is empty and this returns at once.
        jobs.awaitAll()
    }
}
