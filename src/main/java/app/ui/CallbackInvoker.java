/*
 * Delivers a stored URL string to an optional callback, wrapped in a job object that can be copied
 * for a new continuation. invoke makes a fresh copy through create, then runs invokeSuspend on it,
 * which calls the callback with the URL when one was given.
 */
package app.ui;

public final class CallbackInvoker extends w7.i_2 implements d8.p_2 {
    public final d8.l_2 $mainThreadCallback;
    public final String $url;

    public CallbackInvoker(d8.l_2 callback, String url, u7.e_2 continuation) {
        super(continuation);
        this.$mainThreadCallback = callback;
        this.$url = url;
    }

    @Override
    public final u7.e_2 create(Object obj, u7.e_2 continuation) {
        return new CallbackInvoker(this.$mainThreadCallback, this.$url, continuation);
    }

    @Override // d8.p_2
    public final Object invoke(Object scope, Object continuation) {
        return ((CallbackInvoker) create((l8.d0_2) scope, (u7.e_2) continuation)).invokeSuspend(r7.h_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        v7.a_2 coroutineSuspended = v7.a_2.COROUTINE_SUSPENDED;
        b5.f_2.O(obj);
        d8.l_2 nullableCallback = this.$mainThreadCallback;
        if (nullableCallback != null) {
            nullableCallback.invoke(this.$url);
            return r7.h_2.a;
        }

        // When no callback was given, the result is null instead of r7.h_2.a, and invoke hands
        // that null back to its own caller.
        return null;
    }
}
