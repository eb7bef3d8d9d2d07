/*
 * Downloads an update APK into an "updates" folder under the app cache, reporting percentage
 * progress on the main thread while it reads, and then hands the file to the install step. The
 * blocking network read and file writes run on the calling coroutine's thread, and each UI step is
 * switched to Dispatchers.Main. Any failure, including a non-2xx status or a missing body, ends in
 * the error task instead of the install task.
 */
package app.ui

import android.app.Activity
import android.util.Log
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.k_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ApkDownloadTask(
    private val updateInfo: AppUpdateInfo,
    private val activity: Activity,
    private val progressBar: ProgressBar,
    private val titleView: TextView,
    private val statusView: TextView,
    private val dialog: k_2
) {
    suspend fun run() {
        // An empty downloadUrl falls back to apkUrl.
        val downloadUrl = updateInfo.downloadUrl.ifEmpty { updateInfo.apkUrl }
        Log.d("UpdateManager", "Starting APK download from: $downloadUrl")

        try {
            val cacheDir = File(activity.cacheDir, "updates")
            cacheDir.mkdirs()
            val apkFile = File(cacheDir, "ReelCast-${updateInfo.versionName}.apk")
            // Any file left from an earlier attempt with the same version name is removed, so the
            // file holds only this download's bytes.
            if (apkFile.exists()) {
                apkFile.delete()
            }

            val request = Request.Builder()
                .url(downloadUrl)
                .header("User-Agent", "ReelCast-OTA/${UpdateManager.getVersionName(activity)}")
                .build()

            // execute() blocks until the response headers arrive, and the loop below reads the
            // body on this same thread.
            UpdateManager.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("HTTP ${response.code}: ${response.message}")
                }

                val body = response.body ?: throw IOException("Empty response body")
                // contentLength() is -1 when the server sends no length, and then no progress is
                // reported.
                val totalSize = body.contentLength()
                var downloadedSize = 0L

                val inputStream = body.byteStream()
                FileOutputStream(apkFile).use { outputStream ->

                val buffer = ByteArray(8192)
                var bytesRead: Int

                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                    downloadedSize += bytesRead

                    if (totalSize > 0) {
                        // Multiplying before dividing keeps integer precision: 4,000,000 of
                        // 16,000,000 bytes gives 400,000,000 / 16,000,000 = 25.
                        val progress = (downloadedSize * 100 / totalSize).toInt()
                        withContext(Dispatchers.Main) {
                            ProgressUpdateTask(progressBar, progress, titleView, downloadedSize, totalSize, statusView).run()
                        }
                    }
                }

                outputStream.flush()
                outputStream.close()
                inputStream.close()
                }
            }

            // This is reached only after the whole body has been written.
            withContext(Dispatchers.Main) {
                InstallApkTask(dialog, activity, apkFile).run()
            }
        } catch (e: Exception) {
            Log.e("UpdateManager", "Download failed", e)
            withContext(Dispatchers.Main) {
                ShowDownloadErrorTask(dialog, activity, e).run()
            }
        }
    }
}
