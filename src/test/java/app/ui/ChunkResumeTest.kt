/*
 * Robolectric tests of ChunkDownloader on one byte range. A helper builds an activity-backed
 * DownloadProgressCallback, fills a 1000-byte temp file and runs the downloader for bytes 0-999
 * against a MockWebServer. In the first test the server promises 1000 bytes, sends 400 and drops
 * the connection. The test checks that the retry asks for bytes 400-999 and that the file ends up
 * whole. In the second test the server ignores Range and returns all 2000 bytes with status 200,
 * and only the first 1000 may land.
 */
package app.ui

import android.os.SystemClock
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.progressindicator.LinearProgressIndicator
import java.io.File
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A part cut short by the server is fetched again from its first missing byte, and a part never
 * takes more than its own range.
 */
@RunWith(RobolectricTestRunner::class)
class ChunkResumeTest {
    /** Runs one part, bytes 0-999 of the server's file, into a 1000-byte temp file. */
    private fun downloadBytes0To999(server: MockWebServer, downloaded: AtomicLong): File {
        server.start()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val progress = DownloadProgressCallback(activity, x5.b_2(activity).create(),
            LinearProgressIndicator(activity, null), TextView(activity))
        // The file starts as 1000 zero bytes, so any byte left unwritten shows up in the array
        // comparison.
        val file = File.createTempFile("part", ".mp4").apply { writeBytes(ByteArray(1000)) }
        try {
            runBlocking {
                // 0 and 999 are inclusive bounds, matching the bytes=0-999 Range the dispatcher
                // looks for.
                ChunkDownloader(server.url("/v.mp4").toString(), file, 0, 999, downloaded, AtomicLong(),
                    SystemClock.elapsedRealtime(), 1000, progress).run()
            }
        } finally {
            // The server is shut down even when the download throws.
            server.shutdown()
        }
        return file
    }

    @Test
    fun aPartCutShortResumesAfterTheBytesItHas() {
        // Values repeat every 199 bytes, so a chunk written at a wrong offset differs from the
        // expected array.
        val bytes = ByteArray(1000) { (it % 199).toByte() }
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.getHeader("Range") == "bytes=0-999")
                    // A Content-Length of 1000 over a 400-byte body, plus a disconnect, makes the
                    // first answer fall short.
                    MockResponse().setResponseCode(206).setBody(Buffer().write(bytes, 0, 400))
                        .setHeader("Content-Length", 1000).setSocketPolicy(SocketPolicy.DISCONNECT_AT_END)
                else MockResponse().setResponseCode(206).setBody(Buffer().write(bytes, 400, 600))
        }
        val downloaded = AtomicLong()
        val file = downloadBytes0To999(server, downloaded)
        assertArrayEquals(bytes, file.readBytes())
        // The counter ends at 1000, so the 400 bytes already held are not counted again after the
        // retry.
        assertEquals(1000L, downloaded.get())
        // This discards the first request, leaving the retry to be checked.
        server.takeRequest()
        assertEquals("bytes=400-999", server.takeRequest().getHeader("Range"))
    }

    @Test
    fun aWholeFileAnswerToARangeFillsOnlyThatRange() {
        val bytes = ByteArray(2000) { (it % 199).toByte() }
        val server = MockWebServer()
        // A single 200 answer carries the whole 2000-byte file instead of the asked range.
        server.enqueue(MockResponse().setResponseCode(200).setBody(Buffer().write(bytes)))
        val downloaded = AtomicLong()
        val file = downloadBytes0To999(server, downloaded)
        assertArrayEquals(bytes.copyOf(1000), file.readBytes())
        assertEquals(1000L, downloaded.get())
    }
}
