/*
 * Robolectric tests press the download button on TvSearchActivity's detail sheet for a one-record
 * history, then wait for the toast that ends the download. WebHosts serves the stream bytes. A
 * ContentProvider registered under the MediaStore authority records every inserted entry, and the
 * content resolver gives the first entry's URI a ByteArrayOutputStream. A test can therefore read
 * both the name and path the app chose and the bytes it wrote. The cases are a whole small file, a
 * file fetched in ranged parts, and a 404.
 */
package com.privavel.reelcast

import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import app.ui.HistoryManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import java.io.ByteArrayOutputStream
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.WebHosts

/**
 * Downloads from the detail sheet (IS_DOWNLOAD), served by the local web hosts: the bytes land in
 * Downloads/ReelCast under a name built from the title, whole or in ranged parts.
 */
@RunWith(RobolectricTestRunner::class)
class VideoDownloadTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var hosts: WebHosts

    /** The device's MediaStore: keeps each inserted entry's values. */
    class Downloads : ContentProvider() {
        override fun onCreate() = true
        /**
         * Each insert stores a copy of the values and returns the URI plus the running count, so
         * the first entry is ".../1".
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            inserted.add(ContentValues(values))
            return Uri.withAppendedPath(uri, inserted.size.toString())
        }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 1
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun getType(uri: Uri): String? = null

        companion object {
            /**
             * Static, so it outlives each test; start() clears it.
             */
            val inserted = mutableListOf<ContentValues>()
        }
    }

    private val saved = ByteArrayOutputStream()

    private fun saved(): ByteArray = saved.toByteArray()

    @Before
    fun start() {
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut()
        HistoryManager.shareHistoryCache = null
        hosts = WebHosts.start()
        Downloads.inserted.clear()
        // Registers Downloads under the MediaStore authority, so the app's MediaStore inserts
        // reach it; the stream below matches only an insert made on
        // MediaStore.Downloads.EXTERNAL_CONTENT_URI.
        Robolectric.setupContentProvider(Downloads::class.java, MediaStore.AUTHORITY)
        // The first entry the app inserts is where its bytes go.
        shadowOf(app.contentResolver).registerOutputStream(
            Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1"), saved)
    }

    @After
    fun stop() {
        hosts.close()
    }

    private fun download(title: String, url: String): String {
        val rec = ShareRecord(title = title, originalUrl = "https://fb.me/reel1", extractedUrl = url)
        HistoryManager(app).saveShareHistory(listOf(rec))
        val host = Robolectric.buildActivity(TvSearchActivity::class.java).setup().get()
        // showDetail opens the sheet on the record directly, with no search first.
        TvSearchActivity.showDetail(host, rec)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_download_extracted).performClick()
        // Polls for up to 20 s of real time, idling the main looper and sleeping 20 ms between
        // rounds so work on other threads can advance; any toast that doesn't start with "Saved"
        // or "Download failed" is passed over.
        val until = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            val toast = ShadowToast.getTextOfLatestToast()
            if (toast != null && (toast.startsWith("Saved") || toast.startsWith("Download failed"))) return toast
            Thread.sleep(20)
        }
        throw AssertionError("no download toast")
    }

    private fun insertedName(): String =
        Downloads.inserted.single().getAsString("_display_name")

    @Test
    fun smallFileComesWholeUnderANameFromTheTitle() {
        // The bytes cycle through 0 to 250, so a dropped or shifted span changes the content.
        val bytes = ByteArray(300_000) { (it % 251).toByte() }
        hosts.file("https://video.xx.fbcdn.net/v/small.mp4", "video/mp4", bytes)
        // The colon, both quotes and the question mark each become "_" while the space stays, so
        // "My: \"Reel\"?" gives "My_ _Reel_".
        assertEquals("Saved to Downloads/ReelCast/My_ _Reel_.mp4", download("My: \"Reel\"?", "https://video.xx.fbcdn.net/v/small.mp4"))
        assertArrayEquals(bytes, saved())
        assertEquals("My_ _Reel_.mp4", insertedName())
        assertEquals("Download/ReelCast", Downloads.inserted.single().getAsString("relative_path"))
    }

    @Test
    fun fileOverTwoMibComesInSixRangedParts() {
        val bytes = ByteArray(3 * 1024 * 1024 + 5) { (it % 253).toByte() }
        hosts.file("https://video.xx.fbcdn.net/v/big.mp4", "video/mp4", bytes)
        assertEquals("Saved to Downloads/ReelCast/Big reel.mp4", download("Big reel", "https://video.xx.fbcdn.net/v/big.mp4"))
        assertArrayEquals(bytes, saved())
        // The "bytes=0-0" request is left out, so only the part requests are counted.
        val parts = hosts.requests.mapNotNull { it.getHeader("Range") }.filter { it != "bytes=0-0" }
        assertEquals(6, parts.size)
        // 3 MiB + 5 is 3 145 733 bytes; the last part starts at 2 621 440 (5 × 524 288) and runs
        // to the final byte, 3 145 732, so it carries the 5 extra bytes.
        assertTrue(parts.contains("bytes=2621440-3145732"))
    }

    @Test
    fun refusingServerEndsWithTheFailureToastAndNoFile() {
        // gone.mp4 is never registered with hosts, and the expected toast wraps the app's own
        // "Download failed (HTTP 404)" message.
        val toast = download("Gone", "https://video.xx.fbcdn.net/v/gone.mp4")
        assertEquals("Download failed: Download failed (HTTP 404)", toast)
        // No MediaStore entry is inserted, so the registered stream stays empty.
        assertTrue(Downloads.inserted.isEmpty())
        assertEquals(0, saved().size)
    }
}
