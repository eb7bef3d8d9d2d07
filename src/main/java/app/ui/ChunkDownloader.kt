/*
 * Downloads one inclusive byte range of a remote file into a temp file that other chunks share, in
 * up to three attempts. Each attempt asks only for bytes not yet received and writes them at their
 * own file offsets. Every block is added to the shared counter before the progress reporter runs.
 * Cancellation is checked between attempts and between reads, and it always propagates.
 */
package app.ui

import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Downloads a single byte-range chunk into the shared temp file.
 * Retries up to 3 times; throws if all attempts fail.
 *
 * @param bytesDownloaded Shared counter, increased by every byte written to [tempFile].
 * @param totalDownloaded Counter handed to the progress reporter together with [bytesDownloaded].
 */
internal class ChunkDownloader(
        private val url: String,
        private val tempFile: File,
        private val rangeStart: Long,
        private val rangeEnd: Long,
        private val bytesDownloaded: java.util.concurrent.atomic.AtomicLong,
        private val totalDownloaded: java.util.concurrent.atomic.AtomicLong,
        private val reportStep: Long,
        private val reportLimit: Long,
        private val progressListener: DownloadProgressCallback?,
) {
    suspend fun run() {
        val report =
                ProgressTicker(
                        totalDownloaded,
                        bytesDownloaded,
                        reportStep,
                        reportLimit,
                        progressListener!!,
                        1
                )
        // Range ends are inclusive, so rangeStart 0 and rangeEnd 999 give a chunkLength of 1000.
        val chunkLength = rangeEnd - rangeStart + 1
        // Bytes of this chunk written so far; a retry resumes after them.
        var chunkReceived = 0L
        var attempt = 0
        var lastErr: Exception? = null

        while (attempt < 3) {
            coroutineContext.ensureActive()
            // Each attempt resumes at the first missing byte: with rangeStart 1000, rangeEnd 1999
            // and 600 bytes already written, startPos is 1600 and the range value is
            // bytes=1600-1999.
            val startPos = rangeStart + chunkReceived
            if (startPos > rangeEnd) return

            try {
                val request = s8.w_2().apply {
                    d(url)
                    b(
                            "User-Agent",
                            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"
                    )
                    // The identity encoding keeps the body byte-for-byte equal to what lands in
                    // the file, so counts and offsets line up.
                    b("Accept-Encoding", "identity")
                    b("Range", "bytes=$startPos-$rangeEnd")
                    c("GET", null)
                }.a()
                val client = MediaDownloader.httpClient.value as s8.u_2
                w8.i_2(client, request, false).c().use { resp ->
                    if (!resp.c()) error("Chunk HTTP ${resp.d}")
                    // A full-body reply only lines up with the file when this attempt starts at 0.
                    if (resp.d != 206 && startPos != 0L) error("Chunk HTTP ${resp.d}")
                    // This and the checks above use error, and the generic catch below records
                    // its IllegalStateException as one failed attempt.
                    val stream = (resp.q as s8.z_2?)?.c?.c0() ?: error("Empty chunk body")
                    RandomAccessFile(tempFile, "rw").use { raf ->
                        val fileChannel = raf.channel
                        val buffer = ByteArray(131072)
                        var pos = startPos
                        while (true) {
                            coroutineContext.ensureActive()
                            val n = stream.read(buffer)
                            if (n == -1) break
                            val take = minOf(n.toLong(), rangeEnd + 1 - pos).toInt()
                            val byteBuffer = ByteBuffer.wrap(buffer, 0, take)
                            // A channel write may take only part of the buffer, so this loops
                            // until all bytes taken are written, moving pos by each count.
                            while (byteBuffer.hasRemaining()) {
                                pos += fileChannel.write(byteBuffer, pos)
                            }
                            val n64 = take.toLong()
                            chunkReceived += n64
                            bytesDownloaded.addAndGet(n64)
                            report()
                            if (pos > rangeEnd) break
                        }
                    }
                }
                // A body shorter than the chunk falls through to another attempt that starts after
                // chunkReceived.
                if (chunkReceived >= chunkLength) return
            } catch (ce: CancellationException) {
                // Rethrown so that cancellation ends the download instead of counting as a
                // retryable failure.
                throw ce
            } catch (e: Exception) {
                lastErr = e
            }
            // An attempt is used up even when it made progress, so three short responses in a row
            // also end the loop.
            attempt++
        }
        // lastErr is null when every attempt ended short without an exception, and error then
        // throws its own message.
        throw lastErr ?: error("Chunk download incomplete")
    }
}
