/*
 * Handles four kinds of MainActivity callbacks through one object: an activity result, a picked
 * content Uri, a refresh trigger and a scroll event. The mode chosen at construction decides what
 * onActivityResult does. Mode 0 treats the result as the return from a sign-in prompt. Any other
 * mode treats it as a Uri picked for a custom background. Both branches read and write fields on
 * the shared MainActivity, including historyManager, which must already be set or the branch
 * throws before doing any work; b and l only delegate to the activity.
 */
package app.ui;

import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.widget.NestedScrollView;

import com.privavel.reelcast.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.regex.Pattern;

public final class MainActivityCallbacks implements ActivityResultCallback, n0.k_2, o3.j_2 {
    /**
     * Selects the onActivityResult branch: only 0 is special, and every other value takes the Uri
     * branch.
     */
    public final int mode;
    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.mode;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                ActivityResult it = (ActivityResult) obj;
                Pattern pattern = MainActivity.DIACRITICS_PATTERN;
                r7.h_2.p(mainActivity, "this$0");
                // Cleared on every outcome before any check, so no path leaves it set.
                mainActivity.authPrompted = false;
                // -1 is Activity.RESULT_OK; a cancelled or failed prompt skips to the sign-in
                // check below.
                if (it.getResultCode() == -1) {
                    if (HistoryStore.INSTANCE.isSignedIn()) {
                        // The listening flag makes startListening run at most once per activity
                        // instance, even if the prompt succeeds more than once.
                        if (!mainActivity.listening) {
                            HistoryManager historyManager = mainActivity.historyManager;
                            // A null historyManager ends the callback here: the throw means
                            // nothing below runs.
                            if (historyManager == null) {
                                r7.h_2.W("historyManager");
                                throw null;
                            }
                            HistoryStore.INSTANCE.startListening(historyManager, new ExtractResultAction(mainActivity, 0));
                            mainActivity.listening = true;
                        }
                        mainActivity.loadHistory(true, false);
                        return;
                    }
                }
                // Reached when the prompt was not OK or the user is still signed out. Only the
                // signed-out case closes the activity, so a cancelled prompt by a signed-in user
                // leaves it open.
                if (!HistoryStore.INSTANCE.isSignedIn()) {
                    mainActivity.finish();
                    return;
                }
                return;
            default:
                Uri uri = (Uri) obj;
                Pattern pattern2 = MainActivity.DIACRITICS_PATTERN;
                r7.h_2.p(mainActivity, "this$0");
                // A null Uri comes back when nothing was picked, and the callback then does
                // nothing.
                if (uri != null) {
                    try {
                        // The file name in app-private storage is always the same, so each new
                        // pick overwrites the previous background.
                        File file = new File(mainActivity.getFilesDir(), "custom_background.jpg");
                        InputStream inputStream = mainActivity.getContentResolver().openInputStream(uri);
                        if (inputStream != null) {
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                try {
                                    // z4.a_2.q is called with each stream on both the normal and
                                    // the failing path, receiving the Throwable when one occurred,
                                    // before it is rethrown to the outer catch.
                                    h7.v_2.h(inputStream, fileOutputStream);
                                } catch (Throwable th) {
                                    z4.a_2.q(fileOutputStream, th);
                                    throw th;
                                }
                                z4.a_2.q(fileOutputStream, null);
                            } catch (Throwable th2) {
                                z4.a_2.q(inputStream, th2);
                                throw th2;
                            }
                            z4.a_2.q(inputStream, null);
                        }
                        HistoryManager historyManager2 = mainActivity.historyManager;
                        if (historyManager2 == null) {
                            r7.h_2.W("historyManager");
                            throw null;
                        }
                        String absolutePath = file.getAbsolutePath();
                        // The absolute path is stored under custom_bg_path and the theme is
                        // switched to custom; recreate then rebuilds the activity with the new
                        // setting.
                        historyManager2.prefs.edit().putString("custom_bg_path", absolutePath).apply();
                        HistoryManager historyManager3 = mainActivity.historyManager;
                        if (historyManager3 == null) {
                            r7.h_2.W("historyManager");
                            throw null;
                        }
                        historyManager3.setAppTheme("custom");
                        mainActivity.recreate();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mainActivity, "Failed to load image: " + e.getMessage(), 0).show();
                        return;
                    }
                }
                return;
        }
    }

    @Override
    public final void b() {
        Pattern pattern = MainActivity.DIACRITICS_PATTERN;
        MainActivity mainActivity = this.activity;
        mainActivity.loadHistory(true, true);
    }

    @Override
    public final void k(NestedScrollView it) {
        Pattern pattern = MainActivity.DIACRITICS_PATTERN;
        MainActivity mainActivity = this.activity;
        mainActivity.onContentScrolled();
    }
}
