/*
 * Routes back presses to the most recently added callback that is enabled, and runs the fallback
 * runnable only when none is enabled. addCallback attaches a callback to a lifecycle and then
 * calls updateHasEnabledCallbacks, which rescans the list and, only when the answer changes on API
 * 33+, registers or unregisters the platform callback through
 * updateBackInvokedCallbackRegistration. The platform callback is therefore registered exactly
 * while some callback is enabled. onBackPressed uses the chosen callback's d field to pick a
 * screen-specific handler that acts on the object held in its e field.
 */
package androidx.activity;

import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.fragment.app.u0_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.media3.ui.PlayerView;

import com.privavel.reelcast.ArchiveActivity;
import com.privavel.reelcast.LockActivity;
import com.privavel.reelcast.MainActivity;
import com.privavel.reelcast.R;
import com.privavel.reelcast.SplashActivity;
import com.privavel.reelcast.TvSearchActivity;
import com.privavel.reelcast.VideoPlayerActivity;

import java.util.Iterator;
import java.util.ListIterator;

public final class OnBackPressedDispatcher {
    /**
     * True while onBackInvokedCallback is registered with invokedDispatcher, so each register or
     * unregister call happens only once per transition.
     */
    public boolean backInvokedCallbackRegistered;
    public final Runnable fallbackOnBackPressed;
    /**
     * While this stays null, updateBackInvokedCallbackRegistration does nothing.
     */
    public OnBackInvokedDispatcher invokedDispatcher;
    /**
     * An ordered list that onBackPressed walks from the end, so a callback added later wins over
     * one added earlier.
     */
    public final r7.g_2 onBackPressedCallbacks;
    public OnBackInvokedCallback onBackInvokedCallback;
    public q_2 c;
    /**
     * The result of the last scan, kept so that the registration changes only when this value
     * flips.
     */
    public boolean hasEnabledCallbacks;

    public OnBackPressedDispatcher(Runnable runnable) {
        this.fallbackOnBackPressed = runnable;
        this.onBackPressedCallbacks = new r7.g_2();
        // Below API 33 onBackInvokedCallback stays null, so no platform registration can ever
        // happen; API 34+ builds it from four handlers and API 33 from a single one.
        if (Build.VERSION.SDK_INT >= 33) {
            this.onBackInvokedCallback = Build.VERSION.SDK_INT >= 34 ? w_2.a.a(new r_2(this, 0), new r_2(this, 1), new s_2(this, 0), new s_2(this, 1)) : u_2.a.a(new s_2(this, 2));
        }
    }

    public final void addCallback(LifecycleOwner lifecycleOwner, a0_2 onBackPressedCallback) {
        r7.h_2.p(lifecycleOwner, "owner");
        r7.h_2.p(onBackPressedCallback, "onBackPressedCallback");
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        // An owner that is already destroyed has its callback dropped unregistered; the cast
        // requires the lifecycle to be a LifecycleRegistry, otherwise it throws
        // ClassCastException.
        if (((LifecycleRegistry) lifecycle).d == androidx.lifecycle.n_2.DESTROYED) {
            return;
        }
        // The cancellable is stored in the callback's b collection and given this dispatcher, the
        // lifecycle and the callback.
        onBackPressedCallback.b.add(new OnBackPressedDispatcher$LifecycleOnBackPressedCancellable(this, lifecycle, onBackPressedCallback));
        updateHasEnabledCallbacks();
        // Installs the hook that case 4 below invokes each time it flips the callback's a flag.
        onBackPressedCallback.c = new y_2(this, 0);
    }

