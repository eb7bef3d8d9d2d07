/*
 * Handles taps on the video player's controls; actionIndex chooses which action a given listener
 * instance performs against its VideoPlayerActivity. The actions read and write the activity's
 * fields (playbackSpeed, isLandscape, playerRef, views and handler) and its ShareHistoryStore
 * preferences, so each listener must be created with the activity it controls. Dialog-based
 * actions pass follow-up work to DialogClickListener, DialogDismissListener2 and MenuItemListener,
 * handing them the speed list or input field they need. Indices 4 and 6 do the same thing, and any
 * index outside 0 to 9 opens the sleep timer dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import app.schema.IndexUtils;
import app.schema.ShareRecordUtils;
import q1.MenuItemListener;

public final class PlayerControlsListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values outside 0 to 9 fall to the sleep timer default.
     */
    public final int actionIndex;
    public final VideoPlayerActivity player;

    public PlayerControlsListener(VideoPlayerActivity videoPlayerActivity, int action) {
        this.actionIndex = action;
        this.player = videoPlayerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.actionIndex;
        VideoPlayerActivity videoPlayerActivity = this.player;
        // Result for the aspect-ratio branch, kept only when the stored ratio is 4.
        int aspectRatio = 3;
        switch (action) {
            case 0:
                // Saves the playback position before the player closes.
                VideoPlayerActivity.persistPosition(videoPlayerActivity, true, 1);
                videoPlayerActivity.finish();
                return;
            case 1:
                // Speed options as (value, label) pairs. The same list is passed to the selection
                // listeners so that a chosen index maps back to its speed.
                List asList = IndexUtils.asList(new r7.c_2[]{new r7.c_2(Float.valueOf(0.5f), "0.5x"), new r7.c_2(Float.valueOf(0.75f), "0.75x"), new r7.c_2(Float.valueOf(1.0f), "1.0x (Normal)"), new r7.c_2(Float.valueOf(1.25f), "1.25x"), new r7.c_2(Float.valueOf(1.5f), "1.5x"), new r7.c_2(Float.valueOf(1.75f), "1.75x"), new r7.c_2(Float.valueOf(2.0f), "2.0x"), new r7.c_2(Float.valueOf(2.5f), "2.5x"), new r7.c_2(Float.valueOf(3.0f), "3.0x"), new r7.c_2(Float.valueOf(3.5f), "3.5x"), new r7.c_2(Float.valueOf(4.0f), "4.0x")});
                // On TV devices a single-choice dialog is used instead of a popup anchored to the
                // speed button.
                if (videoPlayerActivity.isTvDevice) {
                    ArrayList labelList = new ArrayList(k8.f_2.e0(asList));
                    Iterator labelIterator = asList.iterator();
                    while (labelIterator.hasNext()) {
                        labelList.add((String) ((r7.c_2) labelIterator.next()).b);
                    }
                    String[] labels = (String[]) labelList.toArray(new String[0]);
                    Iterator speedIterator = asList.iterator();
                    // Finds the option within 0.05 of the current speed; a stored 1.25 checks
                    // index 3. If none matches, -1 leaves the dialog with no item checked.
                    int checkedIndex = 0;
                    while (true) {
                        if (!speedIterator.hasNext()) {
                            checkedIndex = -1;
                            break;
                        } else if (Math.abs(((Number) ((r7.c_2) speedIterator.next()).a).floatValue() - videoPlayerActivity.playbackSpeed) < 0.05f) {
                            break;
                        } else {
                            checkedIndex++;
                        }
                    }
                    Dialog dialog = new androidx.appcompat.app.j_2(videoPlayerActivity).setTitle("Playback Speed").d((CharSequence[]) labels, checkedIndex, new DialogClickListener(3, asList, videoPlayerActivity)).b(new DialogDismissListener2(videoPlayerActivity, 0)).create();
                    dialog.show();
                    return;
                }
                MaterialButton materialButton = videoPlayerActivity.btnSpeed;
                i.w_2 popupMenu = new i.w_2(videoPlayerActivity, materialButton, null);
                Iterator menuIterator = asList.iterator();
                int index = 0;
                while (menuIterator.hasNext()) {
                    Object next = menuIterator.next();
                    int nextIndex = index + 1;
                    // index counts up from 0, so this check throws only if the counter wraps past
                    // Integer.MAX_VALUE.
                    if (index >= 0) {
                        r7.c_2 speedOption = (r7.c_2) next;
                        float floatValue = ((Number) speedOption.a).floatValue();
                        String str = (String) speedOption.b;
                        // Mark the current speed with a check
                        ((h.o_2) popupMenu.c).a(0, index, index, (Math.abs(floatValue - videoPlayerActivity.playbackSpeed) < 0.05f ? "✓ " : "   ") + str);
                        index = nextIndex;
                    } else {
                        throw new ArithmeticException("Index overflow has happened.");
                    }
                }
                // Each entry's item id is its list index, so MenuItemListener can look the speed
                // up in asList; field g receives an InsetsListener.
                popupMenu.f = new MenuItemListener(17, asList, videoPlayerActivity);
                popupMenu.g = new InsetsListener(videoPlayerActivity);
                h.a0_2 menuPopup = (h.a0_2) popupMenu.e;
                // The popup is shown only when it is not already showing, and it needs an anchor;
                // without one it throws.
                if (!menuPopup.b()) {
                    if (menuPopup.f == null) {
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }
                    menuPopup.d(0, 0, false, false);
                    return;
                }
                return;
            case 2:
                p1.r_2 basePlayer = videoPlayerActivity.playerRef;
                // Takes the live player position when a player exists, otherwise the start
                // position the activity was launched with, and reads it before the player is
                // touched below.
                long position = basePlayer != null ? ((p1.e0_2) basePlayer).w() : videoPlayerActivity.startPositionMs;
                p1.r_2 basePlayer2 = videoPlayerActivity.playerRef;
                if (basePlayer2 != null) {
                    ((g1.h_2) basePlayer2).g();
                }
                // Passes playback to MainActivity with the stream URL, title, original URL and
                // start position as extras, then closes the player.
                Intent intent = new Intent(videoPlayerActivity, MainActivity.class);
                intent.setAction("android.intent.action.VIEW");
                intent.putExtra("cast_url", videoPlayerActivity.videoUrl);
                intent.putExtra("cast_title", videoPlayerActivity.videoTitle);
                intent.putExtra("cast_orig_url", videoPlayerActivity.originalUrl);
                intent.putExtra("cast_start_pos", position);
                intent.setFlags(603979776);
                videoPlayerActivity.startActivity(intent);
                videoPlayerActivity.finish();
                return;
            case 3:
                ShareHistoryStore shareHistoryStore = videoPlayerActivity.historyManager;
                // The stored default is 1, which, like any value other than 0 or 4, maps to 0, so
                // the first tap on a fresh install selects 0.
                int currentRatio = shareHistoryStore.prefs.getInt("player_aspect_ratio", 1);
                // Cycle 0 -> 4 -> 3 -> 0
                if (currentRatio != 0) {
                    if (currentRatio != 4) {
                        aspectRatio = 0;
                    }
                } else {
                    aspectRatio = 4;
                }
                videoPlayerActivity.setAspectRatio2(aspectRatio);
                return;
            case 4:
                videoPlayerActivity.showSettingsDialog();
                return;
            case 5:
                ShareHistoryStore shareHistoryStore2 = videoPlayerActivity.historyManager;
                // A stored null is treated as the default sensor mode.
                String string = shareHistoryStore2.prefs.getString("player_rotation_mode", "sensor");
                if (string == null) {
                    string = "sensor";
                }
                // In portrait mode the button always requests orientation 1; otherwise it toggles
                // between 1 and 6 and records the new state in isLandscape.
                if (videoPlayerActivity.isLandscape || string.equals("portrait")) {
                    videoPlayerActivity.setRequestedOrientation(1);
                    videoPlayerActivity.isLandscape = false;
                    return;
                }
                videoPlayerActivity.setRequestedOrientation(6);
                videoPlayerActivity.isLandscape = true;
                return;
            case 6:
                videoPlayerActivity.showSettingsDialog();
                return;
            case 7:
                p1.r_2 basePlayer3 = videoPlayerActivity.playerRef;
                if (basePlayer3 != null) {
                    ((g1.h_2) basePlayer3).j(5, 0L);
                }
                // Stores position 0, hides the resume banner and removes its pending auto-hide
                // task from the handler so that task cannot run later.
                videoPlayerActivity.savePosition(0L, true);
                View resumeBanner = videoPlayerActivity.layoutResumeBanner;
                resumeBanner.setVisibility(8);
                ResumeBannerHideTask resumeBannerHideTask = videoPlayerActivity.resumeBannerHideTask;
                if (resumeBannerHideTask != null) {
                    videoPlayerActivity.mainHandler.removeCallbacks(resumeBannerHideTask);
                }
                return;
            case 8:
                View errorLayout = videoPlayerActivity.layoutError;
                errorLayout.setVisibility(8);
                View buffering = videoPlayerActivity.pbBuffering;
                buffering.setVisibility(0);
                // Hides the error view, shows the buffering indicator, then starts
                // FacebookUrlResolveTask in a new coroutine scope built on p8.s_2.a.
                s7.q_2.F(s7.q_2.a(p8.s_2.a), null, new FacebookUrlResolveTask(videoPlayerActivity, null), 3);
                return;
            case 9:
                ShareHistoryStore shareHistoryStore3 = videoPlayerActivity.historyManager;
                // Works on a mutable copy of the history records, resets their playback state and
                // writes them back before the transaction runs.
                ArrayList mutableList = s7.j_2.r0(shareHistoryStore3.getRecords());
                ShareRecordUtils.resetPlaybackState(mutableList);
                shareHistoryStore3.saveRecords(mutableList);
                AuthManager.runHistoryTransaction(shareHistoryStore3, null, ServerListMapper.SERVER_LIST_SEEDER);
                SharedPreferences sharedPreferences = shareHistoryStore3.prefs;
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // Removes every preference whose key starts with player_pos_; all removals are
                // collected in one editor and applied once.
                for (String key : sharedPreferences.getAll().keySet()) {
                    if (k8.j_2.D0(key, "player_pos_", false)) {
                        edit.remove(key);
                    }
                }
                edit.apply();
                Toast.makeText(videoPlayerActivity, videoPlayerActivity.getString(R.string.player_cleared_positions_msg), 0).show();
                return;
            default:
                EditText editText = new EditText(videoPlayerActivity);
                // The field accepts numeric input, and the hint asks for minutes.
                editText.setInputType(2);
                editText.setHint("Minutes (e.g. 20)");
                editText.setTextColor(-1);
                editText.setHintTextColor(Color.parseColor("#94A3B8"));
                editText.setPadding(videoPlayerActivity.dpToPx(20), videoPlayerActivity.dpToPx(16), videoPlayerActivity.dpToPx(20), videoPlayerActivity.dpToPx(12));
                // DialogClickListener mode 4 receives the input field and handles Set; the dismiss
                // listener runs however the dialog closes.
                Dialog sleepDialog = new androidx.appcompat.app.j_2(videoPlayerActivity).setTitle(videoPlayerActivity.getString(R.string.player_setting_sleep_timer_title)).setView(editText).c("Set", new DialogClickListener(4, editText, videoPlayerActivity)).a(null).create();
                sleepDialog.setOnDismissListener(new DialogDismissListener2(videoPlayerActivity, 2));
                sleepDialog.show();
                return;
        }
    }
}
