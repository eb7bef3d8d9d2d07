/*
 * Click handler for one clock-position option in the video player: it saves the chosen key,
 * restyles the option buttons and moves the clock, in that order. The eight int values captured at
 * construction are passed through unchanged and in order to
 * VideoPlayerActivity.applyClockPositionStyles, along with the key, the button list and the
 * selection map.
 */
package app.ui;

import android.view.View;

import com.privavel.reelcast.VideoPlayerActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ClockPositionClickListener implements View.OnClickListener {
    public final int option0;
    public final int option1;
    public final int option2;
    public final VideoPlayerActivity activity;
    public final String key;
    public final List clockPosButtons;
    public final Map pillSelectedState;
    public final int option3;
    public final int option4;
    public final int option5;
    public final int option6;
    public final int option7;

    public ClockPositionClickListener(int option0, int option1, int option2, int option3, int option4, int option5, int option6, int option7, VideoPlayerActivity activity, String key, List clockPosButtons, LinkedHashMap pillSelectedState) {

        this.activity = activity;
        this.key = key;
        this.clockPosButtons = clockPosButtons;
        this.pillSelectedState = pillSelectedState;
        this.option0 = option0;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.option6 = option6;
        this.option7 = option7;
    }

    public final void onClick(View view) {
        int red = this.option0;
        int green = this.option1;
        int blue = this.option2;
        int alpha = this.option3;
        int dayColor = this.option4;
        int nightColor = this.option5;
        int swipeColor = this.option6;
        int objectFitColor = this.option7;

        int statusDec = VideoPlayerActivity.DEFAULT_MODE;
        r7.h_2.p(activity, "this$0");

        r7.h_2.p(key, "$key");

        r7.h_2.p(clockPosButtons, "$clockPosButtons");

        r7.h_2.p(pillSelectedState, "$pillSelectedState");

        // If the activity's historyManager has not been set, the handler ends in an exception
        // here, before any preference is written or any style changes.
        HistoryManager historyStore = activity.historyManager;
        if (historyStore == null) {
            r7.h_2.W("historyManager");
            throw null;

        }
        // The key is stored under "player_clock_position" before any restyling; apply() queues the
        // write without blocking the click.
        historyStore.prefs.edit().putString("player_clock_position", key).apply();

        VideoPlayerActivity.applyClockPositionStyles(red, green, blue, alpha, dayColor, nightColor, swipeColor, objectFitColor, activity, key, clockPosButtons, pillSelectedState);

        View decorView = activity.getWindow().getDecorView();
        WeakHashMap weakHashMap = j0.i1_2.a;
        // The clock is repositioned last, from a value computed for the window's decor view, after
        // the button styles already reflect the new key.
        activity.updateClockPosition(j0.y0_2.a(decorView));
    }
}
