/*
 * Opens an archived record whose stored link is stale, while a local web host serves the record's
 * page with a newer link. It then checks that the player intent carries the page's link, the saved
 * position and the archived flag, and that the archive now stores that link. One record is saved,
 * the activity is set up, and the main looper is polled until a start shows up.
 */
package com.privavel.reelcast

import android.os.Looper
import app.ui.HistoryManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.WebHosts

/** Playing an archived record whose link has expired reads its page again first (local web hosts). */
@RunWith(RobolectricTestRunner::class)
class ArchiveRefreshTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var hosts: WebHosts

    @Before
    fun start() {
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut()
        HistoryManager.archiveCache = null
        hosts = WebHosts.start()
    }

    @After
    fun stop() {
        hosts.close()
    }

    @Test
    fun expiredLinkIsRefreshedStoredAndPlayed() {
        // oe is written as hex Unix seconds one hour ahead of now: at 1_700_000_000 s,
        // 1_700_003_600 becomes 6553ff10, so the page's link has not expired.
        val liveOe = java.lang.Long.toHexString(System.currentTimeMillis() / 1000 + 3600)
        val fresh = "https://video.xx.fbcdn.net/v/t42/sd.mp4?oe=$liveOe"
        // Slashes are escaped as in JSON inside a page script; the assertions expect the plain URL
        // back.
        hosts.page("https://www.facebook.com/watch/?v=7",
            """<html><head><title>Old reel | Facebook</title></head><body><script>
            {"browser_native_sd_url":"${fresh.replace("/", "\\/")}"}
            </script></body></html>""")
        val rec = ShareRecord(title = "Old reel", originalUrl = "https://www.facebook.com/watch/?v=7",
            extractedUrl = "https://video.xx.fbcdn.net/v/t42/sd.mp4?oe=5F000000", lastPositionMs = 9_000L)
        HistoryManager(app).saveArchiveHistory(listOf(rec))
        val act = Robolectric.buildActivity(ArchiveActivity::class.java).setup().get()

        ArchiveActivity.openRecord(act, rec, null)
        var intent: android.content.Intent? = null
        val until = System.currentTimeMillis() + 20_000
        // The refresh finishes asynchronously, so the test idles the looper and sleeps in turns
        // for up to 20 s. If nothing starts, intent stays null and the !! fails the test.
        while (intent == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(act).nextStartedActivity
            Thread.sleep(20)
        }
        assertEquals(fresh, intent!!.getStringExtra("extra_video_url"))
        assertEquals(9_000L, intent.getLongExtra("extra_start_pos_ms", 0L))
        assertTrue(intent.getBooleanExtra("extra_is_archived", false))
        // Dropping the cache makes this read come from stored data, showing the fresh link was
        // saved and not only handed to the player.
        HistoryManager.archiveCache = null
        assertEquals(fresh, HistoryManager(app).getArchiveHistory()[0].extractedUrl)
    }
}
