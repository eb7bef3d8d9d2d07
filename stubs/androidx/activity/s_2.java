/*
 * Stand-in for androidx.activity's back-invoked lambdas: kinds 0 and 2 are a back gesture that
 * completed (the dispatcher handles the back press), kind 1 one that was cancelled.
 */
package androidx.activity;

public final class s_2 implements c8.a_2 {
    private final OnBackPressedDispatcher dispatcher;
    private final int kind;

    public s_2(OnBackPressedDispatcher dispatcher, int kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind != 1) {
            dispatcher.onBackPressed();
        }
        return kotlin.Unit.INSTANCE;
    }
}
