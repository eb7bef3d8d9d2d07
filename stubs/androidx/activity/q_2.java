/*
 * Stand-in for androidx.activity.OnBackPressedCallback: a is isEnabled, b the cancellables that
 * tie it to a dispatcher, c the hook run when it is enabled or disabled.
 */
package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class q_2 {
    public boolean a;
    public final CopyOnWriteArrayList<Object> b = new CopyOnWriteArrayList<>();
    public c8.a_2 c;

    public q_2(boolean enabled) {
        a = enabled;
    }
}
