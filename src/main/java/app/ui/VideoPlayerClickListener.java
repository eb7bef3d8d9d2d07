/*
 * Handles every tap on the video player's controls, with the action code given at construction
 * choosing which branch of onClick runs against the shared VideoPlayerActivity. The branches close
 * the player, pick a playback speed, hand the stream back to MainActivity, cycle the aspect ratio,
 * open settings, toggle orientation, restart from zero, retry after an error, wipe saved positions
 * or set a sleep timer. Most branches read or write fields that the activity owns, such as
 * playbackSpeed, isLandscape, historyManager and the layout views. A branch that needs a view or
 * historyManager ends in a throw when that field is still null, so nothing after it runs.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.MainActivity;
import com.privavel.reelcast.R;
import com.privavel.reelcast.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listeners.MenuItemListener;
import app.firestore.proto.RecordListHelper;

public final class VideoPlayerClickListener implements View.OnClickListener {
    /**
     * Fixed per instance, so each control gets its own listener object. Codes 4 and 6 both open
     * the settings dialog, and any code above 9 falls to the sleep-timer branch.
     */
    public final int action;

    public final VideoPlayerActivity player;

    public VideoPlayerClickListener(VideoPlayerActivity videoPlayerActivity, int i) {
        this.action = i;
        this.player = videoPlayerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                int i10 = VideoPlayerActivity.DEFAULT_MODE;
                r7.h_2.p(this.player, "this$0");
                player.closePlayer();
                return;
            case 1:
                int i11 = VideoPlayerActivity.DEFAULT_MODE;
                r7.h_2.p(player, "this$0");

                // Each option pairs a Float speed, read back as field a, with its label, read as
                // field b. The TV dialog and the popup menu are both built from this one list, and
                // the same list is passed to their selection listeners, so row positions match
                // list positions.
                List options = z4.a_2.R(
                    new q7.c_2(Float.valueOf(0.5f), "0.5x"),
                    new q7.c_2(Float.valueOf(0.75f), "0.75x"),
                    new q7.c_2(Float.valueOf(1.0f), "1.0x (Normal)"),
                    new q7.c_2(Float.valueOf(1.25f), "1.25x"),
                    new q7.c_2(Float.valueOf(1.5f), "1.5x"),
                    new q7.c_2(Float.valueOf(1.75f), "1.75x"),
                    new q7.c_2(Float.valueOf(2.0f), "2.0x"),
                    new q7.c_2(Float.valueOf(2.5f), "2.5x"),
                    new q7.c_2(Float.valueOf(3.0f), "3.0x"),
                    new q7.c_2(Float.valueOf(3.5f), "3.5x"),
                    new q7.c_2(Float.valueOf(4.0f), "4.0x")
                );

                // TV mode gets a single-choice dialog. Otherwise a popup menu is anchored to
                // btnSpeed.
                if (player.isTvDevice) {
                    List list = options;
                    int selectedIndex = 0;
                    int l0 = r7.j_2.l0(list);
                    ArrayList arrayList = new ArrayList(l0);
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        arrayList.add((String) ((q7.c_2) it.next()).b);
                    }
                    // The labels are copied in list order, so row i of the dialog is option i.
                    String[] strArr = (String[]) arrayList.toArray(new String[0]);
                    Iterator it2 = list.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            selectedIndex = -1;
                            break;
                        }
                        q7.c_2 optionItem = (q7.c_2) it2.next();
                        Object obj = optionItem.a;
                        // The preselected row is found with a tolerance rather than exact float
                        // equality. With playbackSpeed 1.25 the loop stops at index 3. With 1.3 no
                        // option lies strictly within 0.05, because the gap to 1.25 is exactly
                        // 0.05, so selectedIndex ends as -1.
                        if (Math.abs(((Number) obj).floatValue() - player.playbackSpeed) < 0.05f) {
                            break;
                        } else {
                            selectedIndex++;
                        }
                    }
                    // DialogClickListener2 in mode 7 receives the options list and the player.
                    // VideoPlayerDismissListener in mode 0 runs when the dialog goes away.
                    androidx.appcompat.app.j_2 materialAlertDialogProvider = new androidx.appcompat.app.j_2(player);
                    Dialog create = materialAlertDialogProvider.setTitle((CharSequence) "Playback Speed")
                            .b(strArr, selectedIndex, new DialogClickListener2(7, list, player))
                            .a(new VideoPlayerDismissListener(player, 0))
                            .create();
                    r7.h_2.o(create, "create(...)");
                    create.show();
                    return;
                } else {
                    MaterialButton materialButton = player.btnSpeed;
                    if (materialButton == null) {
                        r7.h_2.W("btnSpeed");
                        throw null;
                    }
                    i.w_2 popupMenu = new i.w_2(player, materialButton, null);
                    Iterator it3 = options.iterator();
                    int index = 0;
                    while (it3.hasNext()) {
                        Object next = it3.next();
                        int nextIndex = index + 1;
                        if (index < 0) {
                            z4.a_2.g0();
                            throw null;
                        }
                        q7.c_2 optionItem2 = (q7.c_2) next;
                        float floatValue = ((Number) optionItem2.a).floatValue();
                        String str = (String) optionItem2.b;

                        // The current speed is prefixed with a check mark and every other label
                        // with three spaces. At speed 1.0 only "1.0x (Normal)" is marked.
                        String mark = Math.abs(floatValue - player.playbackSpeed) < 0.05f ? "✓ " : "   ";

                        ((h.o_2) popupMenu.c).a(0, index, index, a0.o_2.j(mark, str));
                        index = nextIndex;
                    }
                    // The selection listener gets the same options list the menu items were added
                    // from.
                    popupMenu.f = new MenuItemListener(17, options, player);
                    popupMenu.g = new VideoPlayerInsetsListener(player);
                    h.a0_2 popup = (h.a0_2) popupMenu.e;
                    // The popup is shown only when the helper's first check does not pass. A
                    // helper with no anchor fails with IllegalStateException instead.
                    if (!popup.b()) {
                        if (popup.f == null) {
                            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                        }
                        popup.d(0, 0, false, false);
                        return;
                    }
                    return;
                }
            case 2:
                int i17 = VideoPlayerActivity.DEFAULT_MODE;
                r7.h_2.p(this.player, "this$0");
                // The position starts from startPositionMs and is replaced by the live player's
                // position when a player exists. The position is read before the player call
                // below.
                long j = player.startPositionMs;
                p1.t_2 exoPlayer = player.player;
                if (exoPlayer != null) {
                    j = ((p1.h0_2) exoPlayer).w();
                }
                p1.t_2 exoPlayer2 = player.player;
                if (exoPlayer2 != null) {
                    ((g1.h_2) exoPlayer2).g();
                }
                // URL, title, original URL and position travel as extras to MainActivity. This
                // activity then finishes, so MainActivity receives the point where playback stood.
                Intent intent = new Intent(player, MainActivity.class);
                intent.setAction("android.intent.action.VIEW");
                intent.putExtra("cast_url", player.videoUrl);
                intent.putExtra("cast_title", player.videoTitle);
                intent.putExtra("cast_orig_url", player.originalUrl);
                intent.putExtra("cast_start_pos", j);
                intent.setFlags(603979776);
                player.startActivity(intent);
                player.finish();
                return;
            case 3:
                int i18 = VideoPlayerActivity.DEFAULT_MODE;
                r7.h_2.p(this.player, "this$0");
                HistoryManager historyStore = player.historyManager;
                if (historyStore == null) {
                    r7.h_2.W("historyManager");
                    throw null;
                }
                // The saved mode defaults to 1 when unset. Only 0 and 4 have explicit successors,
                // so 1, 3 and any other value all map to 0. A first tap with nothing saved
                // therefore applies 0.
                int s = historyStore.prefs.getInt("player_aspect_ratio", 1);
                // Cycles 0 -> 4 -> 3 -> 0
                int i20 = s != 0 ? s != 4 ? 0 : 3 : 4;
                player.setAspectRatio2(i20);
                return;
            case 4:
                int i21 = VideoPlayerActivity.DEFAULT_MODE;
                r7.h_2.p(this.player, "this$0");
                // Code 6 below does the same thing.
                player.showSettingsDialog();
                return;
            case 5:
                int i22 = VideoPlayerActivity.DEFAULT_MODE;
                r7.h_2.p(this.player, "this$0");
                HistoryManager historyManager = player.historyManager;
                if (historyManager == null) {
                    r7.h_2.W("historyManager");
                    throw null;
                }
                // The fallback "sensor" covers both a missing key and a stored null.
                String string = historyManager.prefs.getString("player_rotation_mode", "sensor");
                String rotationMode = string != null ? string : "sensor";
                VideoPlayerActivity videoPlayerActivity = player;
                // Being in landscape, or passing the saved-mode check against "portrait", requests
                // portrait. Otherwise landscape is requested. isLandscape is updated with each
                // request, so the next tap flips the other way.
                if (videoPlayerActivity.isLandscape || r7.h_2.b(rotationMode, "portrait")) {
                    videoPlayerActivity.setRequestedOrientation(1);
                    videoPlayerActivity.isLandscape = false;
                    return;
                } else {
                    videoPlayerActivity.setRequestedOrientation(6);
                    videoPlayerActivity.isLandscape = true;
                    return;
                }
            case 6:
                int i23 = VideoPlayerActivity.DEFAULT_MODE;
                r7.h_2.p(this.player, "this$0");
                player.showSettingsDialog();
                return;
            case 7:
                int i24 = VideoPlayerActivity.DEFAULT_MODE;
                r7.h_2.p(this.player, "this$0");
                p1.t_2 exoPlayer3 = player.player;
                if (exoPlayer3 != null) {
                    ((g1.h_2) exoPlayer3).j(5, 0L);
                }
                // Zero is recorded as the saved position for this video.
                player.savePosition(0L, true);
                View view2 = player.layoutResumeBanner;
                if (view2 != null) {
                    // The resume banner is hidden (GONE). Its pending hide task is then removed
                    // from the handler, so it cannot fire later.
                    view2.setVisibility(View.GONE);
                    PlayerDelayedAction hideTask = player.resumeBannerHideTask;
                    if (hideTask != null) {
                        player.handler.removeCallbacks(hideTask);
                        return;
                    }
                    return;
                }
                r7.h_2.W("layoutResumeBanner");
                throw null;
            case 8:
                int i25 = VideoPlayerActivity.DEFAULT_MODE;
                r7.h_2.p(this.player, "this$0");
                // The error count and the fallback flag are reset before a fresh load.
                player.errorCount = 0;
                player.fallbackTried = false;
                View view3 = player.layoutError;
                if (view3 == null) {
                    r7.h_2.W("layoutError");
                    throw null;
                }
                view3.setVisibility(View.GONE);
                // The error layout is hidden first, so only the loading status is visible while
                // VideoPlayerStartCoroutine is launched to start playback again.
                player.showLoadingStatus("Retrying video stream...");
                PlayerJobs.restart(player);
                return;
            case 9:
                int i27 = VideoPlayerActivity.DEFAULT_MODE;
                r7.h_2.p(this.player, "this$0");
                HistoryManager historyManager2 = player.historyManager;
                if (historyManager2 == null) {
                    r7.h_2.W("historyManager");
                    throw null;
                }
                // The share history is copied into a mutable list and processed. The list is saved
                // back, then runHistoryTransaction runs with CallbackFactory.serverListPopulator.
                ArrayList serverListPopulator = r7.m_2.z0(historyManager2.getShareHistory());
                RecordListHelper.copyEach(serverListPopulator);
                historyManager2.saveShareHistory(serverListPopulator);
                HistoryStore.INSTANCE.runHistoryTransaction(historyManager2, null, (kotlin.jvm.functions.Function1) CallbackFactory.serverListPopulator);

                SharedPreferences prefs = historyManager2.prefs;
                SharedPreferences.Editor edit = prefs.edit();
                // Keys matched against the "player_pos_" prefix are queued for removal on one
                // editor. The key set comes from getAll(), so removals wait until apply.
                for (String key : prefs.getAll().keySet()) {
                    r7.h_2.l(key);
                    if (j8.j_2.G0(key, "player_pos_", false)) {
                        edit.remove(key);
                    }
                }
                // A single apply commits all removals before the toast confirms them.
                edit.apply();
                Toast.makeText(player, player.getString(R.string.player_cleared_positions_msg), 0).show();
                return;
            default:
                int i28 = VideoPlayerActivity.DEFAULT_MODE;
                r7.h_2.p(this.player, "this$0");
                int themeResId = player.getThemeResId();
                ContextThemeWrapper themeWrapper = new ContextThemeWrapper(player, themeResId);
                // The fallback -1 is opaque white in ARGB. It is used when the theme does not
                // define appTextPrimary.
                int themeTextPrimaryColor = -1;
                TypedValue primaryColorValue = new TypedValue();
                // Passing true resolves references, so data holds the final colour.
                if (themeWrapper.getTheme().resolveAttribute(R.attr.appTextPrimary, primaryColorValue, true)) {
                    int primaryColorNum = primaryColorValue.data;
                    themeTextPrimaryColor = primaryColorNum;
                }

                int themeTextSecondaryColor = Color.parseColor("#94A3B8"); // Default secondary fallback (#94A3B8)
                TypedValue secondaryColorValue = new TypedValue();
                if (themeWrapper.getTheme().resolveAttribute(R.attr.appTextSecondary, secondaryColorValue, true)) {
                    int secondaryColorNum = secondaryColorValue.data;
                    themeTextSecondaryColor = secondaryColorNum;
                }

                // The field is built on themeWrapper, so it uses the player's theme rather than
                // the activity default.
                EditText input = new EditText(themeWrapper);
                // Input type 2 is the numeric class, matching the minutes hint.
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setHint((CharSequence) "Minutes (e.g. 20)");
                input.setTextColor(themeTextPrimaryColor);
                input.setHintTextColor(themeTextSecondaryColor);
                // Padding is given in dp and converted through dpToPx.
                input.setPadding(player.dpToPx(20), player.dpToPx(16), player.dpToPx(20), player.dpToPx(12));

                x5.b_2 customDialog = new x5.b_2(themeWrapper)
                    .h(player.getString(R.string.player_setting_sleep_timer_title))
                    .i(input);
                // DialogClickListener2 in mode 8 keeps the EditText so it can read the entered
                // minutes. It is stored with the "Set" label in the builder's params.
                DialogClickListener2 listener = new DialogClickListener2(8, input, player);
                androidx.appcompat.app.g_2 alertParams = customDialog.a;
                alertParams.g = "Set";
                alertParams.h = listener;
                customDialog.e(null);
                Dialog materialAlertDialog = customDialog.create();

                // VideoPlayerDismissListener in mode 2 runs whenever the sleep-timer dialog
                // closes, however it was closed.
                materialAlertDialog.setOnDismissListener(new VideoPlayerDismissListener(player, 2));
                materialAlertDialog.show();
                return;
        }
    }
}
