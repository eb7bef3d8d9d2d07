/*
 * Types or pastes a link on MainActivity's main screen and checks, against a local WebHosts
 * server, how the link becomes a stream: which activity is started, which record is saved, and
 * which toast or status appears when nothing is found. openSignedIn starts the server and a fresh
 * signed-in account before each test, and close stops the history listener, signs out and shuts
 * the server. Page fetches run off the main thread, so waitForPlayer and goAndWaitForToast sleep
 * in real time while advancing the paused main looper. Some tests go through the history list,
 * where a row either plays, extracts again from its page, or reopens its detail sheet.
 */
package com.privavel.reelcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.ui.HistoryManager;
import app.ui.HistoryStore;

import com.google.firebase.auth.FirebaseAuth;

import java.time.Duration;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.WebHosts;

/** Paste and Go on the main screen, with the pages served by the local web-hosts stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainExtractTest {
    /**
     * Serves the pages, redirects and files the app asks for, and records each request in
     * requests.
     */
    private WebHosts hosts;
    private MainActivity main;
    /**
     * Expiry for live links, as the hex of the epoch second one hour ahead: at 1,700,000,000 s it
     * is the hex of 1,700,003,600.
     */
    private final String liveOe = Long.toHexString(System.currentTimeMillis() / 1000 + 3600);

    @Before
    public void openSignedIn() throws Exception {
        // Each test gets its own server, and close shuts it down.
        hosts = WebHosts.start();
        // Both static caches outlive the previous test's activity, so they are cleared before the
        // new activity reads history.
        HistoryManager.shareHistoryCache = null;
        HistoryManager.archiveCache = null;
        SplashActivity.splashShown = true;
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String email = "user-" + UUID.randomUUID() + "@example.com";
        auth.seedAccount(email, "pw");
        auth.signInWithEmailAndPassword(email, "pw");
        // Runs the sign-in callbacks so the activity is built signed in; the second idle runs what
        // setup posted.
        shadowOf(Looper.getMainLooper()).idle();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() throws Exception {
        HistoryStore.INSTANCE.stopListening(true);
        FirebaseAuth.getInstance().signOut();
        hosts.close();
    }

    private Intent goAndWaitForPlayer(String link) throws InterruptedException {
        ((EditText) main.findViewById(R.id.edt_url)).setText(link);
        // btn_cast is the Go button, which starts extraction of the typed link.
        main.findViewById(R.id.btn_cast).performClick();
        return waitForPlayer();
    }

    /** Runs the main looper while the IO work goes on, until a screen is started. */
    private Intent waitForPlayer() throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds. Each round sleeps in real time for the
        // IO thread and then advances the looper by the same 50 ms.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) return next;
        }
        // Null means no screen was started within that time.
        return null;
    }

    @Test
    public void facebookLinkIsExtractedSavedAndOpensInThePlayer() throws Exception {
        String hd = "https://video.xx.fbcdn.net/v/t42/hd.mp4?oe=" + liveOe;
        String sd = "https://video.xx.fbcdn.net/v/t42/sd.mp4?oe=" + liveOe;
        // The page offers an HD and an SD link in escaped script JSON, and its title in og:title.
        hosts.page("https://www.facebook.com/watch/?v=4242",
                "<html><head><meta property=\"og:title\" content=\"Harbour lights\"/></head><body><script>"
                + "{\"playable_url_quality_hd\":\"" + hd.replace("/", "\\/") + "\",\"playable_url\":\"" + sd.replace("/", "\\/") + "\"}"
                + "</script></body></html>");

        Intent player = goAndWaitForPlayer("https://www.facebook.com/watch/?v=4242");
        assertNotNull(player);
        // The HD link is chosen over the SD one.
        assertEquals(hd, player.getStringExtra("extra_video_url"));
        // The record is keyed by the page link that was typed in.
        ShareRecord saved = new HistoryManager(main).findShared("https://www.facebook.com/watch/?v=4242");
        assertEquals("Harbour lights", saved.getTitle());
        assertEquals(hd, saved.getExtractedUrl());
        // The other quality is kept as well, in the record's qualities JSON.
        assertTrue(saved.getAvailableQualitiesJson().contains("sd.mp4"));
    }

    @Test
    public void directCdnLinkIsTakenAsADirectStream() throws Exception {
        String link = "https://scontent.xx.fbcdn.net/v/t42/clip.mp4?oe=" + liveOe;
        String target = "https://video-iad3-1.xx.fbcdn.net/v/t42/clip.mp4?oe=" + liveOe;
        // The typed link redirects to a different CDN host that serves a 10-byte mp4, so the app
        // has to follow the redirect.
        hosts.redirect(link, target).file(target, "video/mp4", new byte[10]);

        Intent player = goAndWaitForPlayer(link);
        // The player gets the redirect target, while the record stays keyed by the typed link and
        // gets a fixed title.
        assertEquals(target, player.getStringExtra("extra_video_url"));
        assertEquals("Direct Video Stream", new HistoryManager(main).findShared(link).getTitle());
    }

    /** Runs the main looper (its clock ahead of the IO work) until the toast is shown. */
    private boolean goAndWaitForToast(String link, String toast) throws InterruptedException {
        ((EditText) main.findViewById(R.id.edt_url)).setText(link);
        main.findViewById(R.id.btn_cast).performClick();
        // Advances the looper 500 ms for each 50 ms of real sleep, so delayed work on the main
        // thread falls due quickly, for at most 100 rounds.
        for (int i = 0; i < 100 && !ShadowToast.showedToast(toast); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return ShadowToast.showedToast(toast);
    }

    @Test
    public void pageWithoutStreamsFallsBackToTheSnifferAndSaysItFoundNothing() throws Exception {
        String link = "https://www.facebook.com/watch/?v=5151";
        hosts.page(link, "<html><head><meta property=\"og:title\" content=\"No video here\"/></head><body></body></html>");
        // With no stream in the page, the app falls back to sniffing and then gives up with this
        // toast.
        assertTrue(goAndWaitForToast(link, "Unable to extract video. Please ensure the Reel is Public."));
        // Shows the page itself was fetched before the fallback.
        assertTrue(hosts.requests.stream().anyMatch(r -> "/watch/?v=5151".equals(r.getPath())));
        // The status line still shows the last stage that was reached.
        assertEquals("Searching video stream (Sniffer mode)...",
                ((android.widget.TextView) main.findViewById(R.id.tv_extract_status)).getText().toString());
        // A failed extraction stores no record.
        assertTrue(new HistoryManager(main).getShareHistory().isEmpty());
    }

    @Test
    public void pastedTextWithoutAFacebookLinkStoresNothing() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "no link in this text"));
        // With no link in the clip, Paste puts the whole text into the field unchanged.
        main.findViewById(R.id.btn_paste).performClick();
        String typed = ((EditText) main.findViewById(R.id.edt_url)).getText().toString();
        assertEquals("no link in this text", typed);
        // Going with that text ends in the same failure toast and stores nothing.
        assertTrue(goAndWaitForToast(typed, "Unable to extract video. Please ensure the Reel is Public."));
        assertTrue(new HistoryManager(main).getShareHistory().isEmpty());
    }

    @Test
    public void emptyFieldIsRefused() {
        main.findViewById(R.id.btn_cast).performClick();
        // An empty field is refused at once, before any fetch.
        assertEquals("Please enter a valid Facebook link", ShadowToast.getTextOfLatestToast());
        assertTrue(new HistoryManager(main).getShareHistory().isEmpty());
    }

    @Test
    public void pasteKeepsOnlyTheFacebookLink() {
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "look at this https://fb.watch/abc123/ so funny"));
        main.findViewById(R.id.btn_paste).performClick();
        // Only the link is kept from the surrounding text.
        assertEquals("https://fb.watch/abc123/", ((EditText) main.findViewById(R.id.edt_url)).getText().toString());
    }

    @Test
    public void rowThumbnailLoadsFromTheRecordsThumbnailUrl() throws Exception {
        String thumb = "https://scontent.xx.fbcdn.net/v/t42/thumb.jpg";
        // An 8 by 8 PNG, served at the record's thumbnail URL.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        hosts.file(thumb, "image/png", png.toByteArray());
        // The thumbnail link is the eleventh constructor argument; the other rows in these tests
        // leave it empty.
        main.historyManager.saveShareHistory(java.util.List.of(new ShareRecord("r1", "Harbour", "https://www.facebook.com/reel/1",
                "https://video.xx.fbcdn.net/v.mp4", "HD", 1000L, 0L, 0L, false, "", thumb, "", "")));
        main.refreshHistoryList();
        android.widget.ImageView image = null;
        // Polls until the row's image has a drawable, up to about five seconds, finding the view
        // again each round because the list may rebind it.
        for (int i = 0; i < 100 && (image == null || image.getDrawable() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            image = ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rv_history)).getChildAt(0).findViewById(R.id.iv_thumbnail);
        }
        assertNotNull(image.getDrawable());
        // The request reached the server with the thumbnail's host in the Host header and with its
        // path, so the image came from that URL.
        assertTrue(hosts.requests.stream().anyMatch(r -> "scontent.xx.fbcdn.net".equals(r.getHeader("Host"))
                && "/v/t42/thumb.jpg".equals(r.getPath())));
        // Exactly one file is written to the thumbnails folder in the cache directory.
        assertTrue(new java.io.File(main.getCacheDir(), "thumbnails").list().length == 1);
    }

    /** Stores a row with no stored stream (locally and in the cloud), opens its detail sheet and presses Play. */
    private android.app.Dialog playRowWithoutStream(String page) {
        // The empty fourth argument leaves the row with no stored stream link.
        ShareRecord row = new ShareRecord("r1", "Harbour", page, "", "HD", 1000L, 0L, 0L, false, "", "", "", "");
        main.historyManager.saveShareHistory(java.util.List.of(row));
        // The cloud document holds the same single row, so local and cloud history agree when the
        // list is refreshed.
        HistoryStore.INSTANCE.historyDocument(HistoryStore.INSTANCE.requireUserId()).set(java.util.Map.of(
                "items", java.util.List.of(row.toFirestoreMap()), "updatedAt", System.currentTimeMillis(),
                "sourceClientId", "other-device", "categoryMigrationV2Done", true));
        shadowOf(Looper.getMainLooper()).idle();
        main.refreshHistoryList();
        ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rv_history)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_detail_phone_play).performClick();
        return sheet;
    }

    @Test
    public void historyRowWithoutAStreamIsExtractedSavedAndPlayed() throws Exception {
        String page = "https://www.facebook.com/watch/?v=88";
        String hd = "https://video.xx.fbcdn.net/v/t42/row.mp4?oe=" + liveOe;
        hosts.page(page, "<html><head><meta property=\"og:title\" content=\"Harbour\"/></head><body><script>"
                + "{\"playable_url_quality_hd\":\"" + hd.replace("/", "\\/") + "\"}</script></body></html>");
        playRowWithoutStream(page);
        // The extracted HD link is started in the player and saved back into the row.
        assertEquals(hd, waitForPlayer().getStringExtra("extra_video_url"));
        assertEquals(hd, new HistoryManager(main).findShared(page).getExtractedUrl());
    }

    @Test
    public void historyRowWhosePageHasNoStreamOpensItsDetailSheetAgain() throws Exception {
        String page = "https://www.facebook.com/watch/?v=89";
        hosts.page(page, "<html><head><meta property=\"og:title\" content=\"Harbour\"/></head><body></body></html>");
        android.app.Dialog first = playRowWithoutStream(page);
        android.app.Dialog sheet = first;
        // Waits for a dialog other than the first one, up to about five seconds.
        for (int i = 0; i < 100 && sheet == first; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        // A new sheet for the same row is showing, and no player was started.
        assertTrue(sheet != first && sheet.isShowing());
        assertEquals("Harbour", ((android.widget.TextView) sheet.findViewById(R.id.tv_detail_title)).getText().toString());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void castingAHistoryRowWithAnExpiredLinkRefreshesItFromItsPage() throws Exception {
        String page = "https://www.facebook.com/watch/?v=77";
        String fresh = "https://video.xx.fbcdn.net/v/t42/fresh.mp4?oe=" + liveOe;
        hosts.page(page, "<html><head><meta property=\"og:title\" content=\"Harbour\"/></head><body><script>"
                + "{\"playable_url_quality_hd\":\"" + fresh.replace("/", "\\/") + "\"}</script></body></html>");
        main.historyManager.saveShareHistory(java.util.List.of(new ShareRecord("r1", "Harbour", page,
                "https://video.xx.fbcdn.net/v/t42/old.mp4?oe=60000000", "HD", 1000L, 0L, 0L, false, "", "", "", "")));
        main.refreshHistoryList();
        com.google.android.gms.cast.framework.SessionManager sessions =
                com.google.android.gms.cast.framework.CastContext.getSharedInstance(main).getSessionManager();
        // Starts a session by route name without the picker, so Play on the sheet casts.
        sessions.startSession("Living Room TV");
        try {
            ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rv_history)).getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_detail_phone_play).performClick();
            com.google.android.gms.cast.framework.media.RemoteMediaClient client = sessions.getCurrentCastSession().getRemoteMediaClient();
            // Polls until the device has media, for about five seconds at most.
            for (int i = 0; i < 100 && client.getMediaInfo() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals(fresh, client.getMediaInfo().getContentId());
        } finally {
            // Ending the session in finally stops a failed assertion from leaving it on the shared
            // CastContext for later tests.
            sessions.endCurrentSession(true);
        }
    }
}
