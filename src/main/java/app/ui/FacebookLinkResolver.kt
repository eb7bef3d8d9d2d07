/*
 * Turns a Facebook link into an ExtractedVideo by finding its numeric video ID and trying several
 * page URLs through FacebookVideoExtractor. A scheme is added if missing, then a regex looks for
 * the ID. When no ID is found, or the link is a share link, the mobile page is fetched once to
 * recover the ID, a title, a thumbnail and a fallback result. Candidates are then tried in order:
 * the watch URL, the reel URL, the given URL, and last the mobile-page result. Any exception is
 * printed and yields null.
 */
package app.ui

import java.util.regex.Pattern
import okhttp3.Request

class FacebookLinkResolver(private val url: String) {

    suspend fun resolve(): ExtractedVideo? {
        try {
            val fullUrl = if (url.startsWith("http://") || url.startsWith("https://")) {
                url
            } else {
                "https://$url"
            }

            val reelPattern = Pattern.compile("(?:watch/\\?v=|/videos/|reel/|video\\.php\\?v=)(\\d+)")
            val reelMatcher = reelPattern.matcher(fullUrl)
            var reelId: String? = if (reelMatcher.find()) reelMatcher.group(1) else null
            
            // These defaults go to every extractor call unless the mobile page supplies a usable
            // title or a thumbnail.
            var finalTitle: String? = "Facebook Video"
            var finalThumb: String? = ""
            var directInfo: ExtractedVideo? = null

            // No video ID in the URL, or a share link: load the mobile page to find it
            if (reelId == null || fullUrl.contains("/share/")) {
                // The www and web hosts become m.facebook.com; any other host passes through
                // unchanged.
                val mobileUrl = fullUrl.replace("www.facebook.com", "m.facebook.com").replace("web.facebook.com", "m.facebook.com")
                val reqBuilder = Request.Builder().url(mobileUrl)
                    .header("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 17_4_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.4.1 Mobile/15E148 Safari/604.1")
                    .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
                val req = reqBuilder.build()
                // This call runs synchronously inside the suspend function, so the caller's
                // dispatcher decides which thread blocks.
                val response = FacebookVideoExtractor.httpClient.newCall(req).execute()
                val redirectUrl = response.header("refresh") ?: ""
                val resolvedFbUrl = response.body?.string() ?: ""

                // The refresh header is searched for the ID before the page body; both fall back
                // to empty strings.
                reelId = FacebookVideoExtractor.extractReelId(redirectUrl) ?: FacebookVideoExtractor.extractReelId(resolvedFbUrl)
                val tempTitle = FacebookVideoExtractor.extractTitle(resolvedFbUrl)
                if (FacebookVideoExtractor.isUsableTitle(tempTitle)) {
                    finalTitle = tempTitle
                }
                finalThumb = FacebookVideoExtractor.extractThumbnail(resolvedFbUrl)
                
                // This result is kept as the last resort, returned only if no candidate URL below
                // yields a non-blank video URL.
                directInfo = FacebookVideoExtractor.extractVideoInfo(resolvedFbUrl, finalTitle, finalThumb)
            }

            // Try the watch and reel URLs built from the video ID
            if (reelId != null && !reelId.isBlank()) {
                val watchUrl = "https://www.facebook.com/watch/?v=$reelId"
                val watchInfo = FacebookVideoExtractor.extractVideo(watchUrl, finalTitle, finalThumb)
                // A result counts only with a non-blank videoUrl; otherwise the next candidate is
                // tried.
                if (watchInfo != null && !watchInfo.videoUrl.isBlank()) return watchInfo

                val reelUrl = "https://www.facebook.com/reel/$reelId"
                val reelInfo = FacebookVideoExtractor.extractVideo(reelUrl, finalTitle, finalThumb)
                if (reelInfo != null && !reelInfo.videoUrl.isBlank()) return reelInfo
            }

            val originalInfo = FacebookVideoExtractor.extractVideo(fullUrl, finalTitle, finalThumb)
            if (originalInfo != null && !originalInfo.videoUrl.isBlank()) return originalInfo

            return directInfo
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
