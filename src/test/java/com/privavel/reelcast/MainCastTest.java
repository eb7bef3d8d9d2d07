/*
 * Drives MainActivity under Robolectric with a fresh Firebase account, and checks what reaches the
 * Cast session's RemoteMediaClient and what the now-playing bar shows. Each test runs between
 * openSignedIn and close, which reset the static history state, the cast session and the sign-in,
 * since these outlive a single activity. Media reaches the screen in two ways: pending-video
 * extras, or the cast_* extras that castFromPlayer delivers through a pause, a new intent and a
 * resume. pickDevice selects the first route in the picker dialog. Most tests pick a device first,
 * so the stream loads at once instead of opening the picker.
 */
package com.privavel.reelcast;

import static app.ui.GateTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.HistoryManager;
import app.ui.HistoryStore;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Casting from the main screen to the Cast stand-in's device, and the now-playing bar. */
@RunWith(RobolectricTestRunner.class)
public class MainCastTest {
    /**
     * Application context used to reach the shared CastContext; that context outlives each
     * activity, so the session it holds has to be ended in close.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Fixed stream and page links used as content ids and history keys; PAGE + "1" names the
     * second seeded row.
     */
    private static final String STREAM = "https://video.xx.fbcdn.net/v/t42/hd.mp4";
    private static final String PAGE = "https://www.facebook.com/reel/77";
    private static final String SD_STREAM = "https://video.xx.fbcdn.net/v/t42/sd.mp4";

    @Before
    public void openSignedIn() {
        // The static cache and the pending URL survive between tests in the same process, so they
        // are cleared before the new activity reads them.
        HistoryManager.shareHistoryCache = null;
        HistoryStore.INSTANCE.setPendingUrl(null);
        SplashActivity.splashShown = true;
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // A random address gives each test its own account, and so its own empty cloud history.
        String email = "user-" + UUID.randomUUID() + "@example.com";
        auth.seedAccount(email, "pw");
        auth.signInWithEmailAndPassword(email, "pw");
        // Lets the sign-in callbacks run on the paused main looper before the activity is built,
        // so the activity starts signed in.
        idle(100);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Runs the work that setup posted, such as the first history load.
        idle(100);
    }

    @After
    public void close() {
        // Ends the session before the activity goes, so this test's cast is not current in the
        // next test; true also asks the receiver to stop casting.
        CastContext.getSharedInstance(app).getSessionManager().endCurrentSession(true);
        controller.destroy();
        HistoryStore.INSTANCE.stopListening(true);
        FirebaseAuth.getInstance().signOut();
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due in that
        // time, including delayed position polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private RemoteMediaClient client() {
        // Assumes a session is current; it is called only after a device has been picked or a
        // session started.
        return CastContext.getSharedInstance(app).getSessionManager().getCurrentCastSession().getRemoteMediaClient();
    }

    /** The player's cast button hands the stream back to the main screen (onNewIntent, then onResume). */
    private void castFromPlayer(long startMs) {
        castFromPlayer(STREAM, PAGE, startMs);
    }

