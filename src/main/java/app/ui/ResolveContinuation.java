/*
 * Continuation for the static FacebookVideoExtractor.extractVideo: it stores the resume value,
 * sets the sign bit of label to flag a resumption, and calls extractVideo again with the repo and
 * itself.
 */
package app.ui;

import continuations.Continuation2;
import coroutines.ContinuationImpl;

public final class ResolveContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FacebookVideoExtractor repo;

    public ResolveContinuation(FacebookVideoExtractor repo, Continuation2 continuation2) {
        super(continuation2);
        this.repo = repo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return FacebookVideoExtractor.extractVideo(this.repo, null, null, null, this);
    }
}
