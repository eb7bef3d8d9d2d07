/*
 * The project's merged popup-menu item listeners, built as (kind, a, b).
 */
package listeners;

import android.view.MenuItem;
import android.widget.PopupMenu;
import com.privavel.reelcast.VideoPlayerActivity;
import java.util.List;

public final class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final Object a;
    public final Object b;

    public MenuItemListener(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (kind) {
            case 17: {
                // The player's speed menu: item ids are indexes into the (speed, label) options;
                // as the TV speed dialog does, it sets the speed, its label, the player and the
                // end-time overlay.
                List options = (List) a;
                VideoPlayerActivity activity = (VideoPlayerActivity) b;
                int index = item.getItemId();
                if (index < 0 || index >= options.size()) return false;
                float speed = ((Number) ((q7.c_2) options.get(index)).a).floatValue();
                activity.playbackSpeed = speed;
                activity.btnSpeed.setText(speed + "x \u25be");
                p1.t_2 player = activity.player;
                if (player != null) ((p1.h0_2) player).R(new g1.u0_2(speed));
                activity.updateClockOverlay();
                return true;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