    private void castFromPlayer(String stream, String page, long startMs) {
        // cast_start_pos carries the start position in milliseconds, and cast_orig_url carries the
        // page that the history row is keyed by.
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW).setClass(app, MainActivity.class)
                .putExtra("cast_url", stream).putExtra("cast_title", "Harbour").putExtra("cast_orig_url", page)
                .putExtra("cast_start_pos", startMs)).resume();
        // MainActivity removes the extra once it has taken the request, so waiting for that keeps
        // the assertions from running before the cast is handled.
        waitUntil(() -> !main.getIntent().hasExtra("cast_url"));
        idle(100);
    }

    private void pickDevice() {
        // The route button opens a picker dialog, and clicking item 0 selects the first listed
        // device and starts a session.
        main.findViewById(R.id.media_route_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        idle(100);
    }

    @Test
    public void pickingADeviceCastsTheSharedVideoWaitingForIt() {
        // The activity gets pending-video extras while no session exists, so nothing can load
        // until a device is picked.
        controller.pause().newIntent(new Intent(app, MainActivity.class).putExtra("PENDING_VIDEO_URL", STREAM)
                .putExtra("PENDING_ORIGINAL_URL", PAGE).putExtra("PENDING_TITLE", "Harbour")).resume();
        // Waits until the activity has consumed the pending extras, so that the pick finds the
        // video waiting.
        waitUntil(() -> !main.getIntent().hasExtra("PENDING_VIDEO_URL"));
        pickDevice();
        CastSession session = CastContext.getSharedInstance(app).getSessionManager().getCurrentCastSession();
        assertEquals(STREAM, session.getRemoteMediaClient().getMediaInfo().getContentId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_now_playing).getVisibility());
    }

    @Test
    public void playerCastButtonWithoutADeviceOpensThePickerAndThePickCastsFromThePosition() {
        castFromPlayer(20_000L);
        // No activity is started: with no session, the cast request stays on the main screen and
        // shows the picker.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        shadowOf(picker).clickOnItem(0);
        idle(100);
        assertEquals(STREAM, client().getMediaInfo().getContentId());
        // The check is at-least rather than equal, because the approximate position can move on
        // once playback runs: 20_000 is requested and 20_000 or more is read back.
        assertTrue(client().getApproximateStreamPosition() >= 20_000L);
    }

    @Test
    public void castSendsStreamTitleStartRateAndRepeat() {
        // Stores 3.0 as the preferred speed before casting, so the cast has to carry it.
        main.historyManager.prefs.edit().putFloat("preferred_speed", 3.0f).commit();
        pickDevice();
        castFromPlayer(15_000L);
        RemoteMediaClient client = client();
        assertEquals(STREAM, client.getMediaInfo().getContentId());
        assertEquals("Harbour", client.getMediaInfo().getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertTrue(client.getApproximateStreamPosition() >= 15_000L);
        // Single-item repeat is the mode the cast is loaded with.
        assertEquals(MediaStatus.REPEAT_MODE_REPEAT_SINGLE, client.getMediaStatus().getQueueRepeatMode());
        // 3.0x is loaded at 2.0 (the clamp) and set once the receiver reports PLAYING.
        assertEquals(null, main.savedSpeed);
        assertEquals(3.0, client.getMediaStatus().getPlaybackRate(), 0.001);
        assertEquals("Harbour", ((TextView) main.findViewById(R.id.tv_np_title)).getText().toString());
    }

    @Test
    public void nowPlayingBarControlsReachTheDevice() {
        pickDevice();
        castFromPlayer(30_000L);
        main.findViewById(R.id.btn_np_play_pause).performClick();
        // One press pauses the device, and the button then offers Play.
        assertFalse(client().isPlaying());
        assertEquals("Play", ((TextView) main.findViewById(R.id.btn_np_play_pause)).getText().toString());
        long paused = client().getApproximateStreamPosition();
        main.findViewById(R.id.btn_np_rewind).performClick();
        // Rewind moves back exactly 10 seconds from the paused position; the position does not
        // advance while paused, so equality holds.
        assertEquals(paused - 10_000L, client().getApproximateStreamPosition());
        main.findViewById(R.id.btn_np_speed).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly; the item at index 6 is the one these assertions tie
        // to 2.5x.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(6));
        assertEquals(2.5, client().getMediaStatus().getPlaybackRate(), 0.001);
        // The chosen speed is also kept as the preferred speed for later casts.
        assertEquals(2.5f, main.historyManager.getPreferredSpeed(), 0.001f);
        main.findViewById(R.id.btn_np_repeat).performClick();
        // Repeat starts as REPEAT_SINGLE, so one press turns it off.
        assertEquals(MediaStatus.REPEAT_MODE_REPEAT_OFF, client().getMediaStatus().getQueueRepeatMode());
        main.findViewById(R.id.btn_np_stop).performClick();
        // Stop hides the bar and leaves the receiver idle.
        assertEquals(View.GONE, main.findViewById(R.id.layout_now_playing).getVisibility());
        assertEquals(MediaStatus.PLAYER_STATE_IDLE, client().getMediaStatus().getPlayerState());
    }

    @Test
    public void draggingTheNowPlayingSliderSeeksTheDevice() {
        pickDevice();
        castFromPlayer(30_000L);
        // Gives the media a length of 120 seconds so the slider has a range; idle(1000) lets the
        // bar pick that length up.
        client().setMediaDuration(120_000L);
        idle(1000);
        com.google.android.material.slider.Slider slider = main.findViewById(R.id.slider_np_progress);
        slider.setValue(90f);
        // setValue only moves the thumb; the stop-tracking callback is what the bar acts on to
        // seek.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // The slider works in seconds here: 90 becomes 90_000 ms on the device, within one second.
        assertEquals(90_000L, client().getApproximateStreamPosition(), 1_000L);
    }

    /** Two history rows, "Harbour" (PAGE, its stream link given) above "Dogs", as the list shows them. */
    private void seedTwo(String harbourStream) {
        // Created times of 2000 and 1000 put Harbour above Dogs; Dogs always uses STREAM, while
        // Harbour's stream is the argument.
        java.util.List<ShareRecord> two = java.util.List.of(
                new ShareRecord(PAGE, "Harbour", PAGE, harbourStream, "HD", 2000L, 0L, 0L, false, "", "", "", ""),
                new ShareRecord(PAGE + "1", "Dogs", PAGE + "1", STREAM, "HD", 1000L, 0L, 0L, false, "", "", "", ""));
        // Into the signed-in user's cloud history as well, as a sync would leave it.
        HistoryStore.INSTANCE.runHistoryTransaction(main.historyManager, null, records -> { records.addAll(two); return kotlin.Unit.INSTANCE; });
        idle(100);
        // Rebuilds the list so the rows are on screen and can be clicked.
        main.refreshHistoryList();
    }

    @Test
    public void castingARowWhoseLinkExpiredRefreshesItThenGivesGoAndPasteBack() throws Exception {
        // The oe value is the hex of the epoch second one hour from now, so this link has not
        // expired.
        String fresh = "https://video.xx.fbcdn.net/v/t42/sd.mp4?oe=" + Long.toHexString(System.currentTimeMillis() / 1000 + 3600);
        // Harbour's stored link keeps a fixed oe value instead, so casting it has to go back to
        // the page for a new link.
        seedTwo(STREAM + "?oe=5F000000");
        pickDevice();
        try (standin.WebHosts hosts = standin.WebHosts.start()) {
            // The page holds the fresh link in script JSON with slashes escaped as \/, which is
            // the form the extractor is given here.
            hosts.page(PAGE, "<html><head><title>Harbour | Facebook</title></head><body><script>{\"browser_native_sd_url\":\""
                    + fresh.replace("/", "\\/") + "\"}</script></body></html>");
            ((RecyclerView) main.findViewById(R.id.rv_history)).getChildAt(0).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_detail_phone_play).performClick();
            // Waits in real time, because the page fetch runs off the main thread.
            waitUntil(() -> client().getMediaInfo() != null);
        }
        assertEquals(fresh, client().getMediaInfo().getContentId());
        // After the refresh, the loading overlay is hidden and both Go and Paste are enabled
        // again.
        assertEquals(View.GONE, main.findViewById(R.id.layout_extract_loading).getVisibility());
        assertTrue(main.findViewById(R.id.btn_cast).isEnabled());
        assertTrue(main.findViewById(R.id.btn_paste).isEnabled());
    }

    @Test
    public void reopeningTheAppDuringACastShowsTheTitleAndThePause() {
        pickDevice();
        castFromPlayer(0L);
        client().pause();
        // Tears the activity down while the session lives on in the shared CastContext, so the new
        // activity has to read its state from the session.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        assertEquals("Harbour", ((TextView) main.findViewById(R.id.tv_np_title)).getText().toString());
        // The device was paused, so the rebuilt bar offers Play.
        assertEquals("Play", ((TextView) main.findViewById(R.id.btn_np_play_pause)).getText().toString());
    }

    @Test
    public void afterAReopenTheBarFollowsTheDeviceAndThePositionIsSaved() {
        seedTwo(SD_STREAM);
        pickDevice();
        // Casts the Dogs row, whose page is PAGE + "1".
        castFromPlayer(STREAM, PAGE + "1", 0L);
        client().setMediaDuration(120_000L);
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TextView time = main.findViewById(R.id.tv_np_time);
        String atReopen = time.getText().toString();
        // Twenty simulated seconds of position polling; the cache is then dropped so that a new
        // HistoryManager reads the saved record from storage.
        idle(20_000);
        HistoryManager.shareHistoryCache = null;
        assertTrue(new HistoryManager(app).findShared(PAGE + "1").getLastPositionMs() >= 15_000L);
        // The time label has changed since the reopen, so the rebuilt bar is still following the
        // device.
        assertFalse(atReopen.equals(time.getText().toString()));
    }

    @Test
    public void aRecordOfUnknownLengthDoesNotTakeTheLengthOfTheOnePlayedBefore() {
        seedTwo(SD_STREAM);
        pickDevice();
        castFromPlayer(SD_STREAM, PAGE, 0L);
        // The first cast is given a length of 240 seconds before the second cast starts.
        client().setMediaDuration(240_000L);
        idle(3000);
        castFromPlayer(STREAM, PAGE + "1", 0L);
        idle(3000);
        // Row 1 is Dogs, below Harbour; its length stays 0 because it was never measured, rather
        // than taking the 240_000 of the cast before it.
        java.util.List<ShareRecord> shown = HistoryStore.INSTANCE.applyPendingUrlOverride(main.historyManager.getShareHistory());
        assertEquals(PAGE + "1", shown.get(1).getOriginalUrl());
        assertEquals(0L, shown.get(1).getDurationMs());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void atThreeTwentyByFourSeventyASearchResultCanBeScrolledTo() {
        seedTwo(STREAM);
        pickDevice();
        castFromPlayer(0L);
        main.findViewById(R.id.btn_search_toggle).performClick();
        ((TextView) main.findViewById(R.id.edt_history_search)).setText("harb");
        idle(100);
        // The user scrolls the screen down to the list.
        android.view.ViewGroup scroll = main.findViewById(R.id.nested_scroll_history);
        // Scrolls down by the full height of the content, as far as the screen goes.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        View card = ((RecyclerView) main.findViewById(R.id.rv_history)).getChildAt(0);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(card.getGlobalVisibleRect(seen));
        // The whole card must be on screen, not just part of it.
        assertEquals(card.getHeight(), seen.height());
    }

    @Test
    public void progressIsStoredAndShown() {
        // A single locally stored row for PAGE, which will hold the progress.
        main.historyManager.saveShareHistory(java.util.List.of(new ShareRecord(PAGE, "Harbour", PAGE, STREAM, "HD", 1000L, 0L, 0L, false, "", "", "", "")));
        pickDevice();
        castFromPlayer(0L);
        client().setMediaDuration(60_000L);
        // Three simulated seconds of playback from 0 before the record is read back.
        idle(3000);
        HistoryManager.shareHistoryCache = null;
        long stored = new HistoryManager(app).findShared(PAGE).getLastPositionMs();
        // At least 1000 ms after three seconds shows that progress is written while casting.
        assertTrue("stored " + stored, stored >= 1000L);
        // A length of 60_000 ms is shown as 1:00 after the slash.
        assertTrue(((TextView) main.findViewById(R.id.tv_np_time)).getText().toString().endsWith("/ 1:00"));
    }
}
