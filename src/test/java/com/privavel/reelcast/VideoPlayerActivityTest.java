/*
 * Robolectric tests open VideoPlayerActivity with intents from
 * RecordListHelper.createPlayerIntent. They check playback start, saved positions, error recovery,
 * settings, gestures, keys, timers and hand-offs to other components. standin.Media controls the
 * stream: serve gives a URL a duration, fail makes its load fail with a named error, and loads
 * records the order of attempts. Positions and settings are read straight from the
 * "reelcast_history" SharedPreferences, with positions stored under "player_pos_" plus a URL's
 * hashCode. Every controller a test opens goes into opened so the @After step can shut it down,
 * and open waits on the main looper until the player is set up.
 */
package com.privavel.reelcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import app.firestore.proto.RecordListHelper;
import app.ui.HistoryManager;
import app.ui.HistoryStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import standin.Media;
import standin.WebHosts;
import androidx.media3.ui.AspectRatioFrameLayout;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    /**
     * The stream URL; the key built from its hashCode holds its saved position.
     */
    static final String STREAM = "https://video.xx.fbcdn.net/v/t42/clip.mp4?oh=1";
    /**
     * The record's page URL; positions are also saved under its hashCode, and HistoryManager finds
     * records by it.
     */
    static final String PAGE = "https://www.example.com/clip/123";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same store the activity writes positions and settings to, read directly by the tests.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("reelcast_history", Context.MODE_PRIVATE);

    /**
     * Controllers opened by a test, torn down in closeScreens.
     */
    private final List<ActivityController<VideoPlayerActivity>> opened = new ArrayList<>();

    @Before
    public void serveStream() {
        // Media is reset so failures and loads from an earlier test don't carry over, then STREAM
        // is served as 600 000 ms long.
        Media.reset();
        Media.serve(STREAM, 600_000L);
        // Static caches, cleared so records saved by earlier tests aren't seen.
        HistoryManager.shareHistoryCache = null;
        HistoryManager.archiveCache = null;
    }

    /** Screens a test left open are closed, so their progress saving stops with the test. */
    @After
    public void closeScreens() {
        for (ActivityController<VideoPlayerActivity> c : opened) {
            // Activities a test already destroyed are skipped, so their lifecycle isn't driven
            // past its end.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        HistoryManager.shareHistoryCache = null;
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs what falls due, so playback time moves
        // with it: idle(5000) takes a 60 000 ms start to about 65 000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until cond holds (the player's setup hops to the IO dispatcher). */
    private static void await(BooleanSupplier cond) throws InterruptedException {
        // Up to 300 rounds of an idle plus a 10 ms real sleep, about 3 s, so work on other threads
        // can finish; the final assert fails if the condition still doesn't hold.
        for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", cond.getAsBoolean());
    }

    private static p1.h0_2 player(VideoPlayerActivity a) {
        // Casts the activity's player field to p1.h0_2 so the tests can call its methods.
        return (p1.h0_2) a.player;
    }

    private ActivityController<VideoPlayerActivity> open(long startMs, boolean force) throws InterruptedException {
        Intent intent = RecordListHelper.createPlayerIntent(app, STREAM, "Cat video", PAGE, startMs, force, false);
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        opened.add(c);
        VideoPlayerActivity a = c.get();
        // Returns only once a.player exists and its D() is 3, so every test starts from the same
        // player state.
        await(() -> a.player != null && player(a).D() == 3);
        return c;
    }

    @Test
    public void startShowsTitleAndPlaysTheStreamFromTheStartPosition() throws Exception {
        VideoPlayerActivity a = open(42_000L, true).get();

        assertEquals("Cat video", a.tvTitle.getText().toString());
        assertEquals(STREAM, player(a).getMediaUri());
        assertTrue(player(a).f());
        // Compared with >= because the looper may run on past the requested start.
        assertTrue(player(a).w() >= 42_000L);
        idle(1000);
        assertEquals(View.GONE, a.layoutLoadingOverlay.getVisibility());
    }

    @Test
    public void blankUrlsToastAndFinish() {
        // A blank stream URL with an empty page URL leaves nothing to play.
        Intent intent = RecordListHelper.createPlayerIntent(app, " ", "Cat video", "", 0L, false, false);
        // Only create() is run, because the activity is expected to finish within it.
        VideoPlayerActivity a = Robolectric.buildActivity(VideoPlayerActivity.class, intent).create().get();

        assertTrue(a.isFinishing());
        assertEquals("Empty video URL", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedPositionResumesWithBannerAndRestartGoesToZero() throws Exception {
        // 125 000 ms is 2 min 5 s, shown in the banner as "2:05"; with a start of 0 and no force,
        // playback resumes from this saved position.
        prefs.edit().putLong("player_pos_" + STREAM.hashCode(), 125_000L).commit();
        VideoPlayerActivity a = open(0L, false).get();

        assertTrue(player(a).w() >= 125_000L);
        assertEquals(View.VISIBLE, a.layoutResumeBanner.getVisibility());
        assertEquals(app.getString(R.string.player_resumed_msg, "2:05"), a.tvResumeText.getText().toString());

        a.btnResumeRestart.performClick();
        // Restart goes back to 0, within 1 s.
        assertEquals(0L, player(a).w(), 1000L);
        assertEquals(View.GONE, a.layoutResumeBanner.getVisibility());
    }

    @Test
    public void finishedRecordStartsAtZero() throws Exception {
        // The record holds 599_000 and 600_000, one second short of the 600 000 ms stream, and
        // playback is still expected at the start with no banner.
        new HistoryManager(app).saveShareHistory(Collections.singletonList(
                new ShareRecord("r1", "Cat video", PAGE, STREAM, "HD", 1L, 599_000L, 600_000L, false, "", "", "", "")));
        VideoPlayerActivity a = open(0L, false).get();

        assertTrue(player(a).w() < 1000L);
        assertEquals(View.GONE, a.layoutResumeBanner.getVisibility());
    }

    @Test
    public void pauseSavesPositionToTheRecordAndPrefs() throws Exception {
        // Background play is turned off so pausing takes the plain path rather than handing
        // playback to BackgroundAudioService.
        prefs.edit().putBoolean("player_background_play", false).commit();
        new HistoryManager(app).saveShareHistory(Collections.singletonList(
                new ShareRecord("r1", "Cat video", PAGE, STREAM, "HD", 1L, 0L, 0L, false, "", "", "", "")));
        ActivityController<VideoPlayerActivity> c = open(60_000L, true);
        // Five seconds of looper time from the forced 60 000 start gives about 65 000 at pause.
        idle(5000);
        c.pause();

        long saved = prefs.getLong("player_pos_" + STREAM.hashCode(), -1);
        assertEquals(65_000L, saved, 500L);
        // The same position is stored under the page URL's key too, and in the history record
        // along with the stream's 600 000 ms duration.
        assertEquals(saved, prefs.getLong("player_pos_" + PAGE.hashCode(), -1));
        ShareRecord record = new HistoryManager(app).findShared(PAGE);
        assertEquals(saved, record.getLastPositionMs());
        assertEquals(600_000L, record.getDurationMs());
    }

    @Test
    public void anArchivedRecordGetsThePositionSavedBackIntoTheArchive() throws Exception {
        prefs.edit().putBoolean("player_background_play", false).commit();
        // The record exists only in the archive and the intent's last argument is true, so
        // findArchived is where the saved position is expected.
        new HistoryManager(app).saveArchiveHistory(Collections.singletonList(
                new ShareRecord("r1", "Cat video", PAGE, STREAM, "HD", 1L, 0L, 0L, false, "", "", "", "")));
        Intent intent = RecordListHelper.createPlayerIntent(app, STREAM, "Cat video", PAGE, 60_000L, true, true);
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        opened.add(c);
        await(() -> c.get().player != null && player(c.get()).D() == 3);
        idle(5000);
        c.pause();

        ShareRecord record = new HistoryManager(app).findArchived(PAGE);
        assertEquals(65_000L, record.getLastPositionMs(), 500L);
        assertEquals(600_000L, record.getDurationMs());
    }

    @Test
    public void rememberPositionOffSavesNothing() throws Exception {
        // Background play is off so pausing doesn't hand playback over, and remembering is off so
        // nothing should be written.
        prefs.edit().putBoolean("player_background_play", false).putBoolean("player_remember_position", false).commit();
        ActivityController<VideoPlayerActivity> c = open(60_000L, true);
        idle(3000);
        // A seek, then pause and stop, still write no key.
        c.get().seekByDoubleTap(false);
        c.pause().stop();

        assertFalse(prefs.contains("player_pos_" + STREAM.hashCode()));
    }

    @Test
    public void backSavesThePositionAndReleasesThePlayer() throws Exception {
        ActivityController<VideoPlayerActivity> c = open(30_000L, true);
        VideoPlayerActivity a = c.get();
        // Kept in p because the activity's player field is null once the player is released.
        p1.h0_2 p = player(a);
        idle(2000);
        a.getOnBackPressedDispatcher().onBackPressed();

        assertTrue(a.isFinishing());
        assertFalse(p.f());
        // A 30 000 start plus 2 s of looper time gives about 32 000.
        assertEquals(32_000L, prefs.getLong("player_pos_" + STREAM.hashCode(), -1), 500L);
        // Release and the null field are checked only once pause and stop have run, after back has
        // already finished the activity.
        c.pause().stop();
        assertTrue(p.isReleased());
        assertNull(a.player);
    }

    @Test
    public void closeButtonSavesAndCloses() throws Exception {
        ActivityController<VideoPlayerActivity> c = open(30_000L, true);
        VideoPlayerActivity a = c.get();
        idle(1000);
        a.btnBack.performClick();

        assertTrue(a.isFinishing());
        // A 30 000 start plus 1 s of looper time.
        assertEquals(31_000L, prefs.getLong("player_pos_" + STREAM.hashCode(), -1), 500L);
    }

    private static final String FB_PAGE = "https://www.facebook.com/watch/?v=4242";

    @Test
    public void streamErrorsWalkTheLadderAndRetryLoadsAgain() throws Exception {
        // Each link gets an oe value an hour past now, in hex seconds; hd and sd are separate
        // URLs, so Media can fail each one its own way.
        String hd = "https://video.xx.fbcdn.net/v/t42/hd.mp4?oe=" + Long.toHexString(System.currentTimeMillis() / 1000 + 3600);
        String sd = "https://video.xx.fbcdn.net/v/t42/sd.mp4?oe=" + Long.toHexString(System.currentTimeMillis() / 1000 + 3600);
        WebHosts hosts = WebHosts.start();
        try {
            // The page embeds both links in script JSON with each slash written as "\/", an escape
            // JSON allows.
            hosts.page(FB_PAGE, "<html><head><title>Harbour lights | Facebook</title></head><body><script>"
                    + "{\"browser_native_hd_url\":\"" + hd.replace("/", "\\/") + "\",\"browser_native_sd_url\":\"" + sd.replace("/", "\\/") + "\"}"
                    + "</script></body></html>");
            // All three fail: the first two with a bad HTTP status, the last with a decoding
            // error, whose code the panel is expected to show.
            Media.fail(STREAM, "ERROR_CODE_IO_BAD_HTTP_STATUS");
            Media.fail(hd, "ERROR_CODE_IO_BAD_HTTP_STATUS");
            Media.fail(sd, "ERROR_CODE_DECODING_FAILED");
            Intent intent = RecordListHelper.createPlayerIntent(app, STREAM, "Cat video", FB_PAGE, 0L, true, false);
            ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
            opened.add(c);
            VideoPlayerActivity a = c.get();
            await(() -> a.layoutError.getVisibility() == View.VISIBLE);

            // The link was refreshed (hd), then the other quality tried (sd), then the panel shown.
            assertEquals(java.util.Arrays.asList(STREAM, hd, sd), Media.loads);
            assertTrue(a.tvErrorText.getText().toString().contains("ERROR_CODE_DECODING_FAILED"));

            // hd now plays, and retry is expected to load hd again rather than the original
            // STREAM.
            Media.serve(hd, 600_000L);
            a.btnRetry.performClick();
            await(() -> a.player != null && player(a).D() == 3);
            assertEquals(hd, player(a).getMediaUri());
            assertEquals(View.GONE, a.layoutError.getVisibility());
        } finally {
            hosts.close();
        }
    }

    @Test
    public void speedMenuSetsThePlayerSpeedAndLabel() throws Exception {
        VideoPlayerActivity a = open(0L, true).get();
        a.btnSpeed.performClick();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item id 6 is expected to set 2.0x, and the button label becomes the speed followed
        // by "x ▾".
        assertTrue(menu.getMenu().performIdentifierAction(6, 0));

        assertEquals(2.0f, player(a).getSpeed(), 0.001f);
        assertEquals("2.0x \u25be", a.btnSpeed.getText().toString());
    }

    @Test
    public void aspectButtonCyclesFitZoomFillAndRotationPillsSetTheMode() throws Exception {
        VideoPlayerActivity a = open(0L, true).get();
        // Each press steps the mode: FIT, then ZOOM, then FILL, which is saved as 3 and labelled
        // "Stretch to Fill".
        a.btnAspectRatio.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, a.playerView.getResizeMode());
        a.btnAspectRatio.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, a.playerView.getResizeMode());
        a.btnAspectRatio.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, a.playerView.getResizeMode());
        assertEquals(3, prefs.getInt("player_aspect_ratio", -1));
        assertEquals("Stretch to Fill", a.tvRatioText.getText().toString());

        a.btnSettings.performClick();
        android.app.Dialog settings = ShadowDialog.getLatestDialog();
        // Each rotation pill saves its mode by name and sets the requested orientation at once.
        settings.findViewById(R.id.btn_rot_landscape).performClick();
        assertEquals("landscape", prefs.getString("player_rotation_mode", null));
        assertEquals(6, a.getRequestedOrientation());
        settings.findViewById(R.id.btn_rot_portrait).performClick();
        assertEquals("portrait", prefs.getString("player_rotation_mode", null));
        assertEquals(1, a.getRequestedOrientation());
    }

    private static void tap(View v, float x, long at) {
        // A tap is a down and an up 40 ms apart, at the given x and at y 100.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at, android.view.MotionEvent.ACTION_DOWN, x, 100f, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + 40, android.view.MotionEvent.ACTION_UP, x, 100f, 0));
    }

    @Test
    public void doubleTapOnASideSeeksTenSecondsWithBadge() throws Exception {
        VideoPlayerActivity a = open(60_000L, true).get();
        // Laid out 1000 px wide, so x 100 is on the left side and x 950 is on the right.
        a.playerView.layout(0, 0, 1000, 500);
        idle(1000);
        long now = android.os.SystemClock.uptimeMillis();
        long before = player(a).w();
        tap(a.playerView, 100f, now);
        // The second tap comes 120 ms after the first and is expected to count as a double tap.
        tap(a.playerView, 100f, now + 120);

        assertEquals(before - 10_000L, player(a).w(), 300L);
        assertEquals(View.VISIBLE, a.layoutSeekLeft.getVisibility());
        assertEquals("-10s", a.tvSeekLeftText.getText().toString());

        idle(1000);
        now = android.os.SystemClock.uptimeMillis();
        before = player(a).w();
        tap(a.playerView, 950f, now);
        tap(a.playerView, 950f, now + 120);
        assertEquals(before + 10_000L, player(a).w(), 300L);
        assertEquals(View.VISIBLE, a.layoutSeekRight.getVisibility());
        assertEquals("+10s", a.tvSeekRightText.getText().toString());
    }

    private static void key(VideoPlayerActivity a, int code) {
        // A full key press, down then up, sent through the activity.
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
    }

    @Test
    public void keysSeekAndTogglePlayback() throws Exception {
        VideoPlayerActivity a = open(60_000L, true).get();
        long before = player(a).w();
        // D-pad left steps back 10 s, within 300 ms.
        key(a, android.view.KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(before - 10_000L, player(a).w(), 300L);

        // Play/pause toggles; MEDIA_PLAY then resumes, and fast-forward steps 10 s ahead.
        key(a, android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(player(a).f());
        assertTrue(a.playerView.c());
        key(a, android.view.KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(player(a).f());
        before = player(a).w();
        key(a, android.view.KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertEquals(before + 10_000L, player(a).w(), 300L);
    }

    private static android.app.Dialog openSettings(VideoPlayerActivity a) {
        a.btnSettings.performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void clearPositionsZeroesTheHistoryHereAndInTheCloudAndDropsSavedPositions() throws Exception {
        com.google.firebase.auth.FirebaseAuth auth = com.google.firebase.auth.FirebaseAuth.getInstance();
        // A fresh random address, so the account is new to this test.
        String email = "user-" + java.util.UUID.randomUUID() + "@example.com";
        auth.seedAccount(email, "pw");
        auth.signInWithEmailAndPassword(email, "pw");
        // Lets the sign-in finish before HistoryStore asks for the user id.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // A page of its own, so no progress that other players left in HistoryStore applies.
            String page = "https://www.example.com/clip/watched";
            ShareRecord watched = new ShareRecord("r1", "Cat video", page, STREAM, "HD", 1L, 30_000L, 600_000L, false, "", "", "", "");
            new HistoryManager(app).saveShareHistory(Collections.singletonList(watched));
            // The signed-in user's cloud history document gets the same record as its one item, so
            // clearing has a cloud copy to zero.
            com.google.firebase.firestore.DocumentReference doc =
                    HistoryStore.INSTANCE.historyDocument(HistoryStore.INSTANCE.requireUserId());
            doc.set(java.util.Map.of("items", List.of(watched.toFirestoreMap())));
            // Remembering is off, so the playing screen writes no position of its own.
            prefs.edit().putLong("player_pos_" + page.hashCode(), 30_000L).putBoolean("player_remember_position", false).commit();
            ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class,
                    RecordListHelper.createPlayerIntent(app, STREAM, "Cat video", page, 0L, true, false)).setup();
            opened.add(c);

            // Clear is pressed in the settings dialog, and the main looper then runs the writes it
            // starts.
            openSettings(c.get()).findViewById(R.id.btn_clear_positions).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.player_cleared_positions_msg), ShadowToast.getTextOfLatestToast());
            // -1 is the default, so the page key is removed, not just set to 0.
            assertEquals(-1L, prefs.getLong("player_pos_" + page.hashCode(), -1L));
            // The local record is zeroed, and so is the copy read back from the server.
            assertEquals(0L, new HistoryManager(app).findShared(page).getLastPositionMs());
            List<ShareRecord> cloud = HistoryStore.parseShareRecords(
                    doc.get(com.google.firebase.firestore.Source.SERVER).getResult().get("items"));
            assertEquals(0L, cloud.get(0).getLastPositionMs());
        } finally {
            // Stops HistoryStore listening and signs out even when an assert failed, so later
            // tests start signed out.
            HistoryStore.INSTANCE.stopListening(true);
            auth.signOut();
        }
    }

    @Test
    public void sleepTimerPresetPausesSavesAndTellsAndOffCancels() throws Exception {
        // An hour-long stream, so the 15-minute timer runs out before the stream ends.
        Media.serve(STREAM, 3_600_000L);
        VideoPlayerActivity a = open(0L, true).get();
        android.app.Dialog settings = openSettings(a);
        settings.findViewById(R.id.btn_timer_15).performClick();
        assertEquals(app.getString(R.string.player_sleep_timer_set, 15), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.tvSleepTimerBadge.getVisibility());

        // Fifteen minutes plus a second of looper time; the position saved at the stop is about
        // 900 000 ms (15 × 60 000), within 1.5 s.
        idle(15 * 60_000L + 1000L);
        assertFalse(player(a).f());
        assertEquals(900_000L, prefs.getLong("player_pos_" + STREAM.hashCode(), -1), 1500L);
        assertEquals(app.getString(R.string.player_sleep_timer_finished), ShadowToast.getTextOfLatestToast());

        // Setting 30 and then off shows that cancelling clears a running timer: the badge is
        // hidden and the end time is back to 0.
        settings.findViewById(R.id.btn_timer_30).performClick();
        settings.findViewById(R.id.btn_timer_off).performClick();
        assertEquals(app.getString(R.string.player_sleep_timer_cancelled), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.tvSleepTimerBadge.getVisibility());
        assertEquals(0L, a.sleepTimerEndMs);
    }

    @Test
    public void clockAndEndTimeSwitchesShowTheOverlayAndCornerPillsMoveIt() throws Exception {
        VideoPlayerActivity a = open(0L, true).get();
        assertEquals(View.GONE, a.layoutClockOverlay.getVisibility());
        android.app.Dialog settings = openSettings(a);
        ((android.widget.CompoundButton) settings.findViewById(R.id.switch_show_clock)).setChecked(true);
        assertEquals(View.VISIBLE, a.layoutClockOverlay.getVisibility());
        assertEquals(View.VISIBLE, a.tvOverlayCurrentTime.getVisibility());
        ((android.widget.CompoundButton) settings.findViewById(R.id.switch_show_end_time)).setChecked(true);
        assertEquals(View.VISIBLE, a.layoutOverlayEndTime.getVisibility());
        // The end time is filled in, not left at the "--:--" placeholder.
        assertFalse("--:--".equals(a.tvOverlayEndTime.getText().toString()));

        // The bottom-left pill saves "bottom_left" and sets the overlay's gravity to START |
        // BOTTOM.
        settings.findViewById(R.id.btn_clock_pos_bl).performClick();
        assertEquals("bottom_left", prefs.getString("player_clock_position", null));
        android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) a.layoutClockOverlay.getLayoutParams();
        assertEquals(android.view.Gravity.START | android.view.Gravity.BOTTOM, lp.gravity);
    }

    @Test
    public void settingsSwitchesAreSavedAndApplied() throws Exception {
        VideoPlayerActivity a = open(60_000L, true).get();
        android.app.Dialog settings = openSettings(a);
        int[] ids = {R.id.switch_swipe_gestures, R.id.switch_double_tap_seek, R.id.switch_background_play,
                R.id.switch_show_clock, R.id.switch_show_end_time, R.id.switch_remember_position};
        String[] keys = {"player_swipe_gestures", "player_double_tap_seek", "player_background_play",
                "player_show_clock", "player_show_end_time", "player_remember_position"};
        for (int i = 0; i < ids.length; i++) {
            android.widget.CompoundButton sw = settings.findViewById(ids[i]);
            // Each switch is flipped from whatever it holds; reading back with the old value as
            // default makes a missing write fail too.
            boolean was = sw.isChecked();
            sw.setChecked(!was);
            assertEquals(keys[i], !was, prefs.getBoolean(keys[i], was));
        }
        // Swipe gestures off brings the rewind/forward buttons back.
        assertEquals(View.VISIBLE, a.playerView.findViewById(R.id.container_rewind).getVisibility());
        // Double-tap seek off: the D-pad no longer seeks.
        long before = player(a).w();
        key(a, android.view.KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(before, player(a).w(), 300L);
        // Remember position off: pausing saves nothing.
        c(a).pause();
        assertFalse(prefs.contains("player_pos_" + STREAM.hashCode()));
    }

    @Test
    public void rewindAndForwardButtonsShowOnlyWithSwipeGesturesOffAndStepTenSeconds() throws Exception {
        VideoPlayerActivity a = open(40_000L, true).get();
        a.playerView.h();
        View rewind = a.playerView.findViewById(R.id.exo_rew);
        View forward = a.playerView.findViewById(R.id.exo_ffwd);
        // With swipe gestures on, the step buttons are not shown.
        assertFalse(rewind.isShown());
        assertFalse(forward.isShown());

        ((android.widget.CompoundButton) openSettings(a).findViewById(R.id.switch_swipe_gestures)).setChecked(false);
        assertTrue(rewind.isShown());
        assertTrue(forward.isShown());
        rewind.performClick();
        // Rewind from 40 000 lands at 30 000.
        assertEquals(30_000L, player(a).w(), 300L);
        player(a).j(5, 40_000L);
        forward.performClick();
        // Forward is expected at 50 000, 10 s past the 40 000 the j call is given.
        assertEquals(50_000L, player(a).w(), 300L);
    }

    private ActivityController<VideoPlayerActivity> c(VideoPlayerActivity a) {
        // Finds the controller that opened a, and fails if a was not added to opened.
        for (ActivityController<VideoPlayerActivity> c : opened) if (c.get() == a) return c;
        throw new AssertionError();
    }

    @Test
    public void leavingWhilePlayingStartsBackgroundAudioWithPauseAction() throws Exception {
        ActivityController<VideoPlayerActivity> c = open(0L, true);
        VideoPlayerActivity a = c.get();
        // Pausing while playing, with background play left as it is, starts BackgroundAudioService
        // with the title while the player keeps going.
        c.pause();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackgroundAudioService.class.getName(), started.getComponent().getClassName());
        assertEquals("Cat video", started.getStringExtra("extra_title"));
        assertTrue(player(a).f());

        // Building the service from the started intent gives its foreground notification, whose
        // first action is Pause.
        BackgroundAudioService service = Robolectric.buildService(BackgroundAudioService.class, started).create().startCommand(0, 1).get();
        android.app.Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("Pause", n.actions[0].title.toString());
        Intent pause = new Intent(app, BackgroundAudioService.class).setAction(BackgroundAudioService.ACTION_PAUSE);
        // A pause intent to a second service instance pauses the activity's player, so the service
        // and the activity act on the same player.
        Robolectric.buildService(BackgroundAudioService.class, pause).create().startCommand(0, 2);
        assertFalse(player(a).f());

        // Coming back to the screen stops the service.
        c.resume();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(BackgroundAudioService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void withBackgroundPlayOffLeavingEntersPictureInPicture() throws Exception {
        prefs.edit().putBoolean("player_background_play", false).commit();
        ActivityController<VideoPlayerActivity> c = open(0L, true);
        // With background play off, leaving the screen goes to picture-in-picture.
        c.userLeaving();

        assertTrue(c.get().isInPictureInPictureMode());
    }

    @Test
    public void audioOutputLostPausesAndTells() throws Exception {
        VideoPlayerActivity a = open(0L, true).get();
        idle(2000);
        // The noisy-audio broadcast pauses playback and shows the disconnect toast.
        app.sendBroadcast(new Intent(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(100);

        assertFalse(player(a).f());
        assertEquals(app.getString(R.string.player_bluetooth_disconnected_paused), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void castButtonHandsTheStreamToMainActivityAndCloses() throws Exception {
        VideoPlayerActivity a = open(42_000L, true).get();
        // Cast passes the stream, title, page and current position to MainActivity and finishes
        // this screen; the position is 42 000 within 300 ms.
        a.btnCast.performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(STREAM, next.getStringExtra("cast_url"));
        assertEquals("Cat video", next.getStringExtra("cast_title"));
        assertEquals(PAGE, next.getStringExtra("cast_orig_url"));
        assertEquals(42_000L, next.getLongExtra("cast_start_pos", -1), 300L);
        assertTrue(a.isFinishing());
    }

    @Test
    public void tvSpeedDialogSetsThePlayerSpeedAndLabel() throws Exception {
        // With the leanback feature, the speed button opens an alert dialog list instead of the
        // popup menu, and item 4 is expected to set 1.5x.
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_LEANBACK, true);
        VideoPlayerActivity a = open(0L, true).get();
        a.btnSpeed.performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals(1.5f, player(a).getSpeed(), 0.001f);
        assertEquals("1.5x \u25be", a.btnSpeed.getText().toString());
    }

    @Test
    public void customSleepTimerStartsFromTheTypedMinutes() throws Exception {
        VideoPlayerActivity a = open(0L, true).get();
        openSettings(a).findViewById(R.id.btn_timer_custom).performClick();
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The spaces around 20 are accepted, so the typed minutes are trimmed before use.
        editText(ask.getWindow().getDecorView()).setText(" 20 ");
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.player_sleep_timer_set, 20), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.tvSleepTimerBadge.getVisibility());
        // Twenty minutes plus a second of looper time sets the timer off.
        idle(20 * 60_000L + 1000L);
        assertFalse(player(a).f());
        assertEquals(app.getString(R.string.player_sleep_timer_finished), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search of the view tree for the first EditText; returns null when there is none.
     */
    private static android.widget.EditText editText(View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.EditText found = editText(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
