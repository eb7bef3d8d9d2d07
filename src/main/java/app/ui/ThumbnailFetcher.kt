/*
 * Loads a thumbnail bitmap for a share record by trying a disk cache first, then the record's
 * thumbnail URL, then a freshly extracted Facebook video URL. Any result is stored in both the
 * disk cache and ThumbnailLoader3.memoryCache. Byte downloads run one at a time under the
 * imageDispatcher lock, and Facebook extraction runs under fileDispatcher. keyCache holds per-key
 * failure times that throttle repeat extraction. File I/O and bitmap decoding run directly on the
 * calling thread; only the URL refresh callback is moved to Main.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.privavel.reelcast.ShareRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.util.Arrays

suspend fun fetchThumbnail(
    context: Context,
    record: ShareRecord,
    key: String,
    maxEdge: Int,
    onUrlRefreshed: ((String) -> Unit)?
): Bitmap? {
    // Disk cache check
    val thumbDir = File(context.cacheDir, "thumbnails")
    thumbDir.mkdirs()
    // The file name is the key's sha256Hex plus ".jpg", so one key always maps to the same cache
    // file.
    val diskFile = File(thumbDir, ThumbnailLoader3.sha256Hex(key) + ".jpg")
    if (diskFile.exists() && diskFile.length() > 0) {
        val cached = ThumbnailLoader3.decodeSampledBitmap(diskFile, maxEdge)
        if (cached != null) {
            ThumbnailLoader3.memoryCache.put(key, cached)
            return cached
        }
        // A file that exists but cannot be decoded is removed, so later calls stop hitting it, and
        // loading falls through to the network.
        diskFile.delete()
    }

    var imgBytes: ByteArray? = null

    // Thumbnail URL download
    val thumbUrl = record.thumbnailUrl.trim()
    // Expired thumbnail URLs are never requested. A skipped or failed fetch leaves imgBytes null,
    // so the Facebook path below gets a chance.
    if (thumbUrl.isNotBlank() && !VideoUrlExtractor.isUrlExpired(thumbUrl)) {
        imgBytes = ThumbnailLoader3.imageDispatcher.withPermit {
            ThumbnailLoader3.fetchBytes(thumbUrl)
        }
    }

    if (imgBytes == null && record.originalUrl.isNotBlank()) {
        val origUrl = record.originalUrl.trim()
        if (origUrl.contains("facebook.com") || origUrl.contains("fb.watch") || origUrl.contains("fb.me")) {
            // keyCache stores when extraction last failed for this key. A missing entry counts as
            // 0, so the first attempt always passes the 10-minute check.
            val lastFail = ThumbnailLoader3.keyCache[key] as Long? ?: 0L
            val now = System.currentTimeMillis()
            // Skip Facebook extraction for 10 minutes after a failed attempt
            if (now - lastFail > 10 * 60 * 1000L) {
                val fbUrl = ThumbnailLoader3.fileDispatcher.withPermit {
                    withContext(Dispatchers.IO) {
                        VideoUrlExtractor.fetchFacebookVideoUrl(origUrl)
                    }
                }

                if (fbUrl.isNullOrBlank()) {
                    // Recording the failure time starts the 10-minute back-off for this key.
                    ThumbnailLoader3.keyCache[key] = System.currentTimeMillis()
                } else {
                    ThumbnailLoader3.keyCache.remove(key)
                    // The refreshed video URL is handed to the caller on the main thread before
                    // the thumbnail is downloaded from it.
                    withContext(Dispatchers.Main) {
                        onUrlRefreshed?.invoke(fbUrl)
                    }

                    imgBytes = ThumbnailLoader3.imageDispatcher.withPermit {
                        ThumbnailLoader3.fetchBytes(fbUrl)
                    }
                }
            }
        }
    }
    
    // Decode and cache
    if (imgBytes == null || imgBytes!!.isEmpty()) return null

    var bmp: Bitmap? = null
    try {
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes!!.size, opts)
        var sample = 1
        // Sample size doubles while half the width divided by it still reaches maxEdge. With width
        // 1000 and maxEdge 200, half is 500 and sample goes 1, 2, 4; 500/4 = 125 stops it, so
        // decoding is about 250 wide. Only width is considered.
        if (opts.outWidth > maxEdge && maxEdge > 0) {
            val half = opts.outWidth / 2
            while (half / sample >= maxEdge) sample *= 2
        }
        opts.inSampleSize = sample
        opts.inJustDecodeBounds = false
        bmp = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes!!.size, opts)
    } catch (_: Exception) {
        bmp = null
    }

    if (bmp == null) return null

    // Write to disk cache
    try {
        // The sampled bitmap is re-encoded as JPEG at quality 82. A write failure is ignored and
        // the bitmap is still cached in memory and returned.
        FileOutputStream(diskFile).use { out ->
            bmp.compress(Bitmap.CompressFormat.JPEG, 82, out)
        }

        try {
            val files = thumbDir.listFiles()
            // The cache keeps at most 80 files. With 83 present, files are sorted oldest first by
            // modification time and the first 3 are deleted.
            if (files != null && files.size > 80) {
                Arrays.sort(files, java.util.Comparator.comparingLong<File> { it.lastModified() })
                val toDelete = files.size - 80
                for (i in 0 until toDelete) {
                    files[i].delete()
                }
            }
        } catch (_: Exception) {
        }
    } catch (_: Exception) {
    }

    ThumbnailLoader3.memoryCache.put(key, bmp)
    return bmp
}
