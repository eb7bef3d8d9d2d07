/*
 * Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda (family B). Bodies written against
 * u7.e_2 run under kotlinx's launch/withContext: create(Object, Continuation) is bridged to their
 * create(Object, u7.e_2).
 */
package w7;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class i_2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements u7.e_2 {
    public i_2(u7.e_2 completion) {
        super(2, completion);
    }

    public abstract u7.e_2 create(Object value, u7.e_2 completion);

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
    private static u7.e_2 wrap(Continuation<?> completion) {
        if (completion == null || completion instanceof u7.e_2) return (u7.e_2) completion;
        Continuation<Object> c = (Continuation<Object>) completion;
        return new u7.e_2() {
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
