/*
 * Writes one fixed snapshot of download progress into a dialog's progress bar and status text when
 * run. With a known total it shows a determinate percentage line. Otherwise it switches the bar to
 * indeterminate and shows only downloaded size and speed.
 */
package app.ui;

import android.app.Dialog;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.Locale;

import l7.b_2;

public final class DownloadProgressUpdater2 implements Runnable {
    public final androidx.appcompat.app.k_2 $dlg;
    public final long $totalBytes;
    public final LinearProgressIndicator $progressBar;
    public final int $progress;
    public final long $downloadedBytes;
    public final long $speedBytesPerSec;
    public final TextView $tvStatus;

    public DownloadProgressUpdater2(androidx.appcompat.app.k_2 dlg, long totalBytes, LinearProgressIndicator progressBar, int progress, long downloadedBytes, long speedBytesPerSec, TextView tvStatus) {
        this.$dlg = dlg;
        this.$totalBytes = totalBytes;
        this.$progressBar = progressBar;
        this.$progress = progress;
        this.$downloadedBytes = downloadedBytes;
        this.$speedBytesPerSec = speedBytesPerSec;
        this.$tvStatus = tvStatus;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Dialog dlg = this.$dlg;
        b_2.h(dlg, "$dlg");
        d6.d_2 progressBar = this.$progressBar;
        b_2.h(progressBar, "$progressBar");
        TextView textView = this.$tvStatus;
        b_2.h(textView, "$tvStatus");
        // Returns before touching any view if the dialog is no longer showing, so an update that
        // runs late leaves a closed dialog alone.
        if (!dlg.isShowing()) return;
        long totalBytes = this.$totalBytes;
        long downloadedBytes = this.$downloadedBytes;
        long speedBytesPerSec = this.$speedBytesPerSec;
        // A total of zero or below counts as unknown size and takes the indeterminate path further
        // down.
        if (totalBytes > 0) {
            progressBar.setIndeterminate(false);
            // The percentage arrives precomputed and is not derived from the byte counts, so the
            // bar and the text show whatever the caller passed.
            int progress = this.$progress;
            progressBar.setProgress(progress);
            // Locale.US keeps the decimal separator a dot whatever the device locale is.
            Locale locale = Locale.US;
            // Byte counts are shown in MiB.
            String downloadedMb = String.format(locale, "%.1f", downloadedBytes / 1048576.0);
            String totalMb = String.format(locale, "%.1f", totalBytes / 1048576.0);
            String speedMb = String.format(locale, "%.1f", speedBytesPerSec / 1048576.0);
            // Example: progress 50, 5242880 of 10485760 bytes at 1048576 bytes/s gives "50% · 5.0
            // / 10.0 MB · 1.0 MB/s".
            StringBuilder sb = new StringBuilder();
            sb.append(progress);
            sb.append("% · ");
            sb.append(downloadedMb);
            sb.append(" / ");
            sb.append(totalMb);
            sb.append(" MB · ");
            sb.append(speedMb);
            sb.append(" MB/s");
            textView.setText(sb.toString());
            return;
        }
        // Unknown total: progress is ignored, and 5242880 bytes at 1048576 bytes/s shows as "5.0
        // MB · 1.0 MB/s".
        progressBar.setIndeterminate(true);
        Locale locale2 = Locale.US;
        String downloadedMb = String.format(locale2, "%.1f", downloadedBytes / 1048576.0);
        String speedMb = String.format(locale2, "%.1f", speedBytesPerSec / 1048576.0);
        textView.setText(downloadedMb + " MB · " + speedMb + " MB/s");
    }
}
