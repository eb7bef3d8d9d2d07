/*
 * Callback bound to a MainActivity whose index picks one of two activity-result handlers; it also
 * acts as a scroll listener. With index 0 it handles the sign-in result: the activity finishes if
 * no user is signed in, otherwise it starts the history listener once and reloads history. With
 * any other index it takes a picked image URI, copies the image into app storage and saves its
 * path. It then sets the background type to custom and recreates the activity. The scroll callback
 * forwards to onContentScrolled whatever the index.
 */
package app.ui;

import android.net.Uri;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import app.schema.IoUtils;

import com.privavel.reelcast.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityCallback implements androidx.activity.result.b_2, o3.j_2, n0.k_2 {
    public final MainActivity activity;
    /**
     * In a(), 0 selects the sign-in handler and every other value selects the image handler. k()
     * does not read it.
     */
    public final int index;

    public MainActivityCallback(MainActivity mainActivity, int index) {
        this.index = index;
        this.activity = mainActivity;
    }

    @Override // androidx.activity.result.b_2
    public final void a(Object obj) {
        File file;
        int index = this.index;
        MainActivity mainActivity = this.activity;
        switch (index) {
            case 0:
                // Result of the sign-in screen
                androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // This is cleared before any early return, so every result ends the pending
                // sign-in.
                mainActivity.signInInProgress = false;
                // Sign-in state, not this value, decides finishing: both branches finish when no
                // user is signed in. Only -1 with a signed-in user goes on to the listener and the
                // reload.
                if (result.a != -1) {
                    if (!AuthManager.isSignedIn()) {
                        mainActivity.finish();
                        return;
                    }
                    return;
                } else if (!AuthManager.isSignedIn()) {
                    mainActivity.finish();
                    return;
                } else {
                    // The flag stops a repeated successful result from registering a second
                    // listener on the same manager.
                    if (!mainActivity.historyListenerStarted) {
                        HistoryManager historyManager = mainActivity.historyManager;
                        if (historyManager != null) {
                            AuthManager.startListening(historyManager, new MainActionRunnable(mainActivity, 0));
                            mainActivity.historyListenerStarted = true;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("historyManager");
                            throw null;
                        }
                    }
                    mainActivity.reloadHistory(true, false);
                    return;
                }
            default:
                // Picked image: copy it into app storage and use it as the custom background
                Uri uri = (Uri) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // A null URI, as when the picker is closed without a choice, does nothing.
                if (uri != null) {
                    try {
                        // The file name is fixed, so each new pick overwrites the previous copy;
                        // FileOutputStream truncates an existing file.
                        file = new File(mainActivity.getFilesDir(), "custom_background.jpg");
                        InputStream openInputStream = mainActivity.getContentResolver().openInputStream(uri);
                        // When the resolver gives no stream, no copy happens, but the path is
                        // still saved and the type still set.
                        if (openInputStream != null) {
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                try {
                                    IoUtils.copy(openInputStream, fileOutputStream);
                                } catch (Throwable copyError) {
                                    CloseableKt.closeFinally(fileOutputStream, copyError);
                                    throw copyError;
                                }
                                // closeFinally closes the output before the input. If a close
                                // fails after a copy error, that failure is attached to the copy
                                // error instead of replacing it.
                                CloseableKt.closeFinally(fileOutputStream, null);
                            } catch (Throwable writeError) {
                                CloseableKt.closeFinally(openInputStream, writeError);
                                throw writeError;
                            }
                            CloseableKt.closeFinally(openInputStream, null);
                        }
                        HistoryManager historyManager2 = mainActivity.historyManager;
                        if (historyManager2 != null) {
                            String absolutePath = file.getAbsolutePath();
                            historyManager2.prefs.edit().putString("custom_bg_path", absolutePath).apply();
                            HistoryManager historyManager3 = mainActivity.historyManager;
                            if (historyManager3 != null) {
                                historyManager3.setBackgroundType("custom");
                                // Recreation happens only after both settings are saved, so the
                                // new instance starts with them stored.
                                mainActivity.recreate();
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("historyManager");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("historyManager");
                        throw null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mainActivity, "Failed to load image: " + e.getMessage(), 0).show();
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    @Override // n0.k_2
    public final void k(NestedScrollView nestedScrollView) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(nestedScrollView, "<anonymous parameter 0>");
        mainActivity.onContentScrolled();
    }
}
