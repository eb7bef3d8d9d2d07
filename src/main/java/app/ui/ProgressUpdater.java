/*
 * Refreshes a download progress dialog from one snapshot of counters taken at construction, and
 * does nothing once the dialog is no longer showing. A positive total gives a determinate bar and
 * a full status line. Otherwise the bar turns indeterminate and shows only the received amount and
 * speed.
 */
package app.ui;

import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.Arrays;
import java.util.Locale;

public final class ProgressUpdater implements Runnable {
    public final androidx.appcompat.app.k_2 dialog;
    public final long totalBytes;
    public final LinearProgressIndicator progressBar;
    /**
     * Used as given rather than derived from downloadedBytes and totalBytes, so the caller must
     * keep the values consistent.
     */
    public final int percent;
    public final long downloadedBytes;
    public final long bytesPerSecond;
    public final TextView statusText;

    public ProgressUpdater(androidx.appcompat.app.k_2 dialog, long totalBytes, LinearProgressIndicator progressBar, int percent, long downloadedBytes, long bytesPerSecond, TextView statusText) {
        this.dialog = dialog;
        this.totalBytes = totalBytes;
        this.progressBar = progressBar;
        this.percent = percent;
        this.downloadedBytes = downloadedBytes;
        this.bytesPerSecond = bytesPerSecond;
        this.statusText = statusText;
    }

    @Override
    public final void run() {
        if (this.dialog.isShowing()) {
            long total = this.totalBytes;
            long downloaded = this.downloadedBytes;
            long speed = this.bytesPerSecond;
            // Zero and negative totals both fall through to the indeterminate branch below.
            if (total > 0) {
                this.progressBar.setIndeterminate(false);
                int percent = this.percent;
                this.progressBar.setProgress(percent);
                // Byte counts are divided by 1048576 and printed with one decimal in Locale.US, so
                // the separator stays a dot on any device locale. For example, percent 50,
                // downloaded 5242880, total 10485760 and speed 1572864 give "50% · 5.0 / 10.0 MB ·
                // 1.5 MB/s".
                String received = String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(((double) downloaded) / 1048576.0d)}, 1));
                String totalMb = String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(((double) total) / 1048576.0d)}, 1));
                String speedMb = String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(((double) speed) / 1048576.0d)}, 1));
                this.statusText.setText(percent + "% \u00b7 " + received + " / " + totalMb + " MB \u00b7 " + speedMb + " MB/s");
                return;
            }
            // Unknown total size: show an indeterminate bar with received amount and speed only.
            this.progressBar.setIndeterminate(true);
            String receivedMb = String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(((double) downloaded) / 1048576.0d)}, 1));
            String speedMb2 = String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(((double) speed) / 1048576.0d)}, 1));
            this.statusText.setText(receivedMb + " MB \u00b7 " + speedMb2 + " MB/s");
        }
    }
}
