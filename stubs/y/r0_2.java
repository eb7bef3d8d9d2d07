/* Stand-in for androidx.core's ServiceCompat.stopForeground (y.r0_2.a). */
package y;

import android.app.Service;

public final class r0_2 {
    private r0_2() {}

    public static void a(Service service, int flags) {
        service.stopForeground(flags);
    }
}
