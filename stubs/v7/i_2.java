/*
 * Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda (family A). Bodies written against
 * t7.e_2 run under kotlinx's launch/withContext: create(Object, Continuation) is bridged to their
 * create(Object, t7.e_2).
 */
package v7;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class i_2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements t7.e_2 {
    public i_2(t7.e_2 completion) {
        super(2, completion);
    }

    public abstract t7.e_2 create(Object value, t7.e_2 completion);

    /**
     * Kotlin's own SuspendLambda leaves this create throwing UnsupportedOperationException; this
     * stub forwards it to the abstract create, wrapping any other completion to pass its context
     * and results through.
     */
    @Override
    public Continuation<kotlin.Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) create(value, wrap(completion));
    }

    @SuppressWarnings("unchecked")
    private static t7.e_2 wrap(Continuation<?> completion) {
        if (completion == null || completion instanceof t7.e_2) return (t7.e_2) completion;
        Continuation<Object> c = (Continuation<Object>) completion;
        return new t7.e_2() {
            @Override
            public CoroutineContext getContext() {
                return c.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                c.resumeWith(result);
            }
        };
    }
}
