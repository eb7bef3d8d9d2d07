/*
 * Drives ShareActivity under Robolectric with ACTION_SEND intents, with WebHosts serving the pages
 * and files it fetches, to check how shared text becomes a history record and a MainActivity
 * launch. Each test nulls HistoryManager's static caches, signs out and starts WebHosts, and most
 * then sign in a fresh account. Since extraction does not finish on the main looper alone,
 * awaitStarted alternates idling with real sleeps until an activity starts. Results are then read
 * from a new HistoryManager and from the started intent's PENDING_ extras.
 */
package com.privavel.reelcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.ui.HistoryManager;

import com.google.firebase.auth.FirebaseAuth;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.WebHosts;

/** Sharing text from another app (ACTION_SEND, text/plain) into ShareActivity, pages served by WebHosts. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private static final String LINK = "https://fb.watch/abc123";
    /**
     * Hex of the Unix time in seconds one hour ahead, placed in the oe query of each stream and
     * thumbnail URL the tests use.
     */
    private static final String LIVE_OE = Long.toHexString(System.currentTimeMillis() / 1000 + 3600);
    private static final String HD = "https://video.xx.fbcdn.net/v/t42/hd.mp4?oe=" + LIVE_OE;
    private static final String SD = "https://video.xx.fbcdn.net/v/t42/sd.mp4?oe=" + LIVE_OE;

    private final Application app = RuntimeEnvironment.getApplication();
    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    private WebHosts hosts;

    @Before
    public void setUp() throws Exception {
        HistoryManager.shareHistoryCache = null;
        HistoryManager.archiveCache = null;
        HistoryManager.categoryCache = null;
        auth.signOut();
        hosts = WebHosts.start();
    }

    @After
    public void tearDown() throws Exception {
        // Closing WebHosts lets the next test start its own.
        hosts.close();
        auth.signOut();
    }

    private void signIn() {
        String email = "user-" + UUID.randomUUID() + "@example.com";
        auth.seedAccount(email, "secret");
        auth.signInWithEmailAndPassword(email, "secret");
        idle();
    }

    private static void idle() {
        // Runs only tasks already due; unlike idleFor it does not move the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShareActivity share(String type, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_TEXT, text);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private HistoryManager history() {
        return new HistoryManager(app);
    }

    /** Runs the main looper (advancing its clock by step) until the screen starts another one. */
    private Intent awaitStarted(Duration step) throws InterruptedException {
        // At most 200 rounds; the 50 ms sleep gives background threads real time, since idling
        // only runs main-looper work, and null is returned if nothing starts, which
        // assertOpensMainWith then fails on.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(50);
        }
        return null;
    }

    private void servePage() {
        // Slashes are escaped as inside JSON in a script; the page carries the HD and SD stream
        // keys and a title tag, from which the tests expect title Harbour lights and two quality
        // options.
        hosts.page(LINK, "<html><head><title>Harbour lights | Facebook</title></head><body><script>"
                + "{\"browser_native_hd_url\":\"" + HD.replace("/", "\\/") + "\",\"browser_native_sd_url\":\"" + SD.replace("/", "\\/") + "\"}"
                + "</script></body></html>");
    }

    /** A record the app stored earlier for LINK, with a live stream and thumbnail. */
    private static ShareRecord stored(String thumb) {
        // Timestamp 1000 lets tests see the bump when the link is shared again; the qualities JSON
        // holds one 720p entry pointing at HD.
        return new ShareRecord("r1", "Harbour lights", LINK, HD, "720p", 1000L, 0L, 0L, false,
                "[{\"label\":\"720p\",\"url\":\"" + HD + "\",\"isHd\":true}]", thumb, "", "");
    }

    private static void assertOpensMainWith(Intent main, String videoUrl, String title) throws Exception {
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(videoUrl, main.getStringExtra("PENDING_VIDEO_URL"));
        assertEquals(LINK, main.getStringExtra("PENDING_ORIGINAL_URL"));
        assertEquals(title, main.getStringExtra("PENDING_TITLE"));
        assertNotNull(main.getStringExtra("PENDING_QUALITY"));
        // The first quality option's url must match the chosen stream.
        assertEquals(videoUrl, new JSONArray(main.getStringExtra("PENDING_QUALITIES_JSON")).getJSONObject(0).getString("url"));
    }

    @Test
    public void newLinkIsStoredAsLoadingThenExtractedAndMainOpens() throws Exception {
        signIn();
        servePage();
        // The link sits inside other text; right after setup a placeholder record titled Loading
        // video... already exists.
        ShareActivity screen = share("text/plain", "watch this " + LINK + " !");
        assertEquals("Loading video...", history().findShared(LINK).getTitle());

        // Duration.ZERO runs due tasks each round without moving the clock.
        Intent main = awaitStarted(Duration.ZERO);

        assertOpensMainWith(main, HD, "Harbour lights");
        List<ShareRecord> stored = history().getShareHistory();
        assertEquals(1, stored.size());
        assertEquals("Harbour lights", stored.get(0).getTitle());
        assertEquals(HD, stored.get(0).getExtractedUrl());
        // Two options, from the HD and SD streams on the page.
        assertEquals(2, stored.get(0).getQualityOptions().size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void linkInHistoryIsBumpedAndReusedWithoutSecondRecord() throws Exception {
        signIn();
        String thumb = "https://scontent.xx.fbcdn.net/v/t39/thumb.jpg?oe=" + LIVE_OE;
        // Only the stream and thumbnail are served and no page is registered for LINK, so the
        // launch must come from the stored record.
        hosts.file(HD, "video/mp4", new byte[100]).file(thumb, "image/jpeg", new byte[10]);
        history().upsertArchive(stored(thumb));
        idle();

        share("text/plain", LINK);
        Intent main = awaitStarted(Duration.ZERO);

        assertOpensMainWith(main, HD, "Harbour lights");
        List<ShareRecord> stored = history().getShareHistory();
        assertEquals(1, stored.size());
        assertEquals("r1", stored.get(0).getId());
        assertTrue(stored.get(0).getTimestamp() > 1000L);
    }

    @Test
    public void linkInArchiveMovesBackToHistoryOnce() throws Exception {
        signIn();
        String thumb = "https://scontent.xx.fbcdn.net/v/t39/thumb.jpg?oe=" + LIVE_OE;
        hosts.file(HD, "video/mp4", new byte[100]).file(thumb, "image/jpeg", new byte[10]);
        // saveRecord places the record in the archive; sharing must move it to history with a
        // newer timestamp and leave the archive empty.
        history().saveRecord(stored(thumb));
        idle();

        share("text/plain", LINK);
        assertOpensMainWith(awaitStarted(Duration.ZERO), HD, "Harbour lights");

        assertTrue(history().getArchiveHistory().isEmpty());
        List<ShareRecord> stored = history().getShareHistory();
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).getTimestamp() > 1000L);
    }

    @Test
    public void textWithoutFacebookLinkOrNotPlainTextFinishesAndStoresNothing() {
        signIn();
        // A link on another host counts as no link, so the screen shows a toast and finishes.
        ShareActivity noLink = share("text/plain", "look at https://example.com/clip");
        assertTrue(noLink.isFinishing());
        assertEquals("No Facebook video link found", ShadowToast.getTextOfLatestToast());

        // A type other than text/plain is turned away even with a valid link.
        ShareActivity image = share("image/png", LINK);
        assertTrue(image.isFinishing());

        assertTrue(history().getShareHistory().isEmpty());
        assertTrue(history().getArchiveHistory().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pageWithoutStreamsFallsBackThenTellsTheUser() throws Exception {
        signIn();
        hosts.page(LINK, "<html><head><title>Harbour lights | Facebook</title></head><body>no video here</body></html>");
        ShareActivity screen = share("text/plain", LINK);

        // The clock moves one second per round so delayed steps can run; the loop stops once the
        // screen finishes or after 200 rounds.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }

        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.msg_error_extract), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Only the placeholder stays: no stream URL was stored.
        List<ShareRecord> stored = history().getShareHistory();
        assertEquals(1, stored.size());
        assertEquals("Loading video...", stored.get(0).getTitle());
        assertEquals("", stored.get(0).getExtractedUrl());
        assertTrue(history().getArchiveHistory().isEmpty());
    }

    @Test
    public void signedOutShareOpensSignInAndCloses() {
        // Without sign-in the share opens AuthActivity with extra_required and NEW_TASK, finishes
        // and stores nothing.
        ShareActivity screen = share("text/plain", "watch this " + LINK + " !");

        Intent signIn = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue(signIn.getBooleanExtra("extra_required", false));
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(screen.isFinishing());
        assertTrue(history().getShareHistory().isEmpty());
    }
}
