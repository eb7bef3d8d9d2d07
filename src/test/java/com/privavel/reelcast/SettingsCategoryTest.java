/*
 * Drives MainActivity under Robolectric to check category filtering, category create, rename and
 * delete from the settings screen, the default category, themes, the custom wallpaper with blur,
 * language and sign-out. Before each test the HistoryManager static caches are cleared and a fresh
 * random account signs in. Most tests then seed categories and records straight into the
 * reelcast_history preferences before opening the activity. Tests click real views and dialogs and
 * idle the main looper after each click so posted work runs. Results are read back from
 * preferences, from a new HistoryManager after its cache is nulled, or from a freshly opened
 * activity, and sync listening is stopped after every test.
 */
package com.privavel.reelcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.HistoryManager;
import app.ui.HistoryStore;
import app.ui.VideoCategory;

import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 9: categories and the settings screen (ActionClickListener 6), through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsCategoryTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    /**
     * Random address of the account signed in before each test; the account test expects to see it
     * in the settings row.
     */
    private String email;

    @Before
    public void signedIn() {
        // Signing out first leaves the new account as the only session, and nulling the static
        // caches keeps records and categories from an earlier test out of this one.
        auth.signOut();
        HistoryManager.shareHistoryCache = null;
        HistoryManager.archiveCache = null;
        HistoryManager.categoryCache = null;
        SplashActivity.splashShown = true;
        // A UUID makes each account unique, so accounts seeded by earlier tests never collide with
        // this one.
        email = "user-" + UUID.randomUUID() + "@example.com";
        auth.seedAccount(email, "s3cret!");
        auth.signInWithEmailAndPassword(email, "s3cret!");
        // Lets sign-in callbacks posted to the main looper finish before the test opens any
        // screen.
        idle();
    }

    @After
    public void stopSync() {
        // Stops HistoryStore's listening so a sync listener from one test does not keep running
        // into the next.
        HistoryStore.INSTANCE.stopListening(true);
    }

    private SharedPreferences prefs() {
        // Same file the app uses; the asserts read the app's keys from it, such as
        // video_categories, share_history, default_category_id, app_theme, app_language,
        // custom_bg_path and bg_blur_percent.
        return app.getSharedPreferences("reelcast_history", Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Advances the main looper's clock by 500 ms and runs everything due by then, so delayed
        // UI work posted by a click also finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static ShareRecord rec(String title, String category) {
        // The title makes the URL unique, which then serves as id, link and, with .mp4 added, the
        // stream; the timestamp is 1000 and the category id is the last argument.
        String url = "https://www.facebook.com/reel/" + title;
        return new ShareRecord(url, title, url, url + ".mp4", "HD", 1000L, 0L, 0L, false, "", "", "", category);
    }

    /** Categories and records stored as HistoryManager keeps them. */
    private void seed(ShareRecord... records) throws Exception {
        // Two categories in this order, ids work and fun; every list the tests compare expects
        // Work before Fun.
        JSONArray cats = new JSONArray()
                .put(new JSONObject().put("id", "work").put("name", "Work"))
                .put(new JSONObject().put("id", "fun").put("name", "Fun"));
        JSONArray arr = new JSONArray();
        for (ShareRecord r : records) arr.put(r.toJson());
        // commit writes synchronously, so the activity reads these values on open; the caches are
        // nulled afterwards so HistoryManager reloads from the new JSON instead of memory.
        prefs().edit().putString("video_categories", cats.toString()).putString("share_history", arr.toString()).commit();
        HistoryManager.shareHistoryCache = null;
        HistoryManager.categoryCache = null;
    }

    private static MainActivity open() {
        // setup runs create, start and resume, and idling then lets loads posted during startup
        // finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static List<String> items(AlertDialog dialog) {
        ListAdapter adapter = dialog.getListView().getAdapter();
        List<String> out = new ArrayList<>();
        // Row labels are trimmed so padding does not affect comparisons; the check mark prefix on
        // the current choice stays in the text.
        for (int i = 0; i < adapter.getCount(); i++) out.add(adapter.getItem(i).toString().trim());
        return out;
    }

    private static AlertDialog latestAlert() {
        // The caller must know the latest dialog is an AlertDialog, or this cast throws
        // ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a row of a list dialog through its ListView. */
    private static void tapRow(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        // Building the row view and calling performItemClick reaches the ListView's item listener
        // the way a real tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Opens the settings screen by its button and returns its content. */
    private static View openSettings(MainActivity main) {
        main.findViewById(R.id.btn_settings).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The root view of the close button gives the whole settings content, whatever view the
        // dialog's layout starts from.
        return dialog.findViewById(R.id.btn_close_theme_settings).getRootView();
    }

    private static void typeAndSave(String text) {
        AlertDialog dialog = latestAlert();
        // Assumes the latest alert holds a text input: fills the first EditText found in its
        // window, then presses the positive button.
        findEdit(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when none is found.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEdit(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private List<String> categoryNames() {
        // Nulled so names come from stored preferences rather than from the cached list.
        HistoryManager.categoryCache = null;
        List<String> out = new ArrayList<>();
        for (VideoCategory c : new HistoryManager(app).getCategories()) out.add(c.categoryName);
        return out;
    }

    @Test
    public void categoryFilterListsCountsAndPickedCategoryShowsOnlyItsRecords() throws Exception {
        // Counts: a record whose category no longer exists counts as uncategorized.
        seed(rec("A", "work"), rec("B", "work"), rec("C", "fun"), rec("D", ""), rec("E", "gone"));
        MainActivity main = open();
        main.findViewById(R.id.btn_category_filter).performClick();
        idle();
        // Five records in all; D with an empty id and E with the unknown id gone make 2
        // uncategorized, Work has A and B, Fun has C, and the check mark sits on All as the
        // current filter.
        assertEquals(List.of("✓  All (5)", "Uncategorized (2)", "Work (2)", "Fun (1)"), items(latestAlert()));

        // Row 2 is Work (All, Uncategorized, Work, Fun), so the list narrows to A and B and the
        // filter button shows the picked name.
        tapRow(latestAlert(), 2);
        assertEquals(2, main.historyAdapter.getItemCount());
        assertEquals("Work", ((TextView) main.findViewById(R.id.btn_category_filter)).getText().toString());
    }

    @Test
    public void createRenameAndDeleteCategoryFromSettings() throws Exception {
        seed(rec("A", "work"), rec("B", "fun"));
        MainActivity main = open();
        View settings = openSettings(main);
        settings.findViewById(R.id.btn_settings_manage_categories).performClick();
        idle();
        // The manager lists bare names, with no counts and no check mark.
        assertEquals(List.of("Work", "Fun"), items(latestAlert()));

        // Create: an empty name is refused (the manager comes back unchanged), a name is added.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Whitespace alone is treated like an empty name, so Work and Fun stay the only
        // categories.
        typeAndSave("   ");
        assertEquals(List.of("Work", "Fun"), categoryNames());
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        typeAndSave("Music");
        assertEquals(List.of("Work", "Fun", "Music"), categoryNames());

        // Rename Work: row 0, then Rename.
        shadowOf(latestAlert()).clickOnItem(0);
        idle();
        shadowOf(latestAlert()).clickOnItem(0);
        idle();
        typeAndSave("Job");
        // Rename keeps the position in the list: Job replaces Work as the first entry.
        assertEquals(List.of("Job", "Fun", "Music"), categoryNames());

        // Delete Fun: row 1, Delete, confirm. Its record becomes uncategorized.
        shadowOf(latestAlert()).clickOnItem(1);
        idle();
        shadowOf(latestAlert()).clickOnItem(1);
        idle();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Job", "Music"), categoryNames());
        // Nulled so the check reads stored records; A still holds id work because renaming changed
        // only the name, while B, from deleted fun, now has an empty id.
        HistoryManager.shareHistoryCache = null;
        for (ShareRecord r : new HistoryManager(app).getShareHistory()) {
            assertEquals(r.getTitle().equals("A") ? "work" : "", r.getCategoryId());
        }
    }

    @Test
    public void deletingACategoryMakesItsRecordsUncategorizedLocallyAndInTheCloud() throws Exception {
        ShareRecord a = rec("A", "work");
        ShareRecord b = rec("B", "fun");
        seed(a, b);
        // The signed-in uid names the cloud history document; both records are written there
        // before the activity opens so the delete must update the cloud copy too.
        String uid = HistoryStore.INSTANCE.requireUserId();
        java.util.Map<String, Object> doc = new java.util.HashMap<>();
        doc.put("items", List.of(a.toFirestoreMap(), b.toFirestoreMap()));
        HistoryStore.INSTANCE.historyDocument(uid).set(doc);
        idle();
        MainActivity main = open();
        // Calls the category listener for Work directly, passing a throwaway dialog and the
        // positive button; the callback passed in does nothing.
        new app.ui.CategoryDialogClickListener(main.historyManager, new VideoCategory("work", "Work"),
                () -> kotlin.Unit.INSTANCE, main).onClick(new AlertDialog.Builder(main).create(), DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals(List.of("Fun"), categoryNames());
        // Reads the cloud document back; both cloud and local lists must keep two records, A with
        // an empty id and B still in fun, with the title as the failure message.
        List<ShareRecord> cloud = HistoryStore.parseShareRecords(
                HistoryStore.INSTANCE.historyDocument(uid).get().getResult().get("items"));
        List<ShareRecord> local = main.historyManager.getShareHistory();
        for (List<ShareRecord> list : List.of(cloud, local)) {
            assertEquals(2, list.size());
            for (ShareRecord r : list) {
                assertEquals(r.getTitle(), r.getTitle().equals("A") ? "" : "fun", r.getCategoryId());
            }
        }
    }

    @Test
    public void defaultCategoryIsStoredAndUsedForNewRecords() throws Exception {
        // Seeds only the two categories and no records.
        seed();
        MainActivity main = open();
        View settings = openSettings(main);
        TextView button = settings.findViewById(R.id.btn_settings_default_category);
        assertEquals("Uncategorized", button.getText().toString());
        button.performClick();
        idle();
        // Uncategorized is checked as the current default and is listed first; row 2 is Fun, whose
        // id fun is then stored.
        assertEquals(List.of("✓  Uncategorized", "Work", "Fun"), items(latestAlert()));
        tapRow(latestAlert(), 2);
        assertEquals("fun", prefs().getString("default_category_id", ""));

        // A record added with no category takes the stored default; get(0) relies on it being the
        // only record.
        main.historyManager.upsertArchive(rec("New", ""));
        HistoryManager.shareHistoryCache = null;
        assertEquals("fun", new HistoryManager(app).getShareHistory().get(0).getCategoryId());
    }

    private static int surface(MainActivity main) {
        TypedValue tv = new TypedValue();
        // For a color attribute tv.data holds the resolved ARGB value, so the test can compare
        // theme colors directly.
        main.getTheme().resolveAttribute(R.attr.appSurface, tv, true);
        return tv.data;
    }

    @Test
    public void pickedThemeIsStoredAndTheScreenComesBackInIt() {
        MainActivity main = open();
        // With no theme stored the surface is white.
        assertEquals(Color.WHITE, surface(main));
        View settings = openSettings(main);
        AutoCompleteTextView select = settings.findViewById(R.id.actv_theme_select);
        // The dropdown listener reads the item through the parent view, so a ListView holding the
        // dropdown's adapter stands in for the popup; row 2 maps to fb_dark.
        ListView list = new ListView(main);
        list.setAdapter(select.getAdapter());
        select.getOnItemClickListener().onItemClick(list, null, 2, 2);
        idle();
        assertEquals("fb_dark", prefs().getString("app_theme", null));
        // A newly opened activity reads the stored theme and resolves the darker surface color.
        assertEquals(Color.parseColor("#242526"), surface(open()));
    }

    @Test
    public void onTvTheThemeListDialogStoresThePickedTheme() {
        // The leanback feature makes the activity report isTv, and the theme field then opens a
        // list dialog when clicked.
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_LEANBACK, true);
        MainActivity main = open();
        assertTrue(main.isTv);
        View settings = openSettings(main);
        settings.findViewById(R.id.actv_theme_select).performClick();
        idle();
        AlertDialog list = latestAlert();
        assertEquals("Facebook Dark", list.getListView().getAdapter().getItem(2).toString());
        shadowOf(list).clickOnItem(2);
        idle();
        assertEquals("fb_dark", prefs().getString("app_theme", null));
        assertEquals(Color.parseColor("#242526"), surface(open()));
    }

    @Test
    public void customWallpaperIsCopiedShownBlurredAndRemoved() throws Exception {
        // A 40 by 30 red PNG in the cache dir plays the photo returned by the picker.
        File png = new File(app.getCacheDir(), "photo.png");
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = open();
        View settings = openSettings(main);
        AutoCompleteTextView select = settings.findViewById(R.id.actv_theme_select);
        ListView list = new ListView(main);
        list.setAdapter(select.getAdapter());
        // Row 15 is the custom wallpaper entry; picking it shows the wallpaper card.
        select.getOnItemClickListener().onItemClick(list, null, 15, 15);
        idle();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.card_custom_wallpaper).getVisibility());
        settings.findViewById(R.id.btn_pick_photo).performClick();
        idle();
        // The pick button starts a GET_CONTENT request for a result; feeding back RESULT_OK with
        // the file URI plays the chooser returning the photo.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        // The photo is copied into the files dir as custom_background.jpg and the theme becomes
        // custom.
        File copied = new File(app.getFilesDir(), "custom_background.jpg");
        assertTrue(copied.exists());
        assertEquals("custom", prefs().getString("app_theme", null));

        // The screen comes back with the wallpaper; the slider's percent is stored and applied.
        MainActivity again = open();
        ImageView bg = again.findViewById(R.id.iv_custom_background);
        assertEquals(View.VISIBLE, bg.getVisibility());
        assertNotNull(bg.getDrawable());
        View settings2 = openSettings(again);
        SeekBar slider = settings2.findViewById(R.id.slider_bg_blur);
        // Blur starts at 40 percent.
        assertEquals(40, Math.round(((com.google.android.material.slider.Slider) slider).getValue()));
        // Progress for 70 percent is 70 * max / 100; the listener turns it back into 70, stores it
        // and updates the label.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 70 * slider.getMax() / 100, true);
        assertEquals(70, prefs().getInt("bg_blur_percent", -1));
        assertEquals("70%", ((TextView) settings2.findViewById(R.id.tv_blur_value)).getText().toString());

        // Removing the photo clears the stored path, falls back to the light theme and keeps the
        // background hidden on the next open.
        settings2.findViewById(R.id.btn_remove_custom_photo).performClick();
        idle();
        assertNull(prefs().getString("custom_bg_path", null));
        assertEquals("light", prefs().getString("app_theme", null));
        assertEquals(View.GONE, ((ImageView) open().findViewById(R.id.iv_custom_background)).getVisibility());
    }

    @Test
    public void languageButtonStoresItAndTheAppComesBackInIt() {
        MainActivity main = open();
        View settings = openSettings(main);
        // Each language button stores its code, and a newly opened activity labels the settings
        // button in that language.
        settings.findViewById(R.id.btn_lang_vi).performClick();
        idle();
        assertEquals("vi", prefs().getString("app_language", null));
        assertEquals("Cài đặt", ((TextView) open().findViewById(R.id.btn_settings)).getText().toString());

        // Switching back goes through a fresh activity so the English button is tested from the
        // Vietnamese screen.
        View again = openSettings(open());
        again.findViewById(R.id.btn_lang_en).performClick();
        idle();
        assertEquals("en", prefs().getString("app_language", null));
        assertEquals("Settings", ((TextView) open().findViewById(R.id.btn_settings)).getText().toString());
    }

    @Test
    public void accountRowShowsEmailAndSignOutClearsAndSendsToSignIn() throws Exception {
        seed(rec("A", "work"));
        MainActivity main = open();
        View settings = openSettings(main);
        assertEquals(email, ((TextView) settings.findViewById(R.id.tv_settings_account_email)).getText().toString());
        assertEquals("Sign out", ((TextView) settings.findViewById(R.id.btn_settings_account_action)).getText().toString());
        // Clears earlier starts so the next started activity checked is the one sign-out launches.
        shadowOf(main).clearNextStartedActivities();
        settings.findViewById(R.id.btn_settings_account_action).performClick();
        idle();
        // Sign-out ends the session, drops the history listener and clears local records, then
        // sends the user to AuthActivity with extra_required set.
        assertFalse(HistoryStore.INSTANCE.isSignedIn());
        assertNull(HistoryStore.INSTANCE.getHistoryListener());
        HistoryManager.shareHistoryCache = null;
        assertTrue(new HistoryManager(app).getShareHistory().isEmpty());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra_required", false));
    }
}
