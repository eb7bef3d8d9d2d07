/*
 * Stand-in for androidx.activity's enabled-changed hook: a callback turned on or off makes the
 * dispatcher rescan its callbacks.
 */
package androidx.activity;

public final class y_2 implements c8.a_2 {
    private final OnBackPressedDispatcher dispatcher;

    public y_2(OnBackPressedDispatcher dispatcher, int kind) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object invoke() {
        dispatcher.updateHasEnabledCallbacks();
        return kotlin.Unit.INSTANCE;
    }
}
