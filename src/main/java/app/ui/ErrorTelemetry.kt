/*
 * Error telemetry kept on the device. CrashTelemetryHandler records uncaught crashes with it;
 * errors that come and go with the network are not worth recording. Messages are scrubbed of
 * e-mail addresses and URL query strings (stream links carry tokens) before they are stored.
 */
package app.ui

import android.content.Context
import java.io.InterruptedIOException
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

object ErrorTelemetry {
    @JvmField
    var appContext: Context? = null

    @JvmField
    val installed = AtomicBoolean(false)

    private val EMAIL = Regex("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")
    private val QUERY = Regex("(https?://[^\\s?#]+)\\?[^\\s]*")

    // Network drops, time-outs and cancelled work, anywhere in the cause chain.
    @JvmStatic
    fun isTransientError(error: Throwable?): Boolean {
        var current = error
        while (current != null) {
            if (current is CancellationException || current is UnknownHostException ||
                current is SocketException || current is InterruptedIOException
            ) {
                return true
            }
            current = if (current.cause === current) null else current.cause
        }
        return false
    }

    @JvmStatic
    fun scrubMessage(message: String): String =
        message.replace(EMAIL, "<email>").replace(QUERY, "$1?<redacted>")

    // The class, the scrubbed message and the first frames of the trace.
    @JvmStatic
    fun describeThrowable(error: Throwable): String {
        val frames = error.stackTrace.take(5).joinToString(" <- ") { "${it.className}.${it.methodName}:${it.lineNumber}" }
        return scrubMessage("${error.javaClass.name}: ${error.message}") + " @ " + frames
    }

    // A cloud-sync failure, recorded like a crash (CrashTelemetryHandler); transient errors are not.
    @JvmStatic
    fun reportSync(code: String, message: String, throwable: Throwable?) {
        val context = appContext ?: return
        if (isTransientError(throwable)) return
        context.getSharedPreferences("reelcast_error_telemetry", Context.MODE_PRIVATE).edit()
            .putString("pending_sync_code", code.take(64))
            .putString("pending_sync_msg", scrubMessage(message).take(240))
            .putString("pending_sync_trace", throwable?.let { describeThrowable(it).take(300) } ?: "")
            .apply()
    }

    // A failure in a user-visible job (extraction, playback), recorded as reportSync records a
    // sync failure, under its category; transient errors are not.
    @JvmStatic
    fun report(context: Context, category: String, code: String, message: String, throwable: Throwable?) {
        if (isTransientError(throwable)) return
        context.getSharedPreferences("reelcast_error_telemetry", Context.MODE_PRIVATE).edit()
            .putString("pending_${category}_code", code.take(64))
            .putString("pending_${category}_msg", scrubMessage(message).take(240))
            .putString("pending_${category}_trace", throwable?.let { describeThrowable(it).take(300) } ?: "")
            .apply()
    }
}
