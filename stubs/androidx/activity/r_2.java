/*
 * Stand-in for androidx.activity's back-progress lambdas (back started, back progressed): the
 * dispatcher keeps no progress, so they do nothing.
 */
package androidx.activity;

public final class r_2 implements c8.l_2 {
    public r_2(OnBackPressedDispatcher dispatcher, int kind) {
    }

    @Override
    public Object invoke(Object backEvent) {
        return kotlin.Unit.INSTANCE;
    }
}
