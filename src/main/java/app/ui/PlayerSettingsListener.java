/*
 * Turns player settings switches into saved boolean preferences. settingId chooses which key is
 * written, and for some keys it also refreshes part of the player UI at once. For ids 0 to 5 the
 * target must be a VideoPlayerActivity, whose historyManager prefs hold the values. Any other id
 * treats the target as a Chip and passes the event on.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.privavel.reelcast.VideoPlayerActivity;

public final class PlayerSettingsListener implements CompoundButton.OnCheckedChangeListener {
   public final int settingId;
   public final KeyEvent.Callback target;

   public PlayerSettingsListener(KeyEvent.Callback target, int settingId) {
      this.settingId = settingId;
      this.target = target;
   }

   @Override
   public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
      VideoPlayerActivity activity;
      // Id mapping: 0 remember position, 1 swipe gestures, 2 double-tap seek, 3 background play, 4
      // clock, 5 end time. A target of the wrong type here fails at the cast.
      switch(this.settingId) {
      case 0:
         activity = (VideoPlayerActivity)this.target;
         // apply() saves in the background, and a later read of the same prefs object already sees
         // the new value.
         activity.historyManager.prefs.edit().putBoolean("player_remember_position", checked).apply();
         break;
      case 1:
         activity = (VideoPlayerActivity)this.target;
         activity.historyManager.prefs.edit().putBoolean("player_swipe_gestures", checked).apply();
         // Seek button visibility depends on the swipe setting, so it is recomputed right after
         // the write.
         activity.updateSeekButtonsVisibility();
         break;
      case 2:
         activity = (VideoPlayerActivity)this.target;
         activity.historyManager.prefs.edit().putBoolean("player_double_tap_seek", checked).apply();
         break;
      case 3:
         activity = (VideoPlayerActivity)this.target;
         activity.historyManager.prefs.edit().putBoolean("player_background_play", checked).apply();
         break;
      case 4:
         activity = (VideoPlayerActivity)this.target;
         activity.historyManager.prefs.edit().putBoolean("player_show_clock", checked).apply();
         // The overlay is redrawn after saving so the clock shows or hides without reopening the
         // player.
         activity.updateClockOverlay();
         break;
      case 5:
         activity = (VideoPlayerActivity)this.target;
         activity.historyManager.prefs.edit().putBoolean("player_show_end_time", checked).apply();
         // End time uses the same overlay as the clock, so it gets the same refresh.
         activity.updateClockOverlay();
         break;
      default:
         // Forwards the change to the chip's own listener
         CompoundButton.OnCheckedChangeListener listener = ((Chip)this.target).s;
         // A chip with no listener of its own just ignores the change.
         if (listener != null) {
            listener.onCheckedChanged(compoundButton, checked);
         }
      }

   }
}
