/*
 * An uncaught-exception handler that records a crash in the "reelcast_error_telemetry" preferences
 * and then passes the exception to the handler that was installed before it. Errors that
 * ErrorTelemetry.isTransientError accepts are not recorded. Three keys are written: a code taken
 * from the exception's class name, a scrubbed message and a trace, each passed through j8.k_2.N0
 * with a limit.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

public final class CrashTelemetryHandler implements Thread.UncaughtExceptionHandler {
    public final Context $context;
    public final Thread.UncaughtExceptionHandler $previousHandler;

    public CrashTelemetryHandler(Context context, Thread.UncaughtExceptionHandler previousHandler) {
        this.$context = context;
        this.$previousHandler = previousHandler;
    }

    // Saves the crash as pending telemetry, then passes it on to the previous handler.
    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        try {
            ErrorTelemetry errorTelemetry = ErrorTelemetry.INSTANCE;
            if (!ErrorTelemetry.isTransientError(e)) {
                Context context = ErrorTelemetry.appContext;
                // ErrorTelemetry.appContext is used when set. Otherwise the handler falls back to
                // the context it was constructed with.
                if (context == null) {
                    context = this.$context;
                }
                SharedPreferences sharedPreferences = context.getSharedPreferences("reelcast_error_telemetry", 0);
                String simpleName = e.getClass().getSimpleName();
                // The code is "UncaughtException" when j8.j_2.u0 accepts the simple name, which is
                // empty for anonymous exception classes. The result then goes through N0 with 64.
                String code = j8.k_2.N0(64, j8.j_2.u0(simpleName) ? "UncaughtException" : simpleName);
                StringBuilder builder = new StringBuilder();
                builder.append(e.getClass().getSimpleName());
                builder.append(": ");
                String message = e.getMessage();
                // A null message is replaced, so the stored text always has the form "ClassName:
                // message".
                if (message == null) {
                    message = "Uncaught crash";
                }
                builder.append(message);
                // commit() writes synchronously, unlike apply(), so the values reach storage
                // before the process goes down. The limits passed to N0 are 240 for the message
                // and 300 for the trace.
                sharedPreferences.edit().putString("pending_crash_code", code).putString("pending_crash_msg", j8.k_2.N0(240, ErrorTelemetry.scrubMessage(builder.toString()))).putString("pending_crash_trace", j8.k_2.N0(300, ErrorTelemetry.describeThrowable(e))).commit();
            }
        } catch (Throwable ignored) {
        }
        // When no previous handler was installed, handling ends here.
        if (this.$previousHandler != null) {
            this.$previousHandler.uncaughtException(thread, e);
        }
    }
}
