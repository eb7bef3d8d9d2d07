/*
 * Coroutine block that dismisses the given dialog and shows a long toast carrying the failure's
 * message. create builds a fresh copy bound to a new continuation, and invoke runs that copy's
 * body once and then returns the unit value.
 */
package app.ui;

import android.app.Activity;
import android.widget.Toast;

public final class DownloadFailureHandler extends w7.i_2 implements d8.p_2 {
    public final androidx.appcompat.app.k_2 dialog;
    public final Activity activity;
    public final Exception error;

    public DownloadFailureHandler(androidx.appcompat.app.k_2 dialog, Activity activity, Exception exc, u7.e_2 continuation) {
        super(continuation);
        this.dialog = dialog;
        this.activity = activity;
        this.error = exc;
    }

    @Override
    public final u7.e_2 create(Object obj, u7.e_2 continuation) {
        return new DownloadFailureHandler(this.dialog, this.activity, this.error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        DownloadFailureHandler handler = (DownloadFailureHandler) create((l8.d0_2) obj, (u7.e_2) continuation);
        Object unit = r7.h_2.a;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        v7.a_2 suspended = v7.a_2.COROUTINE_SUSPENDED;
        b5.f_2.O(obj);
        this.dialog.dismiss();
        // getMessage may be null, in which case string concatenation makes the text read "Download
        // failed: null".
        String message = "Download failed: " + this.error.getMessage();
        Toast.makeText(this.activity, message, 1).show();
        return r7.h_2.a;
    }
}
