/*
 * Adapts a Play services task success to a Kotlin callback by passing the task result to callback
 * unchanged.
 */
package app.ui;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

public final class SuccessCallback implements OnSuccessListener {
    /**
     * Stored per instance, but read only by the switch below.
     */
    public final int mode;
    public final Function1 callback;

    public SuccessCallback(int mode, Function1 callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        // Every branch, default included, makes the same call, so mode does not change what
        // happens. Any int, including values above 6, forwards the result.
        switch (mode) {
            case 0:
                callback.invoke(result);
                return;
            case 1:
                callback.invoke(result);
                return;
            case 2:
                callback.invoke(result);
                return;
            case 3:
                callback.invoke(result);
                return;
            case 4:
                callback.invoke(result);
                return;
            case 5:
                callback.invoke(result);
                return;
            case 6:
                callback.invoke(result);
                return;
            default:
                callback.invoke(result);
                return;
        }
    }
}
