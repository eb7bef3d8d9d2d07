/*
 * Fetches a remote media file and publishes it to the shared Downloads folder. fetchFileInfo
 * probes a URL with a one-byte range request to learn the final URL, total size and range support.
 * downloadToFile streams the whole body into a local file, reporting progress through an
 * AtomicLong and a ticker, and saveToDownloads copies that local file into public storage. Both
 * requests use the shared httpClient with the same desktop-browser User-Agent and identity
 * encoding, and each response or stream is passed to z4.a_2.q on both the success and the failure
 * path.
 */
package app.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicLong;

public final class MediaDownloader {
    /**
     * One holder shared by every request; each call gets the client from httpClient.a() instead of
     * building its own.
     */
    public static final q7.f_2 httpClient = h7.v_2.G(MediaDownloader$httpClient$1.INSTANCE);

    /**
     * Builds a one-byte GET and turns the reply into a ProbeResult of final URL, total bytes (-1
     * when unknown), range support and status code.
     */
    public static final ProbeResult fetchFileInfo(String url) throws IOException {
        s8.w_2 builder = new s8.w_2();
        builder.d(url);
        builder.b("User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36");
        // Identity encoding keeps any reported length equal to the stored byte count rather than a
        // compressed size.
        builder.b("Accept-Encoding", "identity");
        // A server that honours this answers 206 with a Content-Range such as "bytes 0-0/5000",
        // giving a total of 5000.
        builder.b("Range", "bytes=0-0");
        builder.c("GET", null);
        i.w_2 request = builder.a();
        s8.u_2 client = (s8.u_2) httpClient.a();
        client.getClass();
        s8.y_2 response = new w8.i_2(client, request, false).c();
        ProbeResult r;
        try {
            String finalUrl = ((s8.q_2) response.a.b).i;
            int code = response.d;
            String header = s8.y_2.b(response, "Content-Range");
            String acceptRanges = s8.y_2.b(response, "Accept-Ranges");
            // The total size follows the "/" of the Content-Range header
            Long l = header != null ? j8.h_2.j0(j8.j_2.L0(j8.j_2.I0(header, "/", "")).toString()) : null;

            long totalBytes;
            // Zero or negative totals count as missing, leaving -1 unless a plain 200 reply
            // carries a positive body length.
            if (l == null || l.longValue() <= 0) {
                totalBytes = -1L;
                // A server ignoring the range may still report the full length
                if (code == 200) {
                    s8.a0_2 body = response.q;
                    if (body != null) {
                        l = ((s8.z_2) body).b;
                        if (l.longValue() <= 0) {
                            l = null;
                        }
                        if (l != null) {
                            totalBytes = l.longValue();
                        }
                    }
                }
            } else {
                totalBytes = l.longValue();
            }

            // Range support always needs a known positive size, plus either a 206 reply or an
            // Accept-Ranges header matching "bytes". For example, 206 with total 5000 gives true,
            // while 200 with body length 5000 and no Accept-Ranges gives false.
            boolean supportsRange = code == 206 && totalBytes > 0 || (acceptRanges != null && j8.j_2.n0(acceptRanges, "bytes") && totalBytes > 0);
            r = new ProbeResult(finalUrl, totalBytes, supportsRange, code);
        } catch (Throwable error) {
            try {
                throw error;
            } catch (Throwable rethrown) {
                z4.a_2.q(response, error);
                throw rethrown;
            }
        }
        z4.a_2.q(response, null);
        return r;
    }

