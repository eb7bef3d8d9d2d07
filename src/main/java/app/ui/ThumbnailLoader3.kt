/*
 * Produces a downsampled thumbnail for one share record. It tries a SHA-256-named JPEG in the
 * cache directory first, then the record's thumbnail URL unless its oe expiry has passed, then a
 * freshly resolved URL for Facebook links. Downloads run under the ioDispatcher lock and
 * resolution under the limitedDispatcher lock. A successful decode is written to disk and put in
 * memoryCache under cacheKey.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.privavel.reelcast.ShareRecord
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ThumbnailLoader3(
    private val maxSize: Int,
    private val context: Context,
    private val record: ShareRecord,
    private val cacheKey: String,
    private val onLoaded: (String) -> Unit
) {
    suspend fun load(): Bitmap? {
        val cacheDir = File(context.cacheDir, "thumbnails")
        cacheDir.mkdirs()
        val diskMap = memoryCache
        // Hex-encoding the digest gives a fixed 64-character name, so any cacheKey maps to a valid
        // file name.
        val diskKey = MessageDigest.getInstance("SHA-256").digest(cacheKey.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) } + ".jpg"
        val cachedFile = File(cacheDir, diskKey)
        if (cachedFile.exists() && cachedFile.length() > 0L) {
            sampleSize(cachedFile)?.let { bitmap ->
                diskMap.put(cacheKey, bitmap)
                return bitmap
            }
            // A file that is present but will not decode is removed, so the network path below can
            // replace it.
            cachedFile.delete()
        }
        var imageBytes: ByteArray? = null
        val thumbnailUrl = record.thumbnailUrl.trim()
        if (thumbnailUrl.isNotBlank() && !isExpired(thumbnailUrl)) {
            imageBytes = ioDispatcher.withLock { downloadImage(thumbnailUrl) }
        }
        if (imageBytes == null && record.originalUrl.isNotBlank()) {
            val originalUrl = record.originalUrl.trim()
            if (originalUrl.contains("facebook.com") || originalUrl.contains("fb.watch") || originalUrl.contains("fb.me")) {
                val lastAttempt = shownUrls[cacheKey] ?: 0L
                // After a failed resolution, shownUrls holds its time, so the same key waits at
                // least ten minutes before another try. A missing entry counts as zero and always
                // passes.
                if (System.currentTimeMillis() - lastAttempt > 600_000L) {
                    val resolvedUrl = limitedDispatcher.withLock {
                        withContext(Dispatchers.IO) { resolveFacebookThumbnail(originalUrl) }
                    }
                    if (!resolvedUrl.isNullOrBlank()) {
                        shownUrls.remove(cacheKey)
                        // The caller gets the new URL on the main thread before the download, even
                        // if that download then fails.
                        withContext(Dispatchers.Main) { onLoaded(resolvedUrl) }
                        imageBytes = ioDispatcher.withLock { downloadImage(resolvedUrl) }
                    } else {
                        shownUrls[cacheKey] = System.currentTimeMillis()
                    }
                }
            }
        }
        val bytes = imageBytes
        if (bytes == null || bytes.isEmpty()) {
            return null
        }
        val bitmap = sampleSize(bytes)
        if (bitmap == null) {
            return null
        }
        // Write failures are ignored, and the bitmap is still stored in memory and returned.
        try {
            FileOutputStream(cachedFile).use { stream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 82, stream)
            }
            cacheDir.listFiles()?.let { files ->
                if (files.size > 80) {
                    // Oldest files sort first, so with 85 files the 5 least recently modified are
                    // deleted, leaving 80.
                    files.sortBy { it.lastModified() }
                    files.take(files.size - 80).forEach { it.delete() }
                }
            }
        } catch (ignored: Exception) {
        }
        diskMap.put(cacheKey, bitmap)
        return bitmap
    }

    private fun sampleSize(file: File): Bitmap? {
        return try {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, options)
            options.inSampleSize = sampleSize(options.outWidth)
            options.inJustDecodeBounds = false
            BitmapFactory.decodeFile(file.absolutePath, options)
        } catch (ignored: Exception) {
            null
        }
    }

    private fun sampleSize(bytes: ByteArray): Bitmap? {
        return try {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            options.inSampleSize = sampleSize(options.outWidth)
            options.inJustDecodeBounds = false
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        } catch (ignored: Exception) {
            null
        }
    }

    /**
     * Only width is checked. With maxSize 200 and width 1000, halving gives 500, and the loop
     * doubles the sample size from 1 to 2 to 4 until 500/4=125 falls below 200. The decoded width
     * is then 250.
     */
    private fun sampleSize(width: Int): Int {
        if (width <= maxSize || maxSize <= 0) {
            return 1
        }
        var width = width / 2
        var sampleSize = 1
        while (width / sampleSize >= maxSize) {
            sampleSize *= 2
        }
        return sampleSize
    }

    // The "oe" query parameter carries the expiry time as hex epoch seconds.
    private fun isExpired(url: String): Boolean {
        return try {
            val matcher = Pattern.compile("[?&]oe=([0-9a-fA-F]+)").matcher(url)
            if (matcher.find()) {
                val expiry = matcher.group(1)?.toLong(16) ?: return false
                val now = System.currentTimeMillis() / 1000
                // A URL counts as expired from 60 seconds before its stated expiry, so a link
                // within a minute of lapsing is skipped.
                now >= expiry - 60
            } else {
                false
            }
        } catch (ignored: Exception) {
            false
        }
    }
}
