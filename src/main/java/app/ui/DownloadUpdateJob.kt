/*
 * Downloads an update APK into the app's cache folder while showing progress in a dialog, then
 * passes the file to the installer or the failure handler. download() is a suspend function. It
 * picks the URL, deletes any earlier file for the same version name, and copies the response body
 * to disk in 8 KB chunks. Every UI change runs on the main dispatcher. On success, or on any
 * exception, the dialog is dismissed first, and then InstallerLauncher or DownloadFailureHandler
 * is invoked with the same dialog and activity.
 */
package app.ui

import android.app.Activity
import android.util.Log
import android.widget.ProgressBar
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadUpdateJob(
    private val info: AppUpdateInfo,
    private val activity: Activity,
    private val bar: ProgressBar,
    private val titleView: TextView,
    private val subtitleView: TextView,
    private val dialog: androidx.appcompat.app.k_2
) {

    suspend fun download() {
        // An empty downloadUrl falls back to apkUrl; a non-empty downloadUrl wins even when apkUrl
        // is also set.
        val apkUrl = info.downloadUrl.ifEmpty { info.apkUrl }
        Log.d("UpdateManager", "Starting APK download from: $apkUrl")

        try {
            val cacheDir = File(activity.cacheDir, "updates").apply { mkdirs() }
            val apkFile = File(cacheDir, "ReelCast-${info.versionName}.apk")
            if (apkFile.exists()) {
                apkFile.delete()
            }

            // The User-Agent header carries the running app's own version name, not the version
            // name of the update being fetched.
            val userAgent = UpdateManager.getVersionName(activity)
            val request = t8.y_2().apply {
                d(apkUrl)
                b("User-Agent", "ReelCast-OTA/$userAgent")
            }.a()

            val response = x8.i_2(UpdateManager.httpClient, request, false).c()
            response.use { resp ->
                if (!resp.b()) {
                    // This exception, like any other thrown inside the try, reaches the outer
                    // catch, which dismisses the dialog and runs the failure handler.
                    throw IOException("HTTP ${resp.d}: ${resp.c}")
                }

                val responseBody = (resp.q ?: throw IOException("Empty response body")) as t8.b0_2
                val contentLength = responseBody.b
                val inputStream = responseBody.c.c0()

                FileOutputStream(apkFile).use { fos ->
                val buffer = ByteArray(8192)
                var bytesRead: Int
                var downloaded = 0L

                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    fos.write(buffer, 0, bytesRead)
                    downloaded += bytesRead
                    // Progress is shown only when the length is known; with a length of zero or
                    // less the file is still written, but the bar and labels are left unchanged.
                    if (contentLength > 0) {
                        // Example: 2,621,440 of 5,242,880 bytes gives 262,144,000 / 5,242,880 =
                        // 50.
                        val progress = (downloaded * 100 / contentLength).toInt()
                        withContext(Dispatchers.Main) {
                            bar.progress = progress
                            titleView.text = "Downloading Update…"
                            // Scaling by 100 before the integer division keeps two decimals: 1,536
                            // bytes gives 150 / 100.0 = 1.5 KB, and 5,242,880 bytes gives 500 /
                            // 100.0 = 5.0 MB; exactly 1 MiB still shows as 1024.0 KB.
                            val sizeText = if (downloaded <= 1024L * 1024L) {
                                "${(downloaded * 100 / 1024L) / 100.0} KB"
                            } else {
                                "${(downloaded * 100 / (1024L * 1024L)) / 100.0} MB"
                            }
                            val totalSize = if (contentLength <= 1024L * 1024L) {
                                "${(contentLength * 100 / 1024L) / 100.0} KB"
                            } else {
                                "${(contentLength * 100 / (1024L * 1024L)) / 100.0} MB"
                            }
                            subtitleView.text = "$sizeText / $totalSize"
                        }
                    }
                }

                fos.flush()
                fos.close()
                }
                inputStream.close()
            }

            // This is reached only after the whole body has been written, since any exception
            // above jumps straight to the catch.
            withContext(Dispatchers.Main) {
                dialog.dismiss()
                InstallerLauncher(dialog, activity, apkFile, null).invoke(null, null)
            }
        } catch (e: Exception) {
            Log.e("UpdateManager", "Download failed", e)
            withContext(Dispatchers.Main) {
                dialog.dismiss()
                DownloadFailureHandler(dialog, activity, e, null).invoke(null, null)
            }
        }
    }
}
