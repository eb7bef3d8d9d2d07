/*
 * Downloads a resource of totalLength bytes in chunkCount byte ranges at once on the IO
 * dispatcher. Each ChunkDownloader writes into the same temp file and shares the downloaded and
 * total counters, the size limit and the listener. run returns the list of all chunk results once
 * every chunk completes.
 */
package app.ui

import java.io.File
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class ChunkSplitter(
    private val chunkCount: Int,
    private val chunkSize: Long,
    private val totalLength: Long,
    private val url: String,
    private val tempFile: File,
    private val downloaded: AtomicLong,
    private val total: AtomicLong,
    private val sizeLimit: Long,
    private val progressListener: ProgressListener
) {
    suspend fun run(scope: CoroutineScope): Any {
        val requests = (0 until chunkCount).map { index ->
            scope.async(Dispatchers.IO) {
                val chunkStart = index * chunkSize
                // The last chunk runs to totalLength - 1 and takes any remainder: 10 bytes, size 3
                // and count 3 give 0-2, 3-5 and 6-9.
                val chunkEnd = if (index == chunkCount - 1) {
                    totalLength - 1
                } else {
                    ((index + 1) * chunkSize) - 1
                }
                ChunkDownloader(url, tempFile, chunkStart, chunkEnd, downloaded, total, sizeLimit, totalLength, progressListener).run()
            }
        }
        return requests.awaitAll()
    }
}
