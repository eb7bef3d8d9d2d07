/*
 * Turns a Facebook video or share link into an ExtractedVideo by trying pages in a fixed order and
 * returning the first result whose videoUrl is not blank. A regex first looks for a numeric id in
 * the link. Share links, and links with no id, are fetched from the mobile site, which supplies
 * the id, title, thumbnail and a fallback result. The id then drives the watch and reel pages, and
 * the original link is tried last. All fetching and parsing goes through VideoUrlExtractor, and
 * any exception makes the call return null.
 */
package app.ui

import okhttp3.Request
import java.util.regex.Pattern

/**
 * Resolve Facebook links, including /share/ links, to an extracted video.
 *
 * Strategy:
 *  1. If the URL has no video id or is a share link, fetch the m.facebook.com page with a
 *     mobile (iPhone) UA and read the video id, title and thumbnail from it.
 *  2. With a video id, try the canonical `https://www.facebook.com/watch/?v=VIDEO_ID` page,
 *     then the `/reel/VIDEO_ID` page.
 *  3. As a final fallback, fetch the original URL; if that fails too, return the options
 *     built from the mobile page.
 */
class VideoUrlResolver(private val url: String) {

    suspend fun resolve(): ExtractedVideo? {
        return try {
            val inputUrl = if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url"
            var title = "Facebook Video"
            var thumbnail = ""

            var videoId: String? = null
            // Captures the digits after watch/?v=, /videos/, reel/ or video.php?v=, so
            // ".../reel/98765?s=1" gives 98765; find() scans the whole link, and the first match
            // wins.
            val regex = Pattern.compile("(?:watch/\\?v=|/videos/|reel/|video\\.php\\?v=)(\\d+)")
            val matcher = regex.matcher(inputUrl)
            if (matcher.find()) videoId = matcher.group(1)

            var fallbackOption: ExtractedVideo? = null

            // Share links are always probed, even when the regex found an id, and the id read from
            // the mobile page then replaces it, possibly with null.
            if (videoId == null || inputUrl.contains("/share/")) {
                // Fetch the m.facebook.com page with a mobile UA
                val mobileUrl = inputUrl
                    .replace("www.facebook.com", "m.facebook.com")
                    .replace("web.facebook.com", "m.facebook.com")
                val request = Request.Builder()
                    .url(mobileUrl)
                    .header(
                        "User-Agent",
                        "Mozilla/5.0 (iPhone; CPU iPhone OS 17_4_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.4.1 Mobile/15E148 Safari/604.1"
                    )
                    .header(
                        "Accept",
                        "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"
                    )
                    .build()
                val probe = VideoUrlExtractor.client.newCall(request).execute()
                val refreshHeader = probe.header("refresh") ?: ""
                val html = probe.body?.string() ?: ""
                // The refresh header is checked before the body, so an id in the redirect target
                // wins over ids in the page text.
                val extractedId = VideoUrlExtractor.extractVideoId(refreshHeader) ?: VideoUrlExtractor.extractVideoId(html)
                videoId = extractedId

                val parsedTitle = VideoUrlExtractor.extractTitle(html)
                // The title stays "Facebook Video" unless the parsed one passes isValidTitle; the
                // title and thumbnail chosen here go to every later fetch.
                if (VideoUrlExtractor.isValidTitle(parsedTitle)) title = parsedTitle
                thumbnail = VideoUrlExtractor.extractThumbnail(html)
                // Keep the options built from the mobile HTML as a fallback
                fallbackOption = VideoUrlExtractor.buildQualityOptions(html, title, thumbnail)
            }

            val finalId = videoId
            if (finalId != null && finalId.isNotBlank()) {
                val canonicalWatchUrl = "https://www.facebook.com/watch/?v=$finalId"
                val watchResult = VideoUrlExtractor.fetchQualityOptions(canonicalWatchUrl, title, thumbnail)
                if (watchResult != null && watchResult.videoUrl.isNotBlank()) return watchResult

                // Try /reel/ path as fallback
                val reelUrl = "https://www.facebook.com/reel/$finalId"
                val reelResult = VideoUrlExtractor.fetchQualityOptions(reelUrl, title, thumbnail)
                if (reelResult != null && reelResult.videoUrl.isNotBlank()) return reelResult
            }

            // Last resort: fetch the original URL
            val desktopResult = VideoUrlExtractor.fetchQualityOptions(inputUrl, title, thumbnail)
            if (desktopResult != null && desktopResult.videoUrl.isNotBlank()) return desktopResult

            // Reached only when no fetch gave a non-blank videoUrl; this is null unless the mobile
            // page was probed.
            fallbackOption  // may be null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
