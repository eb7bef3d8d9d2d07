/*
 * Holds the suspended state of FacebookVideoExtractor.extractVideoInfo between suspension points:
 * the fields keep its working values, label records where to resume, and invokeSuspend re-enters
 * that method with this object.
 */
package app.ui;

import continuations.Continuation2;
import coroutines.ContinuationImpl;

import java.util.List;

public final class RequestContinuation extends ContinuationImpl {
    public List items;
    public String key;
    public String mimeType;
    public FacebookVideoExtractor owner;
    public Object result;
    public int label;
    public String name;
    public String path;
    public final FacebookVideoExtractor request;

    public RequestContinuation(FacebookVideoExtractor repo, Continuation2 continuation2) {
        super(continuation2);
        this.request = repo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label flags this continuation as being resumed, following the
        // Kotlin coroutine state-machine convention.
        this.label = Integer.MIN_VALUE | this.label;
        return this.request.extractVideoInfo(null, null, null, this);
    }
}
