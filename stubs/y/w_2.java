/*
 * Stand-in for androidx.core's NotificationCompat.Builder (y.w_2) over Notification.Builder: q is the
 * notification being built (icon), e/f title and text, i priority, g the content intent, d(flag)
 * sets a flag, a(icon, title, intent) adds an action, b() builds, c(text) trims long text.
 */
package y;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import java.util.ArrayList;
import java.util.List;

public final class w_2 {
    private final Context context;
    private final String channelId;
    public final Notification q = new Notification();
    public CharSequence e;
    public CharSequence f;
    public int i;
    public PendingIntent g;
    private int flags;
    private final List<Notification.Action> actions = new ArrayList<>();

    public w_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence c(CharSequence text) {
        if (text != null && text.length() > 5120) return text.subSequence(0, 5120);
        return text;
    }

    public void d(int flag) {
        flags |= flag;
    }

    public void a(int icon, CharSequence title, PendingIntent intent) {
        actions.add(new Notification.Action.Builder(icon == 0 ? null : Icon.createWithResource(context, icon), title, intent).build());
    }

    public Notification b() {
        Notification.Builder b = new Notification.Builder(context, channelId)
                .setSmallIcon(q.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setOngoing((flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        for (Notification.Action action : actions) b.addAction(action);
        Notification n = b.build();
        n.flags |= flags;
        return n;
    }
}