    /**
     * Fetches the whole body of url with no Range header and writes it into destFile from the
     * start, throwing IllegalStateException for a non-success status or a missing body. After each
     * chunk, downloadedBytesOut grows by the bytes written and progressTicker runs, so another
     * thread can read a running total. continuation is used only for its context.
     */
    public static final void downloadToFile(String url, File destFile, AtomicLong downloadedBytesOut, ProgressTicker progressTicker, t7.e_2 continuation) throws IOException {
        s8.w_2 builder = new s8.w_2();
        builder.d(url);
        builder.b("User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36");
        builder.b("Accept-Encoding", "identity");
        builder.c("GET", null);
        i.w_2 request = builder.a();
        s8.u_2 client = (s8.u_2) httpClient.a();
        client.getClass();
        s8.y_2 response = new w8.i_2(client, request, false).c();
        try {
            if (!response.c()) {
                throw new IllegalStateException("Download HTTP " + response.d);
            }

            s8.a0_2 body = response.q;
            InputStream input;
            if (body == null || (input = ((s8.z_2) body).c.c0()) == null) {
                throw new IllegalStateException("Empty response body");
            }

            FileOutputStream output = new FileOutputStream(destFile);
            try {
                // Data is copied in 128 KiB chunks, so each progress step is at most 131072 bytes.
                byte[] buffer = new byte[131072];
                while (true) {
                    // Stops the copy once the calling coroutine is cancelled
                    b5.f_2.j(continuation.getContext());
                    int read = input.read(buffer);
                    if (read == -1) break;
                    output.write(buffer, 0, read);
                    downloadedBytesOut.addAndGet(read);
                    progressTicker.invoke();
                }
                output.flush();
            } catch (Throwable error) {
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    z4.a_2.q(output, error);
                    throw rethrown;
                }
            }
            z4.a_2.q(output, null);
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                z4.a_2.q(response, error);
            }
        }
        z4.a_2.q(response, null);
    }

    /**
     * Copies the local file into Downloads under fileName, always labelled video/mp4. From API 29
     * it uses a pending MediaStore entry and returns early. Below 29 it writes into a subfolder of
     * the public Downloads directory, renames on collision and asks the media scanner to index the
     * result.
     */
    public static final void saveToDownloads(Context context, File file, String fileName) throws IOException {
        String baseName;
        String ext;
        File target;
        int counter;
        String format;

        File downloadsDir;

        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", fileName);
            contentValues.put("mime_type", "video/mp4");
            contentValues.put("relative_path", Environment.DIRECTORY_DOWNLOADS + "/ReelCast");
            // is_pending 1 hides the entry from other apps until the copy finishes and the flag is
            // cleared.
            contentValues.put("is_pending", 1);
            ContentResolver resolver = context.getContentResolver();

            Uri downloadUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
            if (downloadUri == null) {
                throw new IllegalStateException("Unable to create MediaStore entry");
            }

            try {
                OutputStream outputStream = resolver.openOutputStream(downloadUri);
                kotlin.Unit written;
                // A null stream leaves written null, which raises the exception below and, through
                // the catch, removes the entry.
                if (outputStream == null) {
                    written = null;
                } else {
                    try {
                        FileInputStream input = new FileInputStream(file);
                        try {
                            byte[] buffer = new byte[262144];
                            while (true) {
                                int read = input.read(buffer);
                                if (read == -1) break;
                                outputStream.write(buffer, 0, read);
                            }
                            outputStream.flush();
                        } catch (Throwable error) {
                            try {
                                throw error;
                            } catch (Throwable rethrown) {
                                z4.a_2.q(input, error);
                                throw rethrown;
                            }
                        }
                        z4.a_2.q(input, null);
                    } catch (Throwable error) {
                        try {
                            throw error;
                        } finally {
                            z4.a_2.q(outputStream, error);
                        }
                    }
                    z4.a_2.q(outputStream, null);
                    written = q7.h_2.a;
                }

                if (written == null) {
                    throw new IllegalStateException("Unable to open MediaStore output stream");
                }

                // Publishes the finished entry to other apps
                ContentValues finalValues = new ContentValues();
                finalValues.put("is_pending", 0);
                resolver.update(downloadUri, finalValues, null, null);
                return;
            } catch (Exception e) {
                resolver.delete(downloadUri, null, null);
                throw e;
            }
        }

        // Reached only below API 29, since the MediaStore branch always returns or throws.
        downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File appDir = new File(downloadsDir, "ReelCast");

        // If the public subfolder is missing and cannot be made, a same-named subfolder is used
        // under app-specific external storage, or under internal files when getExternalFilesDir
        // returns null.
        if (!appDir.exists() && !appDir.mkdirs()) {
            File filesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (filesDir == null) filesDir = context.getFilesDir();
            appDir = new File(filesDir, "ReelCast");
            appDir.mkdirs();
        }

        target = new File(appDir, fileName);
        // Taken names get a numeric suffix. With "clip.mp4" and "clip_1.mp4" present, the loop
        // tries clip_1.mp4 and settles on clip_2.mp4; a dotless "clip" becomes clip_1.mp4 because
        // ext falls back to mp4.
        if (target.exists()) {
            counter = 1;
            int dotPos = j8.j_2.w0(fileName, ".", 6);
            if (dotPos == -1) {
                baseName = fileName;
            } else {
                baseName = fileName.substring(0, dotPos);
                r7.h_2.o(baseName, "substring(...)");
            }

            int extPos = j8.j_2.w0(fileName, ".", 6);
            if (extPos == -1) {
                ext = "mp4";
            } else {
                ext = fileName.substring(extPos + 1, fileName.length());
                r7.h_2.o(ext, "substring(...)");
            }

            while (target.exists()) {
                format = baseName + "_" + counter + "." + ext;
                target = new File(appDir, format);
                counter++;
            }
        }

        FileInputStream fileInput = new FileInputStream(file);
        try {
            FileOutputStream fileOutput = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[262144];
                while (true) {
                    int read = fileInput.read(buffer);
                    if (read == -1) break;
                    fileOutput.write(buffer, 0, read);
                }
                fileOutput.flush();
            } catch (Throwable error) {
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    z4.a_2.q(fileOutput, error);
                    throw rethrown;
                }
            }
            z4.a_2.q(fileOutput, null);
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                z4.a_2.q(fileInput, error);
            }
        }
        z4.a_2.q(fileInput, null);
        // Indexes the new file so it shows in media listings; the null callback means completion
        // is not awaited.
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, new String[]{"video/mp4"}, null);
    }
}
