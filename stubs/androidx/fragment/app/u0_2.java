/*
 * Stand-in for androidx.fragment's FragmentManager as the back dispatcher sees it (case 1): h is
 * its back callback, g the activity's dispatcher to hand back to (b() is its onBackPressed),
 * x(true) runs pending transactions and M() pops the back stack. No screen here hosts fragments with a back stack, so it pops nothing.
 */
package androidx.fragment.app;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.q_2;

public final class u0_2 {
    public q_2 h;
    public final Dispatcher g;

    public u0_2(OnBackPressedDispatcher dispatcher) {
        g = new Dispatcher(dispatcher);
    }

    public boolean x(boolean force) {
        return false;
    }

    public boolean M() {
        return false;
    }

    public static final class Dispatcher {
        private final OnBackPressedDispatcher dispatcher;

        Dispatcher(OnBackPressedDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        public void b() {
            dispatcher.onBackPressed();
        }
    }
}
