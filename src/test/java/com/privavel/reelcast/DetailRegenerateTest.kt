/*
 * Presses the detail sheet's change-quality button on a saved SD record with a stale link, and
 * picks the first entry of the list it opens. A local web host serves the record's page with an HD
 * and an SD link. The stored history is polled until the record's link becomes the HD one. The
 * quality label and the option list are then checked.
 */
package com.privavel.reelcast

import android.os.Looper
import android.view.View
import app.ui.HistoryManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import standin.WebHosts

/** The detail sheet's change-quality button: "Regenerate" reads the page again (local web hosts). */
@RunWith(RobolectricTestRunner::class)
class DetailRegenerateTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var hosts: WebHosts

    @Before
    fun start() {
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut()
        HistoryManager.shareHistoryCache = null
        hosts = WebHosts.start()
    }

    @After
    fun stop() {
        hosts.close()
    }

    @Test
    fun regenerateReplacesTheExtractedUrlAndQualities() {
        // oe is now plus 3600 s in hex, so neither link on the page has expired.
        val liveOe = java.lang.Long.toHexString(System.currentTimeMillis() / 1000 + 3600)
        val hd = "https://video.xx.fbcdn.net/v/t42/hd.mp4?oe=$liveOe"
        val sd = "https://video.xx.fbcdn.net/v/t42/sd.mp4?oe=$liveOe"
        hosts.page("https://www.facebook.com/watch/?v=8",
            """<html><head><title>Reel | Facebook</title></head><body><script>
            {"browser_native_hd_url":"${hd.replace("/", "\\/")}","browser_native_sd_url":"${sd.replace("/", "\\/")}"}
            </script></body></html>""")
        val rec = ShareRecord(title = "Reel", originalUrl = "https://www.facebook.com/watch/?v=8",
            extractedUrl = "https://video.xx.fbcdn.net/v/t42/old.mp4?oe=5F000000", quality = "SD")
        HistoryManager(app).saveShareHistory(listOf(rec))
        val host = Robolectric.buildActivity(TvSearchActivity::class.java).setup().get()

        TvSearchActivity.showDetail(host, rec)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_detail_change_quality).performClick()
        // The first entry of the change-quality list starts the page read.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        var stored = rec
        val until = System.currentTimeMillis() + 20_000
        // stored starts as rec, whose link is not hd, so the loop runs at least once. Each pass
        // idles, drops the cache and rereads storage, for up to 20 s; if that time runs out, the
        // assertEquals below fails.
        while (stored.extractedUrl != hd && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            HistoryManager.shareHistoryCache = null
            stored = HistoryManager(app).getShareHistory()[0]
        }
        assertEquals(hd, stored.extractedUrl)
        // HD is the option stored and is labelled 720p; the options keep the page's order, HD
        // before SD.
        assertEquals("720p", stored.quality)
        assertEquals(listOf(hd, sd), stored.getQualityOptions().map { it.url })
    }
}
