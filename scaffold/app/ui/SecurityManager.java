// SCAFFOLD (wave 2 only, never merged to main): stands in for the first commit's
// app/ui/SecurityManager.java (LOCK helper) so that MainActivity's lock check compiles.
package app.ui;

import android.app.Activity;

public final class SecurityManager {
    public static void checkLockState(Activity activity, boolean force, c8.l_2 callback) {}
}
