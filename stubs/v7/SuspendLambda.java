/*
 * Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda (family B, readable names). Bodies
 * written against t7.Continuation run under kotlinx's launch/withContext: create(Object,
 * Continuation) is bridged to their create(Object, t7.Continuation).
 */
package v7;

import kotlin.coroutines.CoroutineContext;

public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements t7.Continuation {
    public SuspendLambda(t7.Continuation completion) {
        super(2, completion);
    }

    public abstract t7.Continuation create(Object value, t7.Continuation completion);

    /**
     * Kotlin's own SuspendLambda leaves create(Object, Continuation) throwing
     * UnsupportedOperationException unless overridden; this stub forwards it to the abstract
     * create, wrapping any other completion so its context and resumeWith pass through.
     */
    @Override
    public kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
        return (kotlin.coroutines.Continuation) create(value, wrap(completion));
    }

    @SuppressWarnings("unchecked")
    private static t7.Continuation wrap(kotlin.coroutines.Continuation<?> completion) {
        if (completion == null || completion instanceof t7.Continuation) return (t7.Continuation) completion;
        kotlin.coroutines.Continuation<Object> c = (kotlin.coroutines.Continuation<Object>) completion;
        return new t7.Continuation() {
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
