/*
 * A coroutine body that passes its stored string to its stored callback once and then finishes.
 * create copies both captured values into a new instance bound to the given continuation, and
 * invoke runs that copy with the unit value q7.h_2.a.
 */
package app.ui;

public final class CallbackContinuation extends v7.i_2 implements c8.p_2 {
    public final c8.l_2 $callback;
    public final String $value;

    public CallbackContinuation(c8.l_2 callback, String value, t7.e_2 continuation) {
        super(continuation);
        this.$callback = callback;
        this.$value = value;
    }

    @Override
    public final t7.e_2 create(Object receiver, t7.e_2 continuation) {
        return new CallbackContinuation(this.$callback, this.$value, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CallbackContinuation) create((k8.d0_2) scope, (t7.e_2) continuation)).invokeSuspend(q7.h_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        u7.a_2 coroutineSingletons = u7.a_2.COROUTINE_SUSPENDED;
        z4.a_2.h0(result);
        c8.l_2 callback = this.$callback;
        q7.h_2 unit;
        // With a null callback nothing is invoked, and the body returns null instead of the unit
        // value.
        if (callback != null) {
            callback.invoke(this.$value);
            unit = q7.h_2.a;
        } else {
            unit = null;
        }
        return unit;
    }
}
