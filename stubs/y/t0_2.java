/* Stand-in for androidx.core's ServiceCompat.startForeground with a service type (y.t0_2.a). */
package y;

import android.app.Notification;
import android.app.Service;

public final class t0_2 {
    private t0_2() {}

    public static void a(Service service, int id, Notification notification, int type) {
        service.startForeground(id, notification, type);
    }
}
