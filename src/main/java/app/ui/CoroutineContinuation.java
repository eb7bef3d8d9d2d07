/*
 * Carries VideoUrlExtractor.fetchQualityOptions across suspension. On resumption it stores the
 * result and sets the sign bit of label, keeping its low bits. It then re-enters
 * fetchQualityOptions with null arguments, passing itself as the continuation.
 */
package app.ui;

import t7.e_2;
import v7.c_2;

public final class CoroutineContinuation extends c_2 {
    public final VideoUrlExtractor owner;
    public Object result;
    /**
     * The low bits hold the resume state. The sign bit is set on each resumption.
     */
    public int label;

    public CoroutineContinuation(VideoUrlExtractor extractor, e_2 continuation) {
        super(continuation);
        this.owner = extractor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return VideoUrlExtractor.fetchQualityOptions(this.owner, null, null, null, this);
    }
}
