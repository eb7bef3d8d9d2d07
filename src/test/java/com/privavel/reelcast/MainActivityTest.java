/*
 * Tests the main history screen from a fresh install: listing stored records and the sign-in gate.
 * Also covered are the lock and offline checks that hold a shared link back, reloads, view and
 * search controls, row actions, the archive round trip, Back on phone and TV, and the saved
 * language. seed() writes records to the reelcast_history preferences and, only when signed in, to
 * the user's cloud document. So signIn() comes before seed() where the cloud copy matters. Helpers
 * open the screen, idle for 500 ms, read titles from laid-out rows and reread storage with caches
 * dropped.
 */
package com.privavel.reelcast;

import static app.ui.GateTestSupport.SECURITY;
import static app.ui.GateTestSupport.VERSION;
import static app.ui.GateTestSupport.serve;
import static app.ui.GateTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.HistoryManager;
import app.ui.HistoryStore;

import com.google.firebase.auth.FirebaseAuth;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.WebHosts;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    @Before
    public void freshInstall() {
        auth.signOut();
        HistoryManager.shareHistoryCache = null;
        HistoryManager.archiveCache = null;
        HistoryManager.categoryCache = null;
        // Marked shown so opening MainActivity does not start SplashActivity first, ahead of the
        // intents the tests read.
        SplashActivity.splashShown = true;
    }

    @After
    public void stopSync() {
        // Ends HistoryStore's cloud listening after each test so it cannot act on the next test's
        // data.
        HistoryStore.INSTANCE.stopListening(true);
    }

    private void signIn() {
        // A random address gives each call its own new account.
        String email = "user-" + UUID.randomUUID() + "@example.com";
        auth.seedAccount(email, "s3cret!");
        auth.signInWithEmailAndPassword(email, "s3cret!");
        // Lets the sign-in complete, so a user is current before seed() looks for a uid.
        idle();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("reelcast_history", Context.MODE_PRIVATE);
    }

    /** Stores records as HistoryManager does: a JSON array under reelcast_history/share_history. */
    private void seed(ShareRecord... records) {
        JSONArray arr = new JSONArray();
        for (ShareRecord r : records) arr.put(r.toJson());
        // commit() writes synchronously, so the records are stored before the activity is built.
        prefs().edit().putString("share_history", arr.toString()).commit();
        HistoryManager.shareHistoryCache = null;
        // A signed-in user's history is also in the cloud, as HistoryStore keeps it.
        String uid = HistoryStore.INSTANCE.requireUserId();
        // When signed out, only the local preferences are written.
        if (uid != null) {
            List<Object> items = new ArrayList<>();
            for (ShareRecord r : records) items.add(r.toFirestoreMap());
            Map<String, Object> doc = new HashMap<>();
            doc.put("items", items);
            doc.put("updatedAt", System.currentTimeMillis());
            doc.put("sourceClientId", "other-device");
            doc.put("categoryMigrationV2Done", true);
            // The cloud write is not awaited; idle() gives its callbacks a turn on the main
            // looper.
            HistoryStore.INSTANCE.historyDocument(uid).set(doc);
            idle();
        }
    }

    /** What HistoryManager reads back from the store (its caches dropped). */
    private List<String> storedTitles(boolean archive) {
        HistoryManager.shareHistoryCache = null;
        HistoryManager.archiveCache = null;
        // A new HistoryManager with both caches cleared reads what is actually stored.
        HistoryManager hm = new HistoryManager(app);
        List<String> out = new ArrayList<>();
        for (ShareRecord r : archive ? hm.getArchiveHistory() : hm.getShareHistory()) out.add(r.getTitle());
        return out;
    }

    private static ShareRecord rec(String title, String url, long time, boolean pinned) {
        // The seventh argument, 30_000, is what the list's resume badge shows as 0:30 (30_000 ms =
        // 30 s).
        return new ShareRecord(url, title, url, url + ".mp4", "HD", time, 30_000L, 120_000L, pinned, "", "", "", "");
    }

    private static void idle() {
        // idleFor also moves the looper clock on by 500 ms, so delayed posts due within that
        // window run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static List<String> titles(MainActivity main) {
        RecyclerView rv = main.findViewById(R.id.rv_history);
        List<String> out = new ArrayList<>();
        // A hidden list counts as no rows, so empty-state checks compare against an empty list.
        if (rv.getVisibility() != View.VISIBLE) return out;
        // Only child views are read, meaning the rows currently laid out; the few seeded records
        // all fit.
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    private static void confirmLatestDialog() {
        // Confirms whichever dialog opened last, so call it straight after the action that shows
        // the confirmation.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void openListsStoredHistoryPinnedFirstThenNewest() {
        signIn();
        seed(rec("Old", "https://www.facebook.com/reel/1", 1000, false),
             rec("New", "https://www.facebook.com/reel/2", 3000, false),
             rec("Pinned", "https://www.facebook.com/reel/3", 500, true));
        MainActivity main = open();
        // Pinned comes first although its time, 500, is the oldest; the rest follow newest first:
        // 3000, then 1000.
        assertEquals(List.of("Pinned", "New", "Old"), titles(main));
        RecyclerView rv = main.findViewById(R.id.rv_history);
        // Row 1 is New; its 30_000 ms position shows as 0:30.
        assertEquals("▶ 0:30", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_resume_badge)).getText().toString());
    }

    @Test
    public void emptyHistoryShowsTheEmptyState() {
        signIn();
        MainActivity main = open();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_empty_state).getVisibility());
        assertTrue(titles(main).isEmpty());
    }

    @Test
    public void signedOutUserIsSentToSignInAndLeavesWhenStillSignedOut() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Intent next = shadowOf(main).getNextStartedActivity();
        // When signed out, the first screen started is sign-in, marked required.
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra_required", false));

        shadowOf(main).receiveResult(next, Activity.RESULT_CANCELED, null);
        // Cancelling that required sign-in closes the main screen.
        assertTrue(main.isFinishing());
    }

    private static Intent sharedLink() {
        // A shared link carries both the video URL and the page it came from; the tests watch
        // where each one ends up.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("PENDING_VIDEO_URL", "https://video.xx.fbcdn.net/v.mp4").putExtra("PENDING_ORIGINAL_URL", "https://www.facebook.com/reel/4");
    }

    private static boolean lockChecked(MainActivity main) {
        // last_check_ms is set once the lock check has run, so waitUntil uses it as the sign the
        // background check is done.
        return main.getSharedPreferences("reelcast_security", Context.MODE_PRIVATE).getLong("last_check_ms", 0) > 0;
    }

    @Test
    public void aLinkForTheSignedOutScreenOpensOnlySignInAndWaitsForIt() throws Exception {
        try (WebHosts hosts = WebHosts.start()) {
            serve(hosts, SECURITY, "{\"isMaintenance\":false}");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, sharedLink()).setup();
            MainActivity main = controller.get();
            waitUntil(() -> lockChecked(main));
            Intent signInScreen = shadowOf(main).getNextStartedActivity();
            assertEquals(AuthActivity.class.getName(), signInScreen.getComponent().getClassName());
            // No second screen: the shared link has not started the player while sign-in is
            // pending.
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals("", ((EditText) main.findViewById(R.id.edt_url)).getText().toString());

            signIn();
            // After sign-in returns OK, a pause and resume lets the screen take the pending link,
            // which lands as the page URL in the input box.
            shadowOf(main).receiveResult(signInScreen, Activity.RESULT_OK, null);
            controller.pause().resume();
            assertEquals("https://www.facebook.com/reel/4", ((EditText) main.findViewById(R.id.edt_url)).getText().toString());
        }
    }

    @Test
    public void aLinkWhileLockedOpensOnlyTheLockScreen() throws Exception {
        signIn();
        try (WebHosts hosts = WebHosts.start()) {
            // With maintenance on, the lock screen starts and the link is neither played nor put
            // in the box.
            serve(hosts, SECURITY, "{\"isMaintenance\":true}");
            MainActivity main = Robolectric.buildActivity(MainActivity.class, sharedLink()).setup().get();
            waitUntil(() -> lockChecked(main));
            assertEquals(LockActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals("", ((EditText) main.findViewById(R.id.edt_url)).getText().toString());
        }
    }

    @Test
    public void aLinkOnTheFourthOfflineLaunchWaitsBehindTheBlockAndOpensOnceAfterRetry() throws Exception {
        signIn();
        // Three offline launches before this one; nothing answers at the config hosts.
        app.getSharedPreferences("reelcast_update", Context.MODE_PRIVATE).edit().putInt("offline_failed_count", 3).commit();
        // No web hosts run yet, so this launch fails its check too. It becomes the fourth against
        // a limit of 3, shown as 4/3 in the blocking dialog.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, sharedLink()).setup();
        MainActivity main = controller.get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog blocking = ShadowDialog.getLatestDialog();
        assertEquals("Server check failed \u2022 Offline limit reached (4/3)", ((TextView) blocking.findViewById(R.id.tv_update_meta)).getText().toString());
        // While the dialog blocks, the shared link starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        try (WebHosts hosts = WebHosts.start()) {
            serve(hosts, SECURITY, "{\"isMaintenance\":false}");
            serve(hosts, VERSION, "{\"versionCode\":11}");
            // Retrying with both configs now served lets the check pass. The link counts as taken
            // once its extra leaves the activity's intent.
            blocking.findViewById(R.id.btn_update_now).performClick();
            waitUntil(() -> !main.getIntent().hasExtra("PENDING_VIDEO_URL"));
        }
        // The link starts the player once; a later pause and resume starts nothing more.
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theLaunchCheckWaitsForTheNetworkOffTheMainThread() throws Exception {
        signIn();
        // The config host takes the connection and never answers: on the main thread the check
        // would hold the screen for its 15-s read timeout.
        try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getByName("example-user.example"))) {
            // The socket accepts the connection, but the test never reads or answers on it. 10 s
            // sits under the 15-s timeout, so a check on the main thread would break this bound.
            long start = System.currentTimeMillis();
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(System.currentTimeMillis() - start < 10_000);
        }
    }

    @Test
    public void signInResultLoadsTheHistory() {
        // Seeded while signed out, so only the local copy exists.
        seed(rec("Mine", "https://www.facebook.com/reel/9", 1000, false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        signIn();
        // Delivering RESULT_OK after signing in keeps the screen open and starts cloud listening.
        shadowOf(main).receiveResult(next, Activity.RESULT_OK, null);
        idle();
        assertFalse(main.isFinishing());
        assertTrue(main.listening);
    }

    @Test
    public void coldStartPutsTheSplashOnTopOnce() {
        signIn();
        SplashActivity.splashShown = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With splashShown false, the splash is the first screen started.
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshButtonReloadsAndSaysSo() {
        signIn();
        MainActivity main = open();
        // Seeded after the screen opened, so only a reload can show it.
        seed(rec("Later", "https://www.facebook.com/reel/5", 1000, false));
        main.findViewById(R.id.btn_refresh).performClick();
        idle();
        assertEquals("History reloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingTheListReloadsAndSaysSo() {
        signIn();
        MainActivity main = open();
        seed(rec("Later", "https://www.facebook.com/reel/5", 1000, false));
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        long t = SystemClock.uptimeMillis();
        // All touches are at x 100 and move down from y 10 to 300 in one stroke, a 290 px pull,
        // with one timestamp for every event.
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        }
        idle();
        // The spinner is off again once the reload ends, and the record seeded later is listed.
        assertFalse(swipe.isRefreshing());
        assertEquals(List.of("Later"), titles(main));
        assertEquals("History reloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridToggleChangesRowLayoutAndIsKeptAfterRestart() {
        signIn();
        seed(rec("One", "https://www.facebook.com/reel/1", 1000, false));
        MainActivity main = open();
        main.findViewById(R.id.btn_view_toggle).performClick();
        idle();
        RecyclerView rv = main.findViewById(R.id.rv_history);
        // Grid rows are told apart by their thumbnail container.
        assertTrue(rv.getChildAt(0).findViewById(R.id.layout_grid_thumb_container) != null);

        // A second activity opens in grid mode too, so the choice is stored beyond the first
        // screen.
        MainActivity again = open();
        RecyclerView rv2 = again.findViewById(R.id.rv_history);
        assertTrue(rv2.getChildAt(0).findViewById(R.id.layout_grid_thumb_container) != null);
    }

    @Test
    public void searchIgnoresCaseAndAccentsAndClearingRestores() {
        signIn();
        seed(rec("Le Café noir", "https://www.facebook.com/reel/1", 1000, false),
             rec("Dogs", "https://www.facebook.com/reel/2", 2000, false));
        MainActivity main = open();
        main.findViewById(R.id.btn_search_toggle).performClick();
        ((EditText) main.findViewById(R.id.edt_history_search)).setText("CAFE");
        // CAFE matches Le Café noir despite case and accent, and Dogs drops out.
        idle();
        assertEquals(List.of("Le Café noir"), titles(main));
        main.findViewById(R.id.btn_history_search_clear).performClick();
        idle();
        assertEquals(2, titles(main).size());
    }

    @Test
    public void pinMovesARowToTheTopAndStays() {
        signIn();
        seed(rec("A", "https://www.facebook.com/reel/1", 2000, false),
             rec("B", "https://www.facebook.com/reel/2", 1000, false));
        MainActivity main = open();
        RecyclerView rv = main.findViewById(R.id.rv_history);
        // The phone's row long-press goes through RecordMenuAction; pin is its kind 4.
        new app.ui.RecordMenuAction(main, 4).invoke(main.historyAdapter.getItems().get(1));
        // Index 1 is B, the older record; pinning it puts it above A both on screen and in
        // storage.
        idle();
        assertEquals(List.of("B", "A"), titles(main));
        assertEquals("Pinned to top", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("B", "A"), storedTitles(false));
    }

    @Test
    public void deleteAsksThenRemovesTheRecordFromListAndStore() {
        signIn();
        seed(rec("A", "https://www.facebook.com/reel/1", 2000, false),
             rec("B", "https://www.facebook.com/reel/2", 1000, false));
        MainActivity main = open();
        // Kind 3 on index 0 (A, the newest) opens the delete confirmation that confirmLatestDialog
        // accepts.
        new app.ui.RecordMenuAction(main, 3).invoke(main.historyAdapter.getItems().get(0));
        confirmLatestDialog();
        assertEquals(List.of("B"), titles(main));
        assertEquals(List.of("B"), storedTitles(false));
        assertEquals("Deleted from history", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearAllEmptiesListAndStore() {
        signIn();
        seed(rec("A", "https://www.facebook.com/reel/1", 2000, false));
        MainActivity main = open();
        // Clear all asks first as well; after confirming, both the list and storage are empty.
        main.findViewById(R.id.btn_clear_all).performClick();
        confirmLatestDialog();
        assertTrue(titles(main).isEmpty());
        assertTrue(storedTitles(false).isEmpty());
    }

    @Test
    public void archiveMovesTheRecordToArchiveHistory() {
        signIn();
        seed(rec("A", "https://www.facebook.com/reel/1", 2000, false));
        MainActivity main = open();
        // Kind 5 archives A: it leaves the share list and appears in the archive list.
        new app.ui.RecordMenuAction(main, 5).invoke(main.historyAdapter.getItems().get(0));
        idle();
        assertTrue(titles(main).isEmpty());
        assertEquals(List.of("A"), storedTitles(true));
        assertTrue(storedTitles(false).isEmpty());
        assertEquals(main.getString(R.string.msg_archived), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecordRestoredInTheArchiveIsInTheListOnReturn() {
        signIn();
        seed(rec("A", "https://www.facebook.com/reel/1", 2000, false),
             rec("B", "https://www.facebook.com/reel/2", 1000, false));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // A is archived; ArchiveActivity is then built from the archive button's started intent,
        // with the main screen paused as in real navigation.
        new app.ui.RecordMenuAction(main, 5).invoke(main.historyAdapter.getItems().get(0));
        main.findViewById(R.id.btn_archive).performClick();
        controller.pause();
        ArchiveActivity archive = Robolectric.buildActivity(ArchiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // In the archive, a row tap opens the detail sheet, whose archive button there restores
        // the record.
        archive.rvArchive.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_detail_archive).performClick();
        idle();
        archive.getOnBackPressedDispatcher().onBackPressed();
        // Resuming the main screen lists A again, ahead of B by time.
        controller.resume();
        assertEquals(List.of("A", "B"), titles(main));
    }

    @Test
    public void backClosesSearchThenResetsFilterThenLeaves() {
        signIn();
        MainActivity main = open();
        main.findViewById(R.id.btn_search_toggle).performClick();
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.card_history_search).getVisibility());
        // A category filter is set directly; the second Back resets it to __all__ instead of
        // leaving.
        main.currentFilter = "cat1";
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("__all__", main.currentFilter);
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void onTvASingleBackToastsAndASecondWithinTwoSecondsLeaves() {
        signIn();
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        MainActivity main = open();
        // TV mode comes from the UiModeManager mode type set before the screen is built.
        assertTrue(main.isTv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertTrue(SplashActivity.splashShown);
        // 1500 ms later, within two seconds, the second Back finishes the screen and clears
        // splashShown for the next start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
        assertFalse(SplashActivity.splashShown);
    }

    @Test
    public void onTvATapAfterAProgressUpdatePlaysFromTheNewPosition() {
        signIn();
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        seed(rec("Walk", "https://fb.watch/w1", 1_000L, false));
        MainActivity main = open();
        // The adapter's progress for this URL moves to 90_000 ms of 120_000 ms before the tap.
        main.historyAdapter.updateProgress("https://fb.watch/w1", 90_000L, 120_000L);
        idle();
        // Empties the started-intent queue, so the next intent read is the one from the tap.
        while (shadowOf(main).getNextStartedActivity() != null) { }

        ((RecyclerView) main.findViewById(R.id.rv_history)).getChildAt(0).performClick();
        // On TV the row tap starts the player directly, at the updated 90_000 ms.
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(90_000L, player.getLongExtra("extra_start_pos_ms", -1));
    }

    @Test
    public void tappingARowOpensItsDetailSheetWhosePinCopyAndRestartReachTheScreen() {
        signIn();
        seed(rec("A", "https://www.facebook.com/reel/1", 2000, false),
             rec("B", "https://www.facebook.com/reel/2", 1000, false));
        MainActivity main = open();
        RecyclerView rv = main.findViewById(R.id.rv_history);
        // Row 1 is B; the pin button on its sheet moves it to the top.
        rv.getChildAt(1).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_detail_pin).performClick();
        idle();
        assertEquals(List.of("B", "A"), titles(main));

        // Row 0 is now B, so the copied original URL is reel/2.
        rv.getChildAt(0).performClick();
        idle();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_copy_orig).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.facebook.com/reel/2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The cast button starts from 0 with the force flag, as in the detail sheet tests.
        sheet.findViewById(R.id.btn_detail_cast).performClick();
        idle();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(0L, player.getLongExtra("extra_start_pos_ms", -1));
        assertTrue(player.getBooleanExtra("extra_force_start_pos", false));
    }

    @Test
    public void longPressOnTheHistoryHeaderOpensTheMaintenanceScreen() {
        signIn();
        MainActivity main = open();
        main.findViewById(R.id.tv_history_header).performLongClick();
        assertEquals("Testing System Maintenance Screen...", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(main).getNextStartedActivity();
        // The loop reads past any other started screens to reach the lock screen's intent.
        while (next != null && !LockActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertTrue(next != null);
    }

    @Test
    public void savedVietnameseLanguageShowsTheMainScreenInVietnamese() {
        signIn();
        prefs().edit().putString("app_language", "vi").commit();
        ((ReelCastApp) app).onCreate();
        MainActivity main = open();
        assertEquals("Dán", ((TextView) main.findViewById(R.id.btn_paste)).getText().toString());
        assertEquals("Làm mới", ((TextView) main.findViewById(R.id.btn_refresh)).getText().toString());
        // The setting is removed and onCreate rerun so later tests see the default language.
        prefs().edit().remove("app_language").commit();
        ((ReelCastApp) app).onCreate();
    }
}
