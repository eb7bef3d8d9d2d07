/*
 * A merged lambda group built as (owner, kind). Kind 2 is the "Retry" action of the blocking
 * offline dialog (UpdateCheckJob): it runs the combined launch check (OpenDetailsJob) again for
 * the activity, so a launch that now reaches the servers resets the offline counter.
 */
package androidx.lifecycle;

import android.app.Activity;

import app.ui.OpenDetailsJob;

public final class p0_2 implements functions.Action, c8.a_2 {
    public final Object owner;
    public final int kind;

    public p0_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 2: {
                Activity activity = (Activity) this.owner;
                z4.a_2.O(b5.f_2.a(k8.m0_2.b), null, (kotlin.jvm.functions.Function2) (scope, cont) ->
                        new OpenDetailsJob(activity).run((kotlin.coroutines.Continuation) cont), 3);
                return kotlin.Unit.INSTANCE;
            }
            default:
                return kotlin.Unit.INSTANCE;
        }
    }
}