    public final void onBackPressed() {
        r7.g_2 callbacks = this.onBackPressedCallbacks;
        // Starts at position c of the list and steps backward with previous(), so the first match
        // is the newest enabled callback.
        ListIterator iterator = callbacks.listIterator(callbacks.c);
        // Dispatch to the most recently added callback that is enabled.
        q_2 enabledCallback = null;
        while (true) {
            if (!iterator.hasPrevious()) {
                break;
            }
            q_2 candidate = (q_2) iterator.previous();
            if (candidate.a) {
                enabledCallback = candidate;
                break;
            }
        }
        // Field c is cleared before dispatch, whichever branch runs.
        this.c = null;
        if (enabledCallback != null) {
            a0_2 callback = (a0_2) enabledCallback;
            // d selects the handler and e holds its target, which each case casts to the type that
            // case expects.
            switch (callback.d) {
                case 0:
                    ((c8.l_2) callback.e).invoke(callback);
                    break;
                case 1:
                    u0_2 fragmentManager = (u0_2) callback.e;
                    // Case 1 calls x(true) on the manager first, then takes M() when h.a is set
                    // and g.b() otherwise.
                    fragmentManager.x(true);
                    if (fragmentManager.h.a) {
                        fragmentManager.M();
                    } else {
                        fragmentManager.g.b();
                    }
                    break;
                case 2:
                    ArchiveActivity archiveActivity = (ArchiveActivity) callback.e;
                    View view = archiveActivity.cardSearch;
                    if (view == null) {
                        // When the view field is still null, W gets the field name, and the throw
                        // makes sure the branch never goes on with a null view.
                        r7.h_2.W("cardSearch");
                        throw null;
                    }
                    // Visibility 0 is View.VISIBLE. Successive presses peel back one layer each: a
                    // visible search card or non-empty query is cleared first, then a non-default
                    // filter is reset to "__all__", and only after that is the keyboard hidden and
                    // the activity finished.
                    if (view.getVisibility() == 0 || archiveActivity.searchQuery.length() > 0) {
                        archiveActivity.clearSearch();
                    } else {
                        if (!r7.h_2.b(archiveActivity.currentFilter, "__all__")) {
                            archiveActivity.currentFilter = "__all__";
                            archiveActivity.updateList();
                        } else {
                            EditText editText = archiveActivity.edtSearch;
                            if (editText == null) {
                                r7.h_2.W("edtSearch");
                                throw null;
                            }
                            archiveActivity.hideKeyboard(editText);
                            archiveActivity.finish();
                        }
                    }
                    break;
                case 3:
                    ((LockActivity) callback.e).moveTaskToBack(true);
                    break;
                case 4:
                    MainActivity mainActivity = (MainActivity) callback.e;
                    // Outside TV mode, an open or non-empty history search is closed first.
                    boolean closeSearch = false;
                    // In TV mode closeSearch stays false. Otherwise a non-empty query, a focused
                    // search field or a visible search card each count as an open search, checked
                    // in that order.
                    if (!mainActivity.isTv) {
                        if (mainActivity.historySearchQuery.length() > 0) {
                            closeSearch = true;
                        } else {
                            View view2 = mainActivity.edtHistorySearch;
                            if (view2 == null) {
                                r7.h_2.W("edtHistorySearch");
                                throw null;
                            }
                            if (view2.hasFocus()) {
                                closeSearch = true;
                            } else {
                                View view3 = mainActivity.cardHistorySearch;
                                if (view3 == null) {
                                    r7.h_2.W("cardHistorySearch");
                                    throw null;
                                }
                                closeSearch = view3.getVisibility() == 0;
                            }
                        }
                    }
                    if (closeSearch) {
                        // The text is reset only when a query exists; the card is hidden, focus
                        // cleared and keyboard hidden either way.
                        if (mainActivity.historySearchQuery.length() > 0) {
                            TextView textView = mainActivity.edtHistorySearch;
                            if (textView == null) {
                                r7.h_2.W("edtHistorySearch");
                                throw null;
                            }
                            textView.setText("");
                        }
                        View view4 = mainActivity.cardHistorySearch;
                        if (view4 == null) {
                            r7.h_2.W("cardHistorySearch");
                            throw null;
                        }
                        // 8 is View.GONE, so the card also stops taking layout space.
                        view4.setVisibility(View.GONE);
                        View view5 = mainActivity.edtHistorySearch;
                        if (view5 == null) {
                            r7.h_2.W("edtHistorySearch");
                            throw null;
                        }
                        view5.clearFocus();
                        EditText editText2 = mainActivity.edtHistorySearch;
                        if (editText2 == null) {
                            r7.h_2.W("edtHistorySearch");
                            throw null;
                        }
                        mainActivity.hideKeyboard(editText2);
                    } else if (!r7.h_2.b(mainActivity.currentFilter, "__all__")) {
                        mainActivity.currentFilter = "__all__";
                        mainActivity.refreshHistoryList();
                    } else if (mainActivity.isTv) {
                        // A second back press within two seconds exits.
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // Example: a press at 10000 ms stores 10000 and shows the toast; a press
                        // at 11500 gives 1500 < 2000 and exits, while one at 12500 gives 2500 and
                        // only restarts the window.
                        if (elapsedRealtime - mainActivity.lastEventTime < 2000) {
                            // splashShown is cleared before finishing.
                            SplashActivity.splashShown = false;
                            mainActivity.finish();
                        } else {
                            mainActivity.lastEventTime = elapsedRealtime;
                            // Duration 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(mainActivity, mainActivity.getString(R.string.tv_press_back_again_exit), 0).show();
                        }
                    } else {
                        // Run the default back handling with this callback disabled.
                        callback.a = false;
                        c8.a_2 enabledChangedCallback = callback.c;
                        if (enabledChangedCallback != null) {
                            enabledChangedCallback.invoke();
                        }
                        // The nested call skips this callback because a is now false, so it
                        // reaches an earlier enabled callback or the fallback instead of recursing
                        // forever; the hook runs on both flips so the dispatcher sees each change.
                        mainActivity.getOnBackPressedDispatcher().onBackPressed();
                        callback.a = true;
                        c8.a_2 enabledChangedCallback2 = callback.c;
                        if (enabledChangedCallback2 != null) {
                            enabledChangedCallback2.invoke();
                        }
                    }
                    break;
                case 5:
                    TvSearchActivity tvSearchActivity = (TvSearchActivity) callback.e;
                    // With a query, the first press clears it, hides the keyboard and returns
                    // focus to the field; a press with an empty query hides the keyboard and
                    // finishes.
                    if (tvSearchActivity.searchQuery.length() > 0) {
                        TextView textView2 = tvSearchActivity.edtSearch;
                        if (textView2 == null) {
                            r7.h_2.W("edtSearch");
                            throw null;
                        }
                        textView2.setText("");
                        EditText editText3 = tvSearchActivity.edtSearch;
                        if (editText3 == null) {
                            r7.h_2.W("edtSearch");
                            throw null;
                        }
                        tvSearchActivity.hideKeyboard(editText3);
                        View view6 = tvSearchActivity.edtSearch;
                        if (view6 == null) {
                            r7.h_2.W("edtSearch");
                            throw null;
                        }
                        view6.requestFocus();
                    } else {
                        EditText editText4 = tvSearchActivity.edtSearch;
                        if (editText4 == null) {
                            r7.h_2.W("edtSearch");
                            throw null;
                        }
                        tvSearchActivity.hideKeyboard(editText4);
                        tvSearchActivity.finish();
                    }
                    break;
                default:
                    VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) callback.e;
                    // On TV, when playerView.c() is true and the error layout is not visible,
                    // playerView.b() handles the press and the break skips closePlayer; in every
                    // other case the player is closed.
                    if (videoPlayerActivity.isTvDevice) {
                        PlayerView playerView = videoPlayerActivity.playerView;
                        if (playerView == null) {
                            r7.h_2.W("playerView");
                            throw null;
                        }
                        if (playerView.c()) {
                            View view7 = videoPlayerActivity.layoutError;
                            if (view7 == null) {
                                r7.h_2.W("layoutError");
                                throw null;
                            }
                            if (view7.getVisibility() != 0) {
                                PlayerView playerView2 = videoPlayerActivity.playerView;
                                if (playerView2 == null) {
                                    r7.h_2.W("playerView");
                                    throw null;
                                }
                                playerView2.b();
                                break;
                            }
                        }
                    }
                    videoPlayerActivity.closePlayer();
                    break;
            }
            // Returning here keeps the fallback from running after a callback has handled the
            // press.
            return;
        }
        // Reached only when no enabled callback exists; a null runnable makes the press a no-op.
        Runnable runnable = this.fallbackOnBackPressed;
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Acts only when both the dispatcher and the platform callback exist. The flag makes repeated
     * requests harmless: registering twice or unregistering while not registered changes nothing.
     */
    public final void updateBackInvokedCallbackRegistration(boolean shouldRegister) {
        OnBackInvokedDispatcher onBackInvokedDispatcher = this.invokedDispatcher;
        OnBackInvokedCallback onBackInvokedCallback = this.onBackInvokedCallback;
        if (onBackInvokedDispatcher != null && onBackInvokedCallback != null) {
            if (shouldRegister && !this.backInvokedCallbackRegistered) {
                u_2.a.b(onBackInvokedDispatcher, 0, onBackInvokedCallback);
                this.backInvokedCallbackRegistered = true;
            } else {
                // Covers a request to register while already registered and a request to
                // unregister while not registered.
                if (shouldRegister || !this.backInvokedCallbackRegistered) {
                    return;
                }
                u_2.a.c(onBackInvokedDispatcher, onBackInvokedCallback);
                this.backInvokedCallbackRegistered = false;
            }
        }
    }

    /**
     * Stops at the first enabled callback, since only the presence of one matters.
     */
    public final void updateHasEnabledCallbacks() {
        boolean hadEnabledCallbacks = this.hasEnabledCallbacks;
        r7.g_2 callbacks = this.onBackPressedCallbacks;
        boolean hasEnabled = false;
        Iterator it = callbacks.iterator();
        while (it.hasNext()) {
            if (((q_2) it.next()).a) {
                hasEnabled = true;
                break;
            }
        }
        this.hasEnabledCallbacks = hasEnabled;
        // Calling only on a change keeps the platform registration in step with
        // hasEnabledCallbacks without redundant calls.
        if (hasEnabled != hadEnabledCallbacks && Build.VERSION.SDK_INT >= 33) {
            updateBackInvokedCallbackRegistration(hasEnabled);
        }
    }
}
