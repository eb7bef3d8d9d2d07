/*
 * Continuation object for ShareSender.buildQualityOptions. On resumption it stores the result,
 * sets the top bit of label and calls buildQualityOptions again with null arguments, passing
 * itself. The service reference is fixed at construction.
 */
package app.ui;

import java.util.List;

public final class RepositoryContinuation extends v7.c_2 {
    public ShareSender savedSender;
    public String savedFirst;
    public String savedSecond;
    public String savedThird;
    public List savedList;
    public String savedString;
    public Object result;
    public int label;
    public final ShareSender service;

    public RepositoryContinuation(ShareSender shareSender, t7.e_2 continuation) {
        super(continuation);
        this.service = shareSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.buildQualityOptions(null, null, null, this);
    }
}
