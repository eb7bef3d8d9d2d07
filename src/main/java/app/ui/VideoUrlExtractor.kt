/*
 * Turns shared links and fetched video pages into playable stream choices. resolveUrl narrows
 * shared text to a site link through findFacebookUrl. fetchQualityOptions downloads the page, and
 * buildQualityOptions scans the HTML for HD and SD stream keys, falling back to CDN mp4 links.
 * Each link is labelled by detectQuality and packed with a title and thumbnail into an ExtractedVideo.
 * Title and thumbnail come from extractTitle, cleanTitle and extractThumbnail, each trying an
 * ordered list of patterns and keeping the first usable hit. extractFromPage hands a page to the
 * WebView probe on the main thread, and isUrlExpired tells callers when a signed stream link
 * has run out.
 */
package app.ui

import android.os.Handler
import android.os.Looper
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.privavel.reelcast.VideoQualityOption
import java.net.URLDecoder
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object VideoUrlExtractor {

    /**
     * One client is shared by every page fetch. Redirects are followed so short links reach the
     * final page, and each connect or read gives up after 15 seconds.
     */
    @JvmField
    val client = s8.u_2(OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .followRedirects(true)
        .followSslRedirects(true))

    fun extractVideoId(url: String): String? {
        val patterns = listOf(
            // Strict reel extraction from canonical/og:url
            Pattern.compile("""canonical["']\s+href=["']https?://[^/]+/reel/(\d+)"""), // canonical href
            Pattern.compile("""og:url["']\s+content=["']https?://[^/]+/reel/(\d+)"""), // og:url reel
            Pattern.compile("fullscreen_video/(\\d+)"),                                // fullscreen link
            Pattern.compile("fb://reel/(\\d+)"),                                       // fb deep link
            Pattern.compile("/videos/(?:[^/]+/)?(\\d+)"),                              // standard /videos/
            Pattern.compile("v=(\\d+)"),                                               // ?v=ID or &v=ID
            Pattern.compile("reel/(\\d+)")                                             // fallback /reel/
        )

        // The broad reel/ pattern comes last, so a canonical or og:url id wins when the text holds
        // several ids.
        for (pattern in patterns) {
            val matcher = pattern.matcher(url)
            if (matcher.find()) {
                return matcher.group(1)
            }
        }

        return null
    }

    // ── Quality Options Extractor ──────────────────────────────────────────────

    suspend fun fetchQualityOptions(
        videoUrl: String,
        originalUrl: String,
        videoId: String
    ): ExtractedVideo? {
        // Any exception is printed and turned into null, the same result as a non-2xx status or a
        // missing body.
        return try {
            // The request presents itself as a desktop Chrome top-level navigation, and the
            // Sec-Ch-Ua headers match that User-Agent.
            val request = Request.Builder()
                .url(videoUrl)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36")
                .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8")
                .header("Accept-Language", "en-US,en;q=0.9")
                .header("Sec-Ch-Ua", "\"Chromium\";v=\"124\", \"Google Chrome\";v=\"124\"")
                .header("Sec-Ch-Ua-Mobile", "?0")
                .header("Sec-Ch-Ua-Platform", "\"Windows\"")
                .header("Sec-Fetch-Dest", "document")
                .header("Sec-Fetch-Mode", "navigate")
                .header("Sec-Fetch-Site", "none")
                .header("Sec-Fetch-User", "?1")
                .header("Upgrade-Insecure-Requests", "1")
                .build()

            // execute() blocks the calling thread until the response arrives, so this must run off
            // the main thread.
            val response = client.newCall(request).execute()

            if (!response.isSuccessful) {
                response.close()
                return null
            }
            val html = response.body?.string() ?: return null

            // The page's own title and thumbnail are preferred, and the other two arguments are
            // used only when those are missing.
            buildQualityOptions(html, originalUrl, videoId)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // Parses the page HTML into HD/SD stream options; title and thumbnail fall back to the given values.
    suspend fun buildQualityOptions(
        html: String,
        fallbackTitle: String,
        fallbackThumbnail: String
    ): ExtractedVideo? {
        // A title that isValidTitle rejects (blank, generic site or login wording, or two
        // characters or fewer) is replaced by the fallback.
        var title = extractTitle(html)
        if (!isValidTitle(title)) {
            title = fallbackTitle
        }
        var thumbnail = extractThumbnail(html)
        if (thumbnail.isBlank()) {
            thumbnail = fallbackThumbnail
        }

        var hdUrl: String? = null
        // Keys are tried in a fixed order and the first non-blank capture wins, so a later key is
        // read only when the earlier ones are absent or empty.
        for (pattern in listOf(
            Pattern.compile("\"hd_src_no_ratelimit\":\"([^\"]+)\""),
            Pattern.compile("\"playable_url_quality_hd\":\"([^\"]+)\""),
            Pattern.compile("\"browser_native_hd_url\":\"([^\"]+)\""),
            Pattern.compile("\"hd_src\":\"([^\"]+)\"")
        )) {
            val matcher = pattern.matcher(html)
            if (!matcher.find()) continue
            val value = matcher.group(1)
            if (value != null && !value.isBlank()) {
                hdUrl = unescapeUrl(value)
                break
            }
        }

        // The SD search follows the same first-hit rule and runs whether or not an HD link was
        // found.
        var sdUrl: String? = null
        for (pattern in listOf(
            Pattern.compile("\"sd_src_no_ratelimit\":\"([^\"]+)\""),
            Pattern.compile("\"playable_url\":\"([^\"]+)\""),
            Pattern.compile("\"browser_native_sd_url\":\"([^\"]+)\""),
            Pattern.compile("\"sd_src\":\"([^\"]+)\""),
            Pattern.compile("\"video_url\":\"([^\"]+)\"")
        )) {
            val matcher = pattern.matcher(html)
            if (!matcher.find()) continue
            val value = matcher.group(1)
            if (value != null && !value.isBlank()) {
                sdUrl = unescapeUrl(value)
                break
            }
        }

        // Fallback: DASH base_url pointing at an mp4 on the CDN
        if (hdUrl == null && sdUrl == null) {
            // Reached only when neither key list matched. The lazy parts stop at the first
            // fbcdn.net host and the first .mp4 after it, and the result is treated as the HD
            // choice.
            val matcher = Pattern.compile("\"base_url\":\"(https:[^\"]+?fbcdn\\.net[^\"]+?\\.mp4[^\"]*)\"")
                .matcher(html)
            if (matcher.find()) {
                val value = matcher.group(1)
                if (value != null && !value.isBlank()) {
                    hdUrl = unescapeUrl(value)
                }
            }
        }

        // Last resort: any mp4 link on the CDN
        if (hdUrl == null && sdUrl == null) {
            // This broadest scan takes a raw CDN mp4 link anywhere in the markup, stops at quotes,
            // angle brackets or whitespace, and stores the link as SD.
            val matcher = Pattern.compile("(https:[^\"'<>\\s]+?fbcdn\\.net[^\"'<>\\s]+?\\.mp4[^\"'<>\\s]*)")
                .matcher(html)
            if (matcher.find()) {
                val value = matcher.group(1)
                if (value != null && !value.isBlank()) {
                    sdUrl = unescapeUrl(value)
                }
            }
        }

        // Null tells the caller that the page held no stream link at all.
        if (hdUrl == null && sdUrl == null) return null

        val options = ArrayList<VideoQualityOption>()

        // These defaults matter only when a link is absent, because each link that is present gets
        // its label from detectQuality.
        var hdQuality = "1080p"
        if (hdUrl != null) {
            hdUrl = resolveStreamUrl(hdUrl)
            hdQuality = detectQuality(hdUrl, true)
            options.add(VideoQualityOption(hdQuality, hdUrl, true))
        }

        var sdQuality = "480p"
        if (sdUrl != null) {
            sdUrl = resolveStreamUrl(sdUrl)
            sdQuality = detectQuality(sdUrl, false)
            // An SD link equal to the HD one is not listed twice. When both links detect the same
            // label, SD is relabelled 480p so the entries differ; for example, both "720p" gives
            // HD 720p and SD 480p.
            if (sdUrl != hdUrl) {
                val label = if (sdQuality != hdQuality) sdQuality else "480p"
                options.add(VideoQualityOption(label, sdUrl, false))
            }
        }

        // At least one link is non-null after the earlier return, so the !! cannot fail. HD is
        // preferred as the main URL.
        val bestUrl = hdUrl ?: sdUrl!!
        val bestQuality = if (hdUrl != null) hdQuality else sdQuality
        return ExtractedVideo(title, bestUrl, bestQuality, thumbnail, options)
    }

    /**
     * Runs on the IO dispatcher and returns the first site link found in the text, or the text
     * unchanged when there is none.
     */
    suspend fun resolveUrl(url: String): String? = withContext(Dispatchers.IO) {
        findFacebookUrl(url) ?: url
    }

    private suspend fun resolveStreamUrl(url: String): String = withContext(Dispatchers.IO) {
        url
    }

    // Loads the page on the main thread and reports the extracted result.
    fun extractFromPage(
        context: AppCompatActivity,
        pageUrl: String,
        onResult: (ExtractedVideo?) -> Unit,
        onFailure: () -> Unit
    ) {
        // The probe (context, handler and a fresh done flag) is set up and posted to the main
        // looper by FacebookVideoExtractor.loadPage, so it runs on the UI thread even when this
        // method is called from another thread.
        FacebookVideoExtractor.loadPage(context, pageUrl, PageLoadCallback { onResult(it) }, onFailure)
    }

    // The names callers use for the extractor's members whose bodies live elsewhere.
    // The Java coroutine bodies below cast the continuation that invoke() gets to t7.e_2, so they
    // must be started through create() (a dispatched withContext), never invoked directly, which
    // withContext does when the caller is already on its dispatcher: ioBodies is never the
    // caller's dispatcher.
    private val ioBodies = Dispatchers.IO.limitedParallelism(64)


    suspend fun loadVideoInfo(url: String): ExtractedVideo? =
        withContext(Dispatchers.IO) { VideoUrlResolver(url).resolve() }

    @Suppress("UNCHECKED_CAST")
    suspend fun resolveDirectUrl(url: String): String =
        withContext(ioBodies, CdnRedirectResolver(url, null) as suspend kotlinx.coroutines.CoroutineScope.() -> String)

    fun fetchOnMainThread(context: AppCompatActivity, pageUrl: String, onResult: (ExtractedVideo?) -> Unit, onFailure: () -> Unit) =
        extractFromPage(context, pageUrl, onResult, onFailure)

    fun extract(context: AppCompatActivity, pageUrl: String, onResult: (ExtractedVideo?) -> Unit, onFailure: () -> Unit) =
        extractFromPage(context, pageUrl, onResult, onFailure)

    @JvmOverloads
    fun guessQuality(url: String, fromAttribute: Boolean = true): String = detectQuality(url, fromAttribute)

    @Suppress("UNCHECKED_CAST")
    suspend fun isExtractedVideoUrlStillValid(url: String): Boolean =
        withContext(ioBodies, VideoUrlExpiryCheck(url, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Boolean)

    suspend fun needsRefresh(url: String): Boolean = !isExtractedVideoUrlStillValid(url)

    @Suppress("UNCHECKED_CAST")
    suspend fun fetchFacebookVideoUrl(url: String): String? =
        withContext(ioBodies, FacebookVideoResolver(url, null) as suspend kotlinx.coroutines.CoroutineScope.() -> String?)

    // ── Shared helpers ────────────────────────────────────────────────────────

    fun cleanTitle(raw: String): String {
        return try {
            var s = HtmlCompat.fromHtml(decodeUnicodeEscapes(raw), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

            // Strip the trailing " | Facebook" or "… - Facebook" suffix
            s = Pattern.compile("""\s*[|·•\-]\s*Facebook.*$""", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
                .matcher(s).replaceAll("")

            // Strip leading view/reaction count chains like "9 lượt xem | 2 cảm xúc | 6 bình luận | "
            s = Pattern.compile(
                // Multi-segment prefix: repeat at least once
                """^(?:\s*[0-9.,KMkmb]+\s*(?:views?|l\u01b0\u1ee3t xem|reactions?|c\u1ea3m x\u00fac|likes?|l\u01b0\u1ee3t th\u00edch|shares?|l\u01b0\u1ee3t chia s\u1ebb|comments?|b\u00ecnh lu\u1eadn|plays?|l\u01b0\u1ee3t ph\u00e1t)[^|\u2022\u00b7\n\r]*[|\u2022\u00b7\-]\s*)+""",
                Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
            ).matcher(s).replaceAll("")

            // Line breaks and tabs become spaces, then runs of spaces collapse. For example,
            // "A\n\n  B" becomes "A B".
            s = Pattern.compile("""[\r\n\t]+""").matcher(s).replaceAll(" ")
            s = Pattern.compile(""" {2,}""").matcher(s).replaceAll(" ")
            s = s.trim()

            // An empty result, or any exception, falls back to the generic title.
            s.ifBlank { "Facebook Video" }
        } catch (e: Exception) {
            e.printStackTrace()
            "Facebook Video"
        }
    }

    /**
     * Undoes JSON slash escaping first, then the escaped percent sign, then the HTML &amp; entity.
     */
    private fun unescapeUrl(url: String): String =
        url.replace("\\/", "/").replace("\\u0025", "%").replace("&amp;", "&")

    fun findFacebookUrl(text: String): String? {
        val matcher = Pattern.compile("https?://[^\\s]+").matcher(text)
        while (matcher.find()) {
            // A null group becomes an empty candidate, which contains no domain and is skipped.
            val candidate = matcher.group(0)?.trim()?.let { trimTrailingPunctuation(it).toString() } ?: ""
            if (candidate.contains("facebook.com") || candidate.contains("fb.watch") ||
                candidate.contains("fb.me")
            ) {
                return candidate
            }
        }
        return null
    }

    // A signed CDN link is treated as expired from one minute before its "oe" (hex epoch seconds) value.
    fun isUrlExpired(url: String): Boolean {
        // A blank URL counts as expired. A URL with no oe, or with an oe that fails to parse,
        // counts as not expired.
        if (url.isBlank()) return true
        return try {
            val matcher = Pattern.compile("[?&]oe=([0-9a-fA-F]+)").matcher(url)
            if (matcher.find()) {
                val hex = matcher.group(1) ?: return false
                // The value is parsed as base 16. For example, oe=65000000 is 1694498816 seconds,
                // and the link reads as expired from 60 seconds before that.
                val expiresAt = hex.toLong(16)
                System.currentTimeMillis() / 1000 >= expiresAt - 60L
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Compares a lower-cased, trimmed copy against a list of generic titles, one of them escaped,
     * and also rejects anything of two characters or fewer.
     */
    fun isValidTitle(title: String): Boolean {
        if (title.isBlank()) return false
        val normalized = title.lowercase(Locale.ROOT).trim()
        return !listOf(
            "facebook", "log in to facebook", "log into facebook", "log in", "sign up",
            "watch", "video", "videos", "facebook video", "\u0111\u0103ng nh\u1eadp facebook"
        ).contains(normalized) && normalized.length > 2
    }

    // Reads the quality from the base64 "efg" parameter, then from the URL itself.
    fun detectQuality(url: String, isHd: Boolean): String {
        try {
            // efg is percent-decoded, padded with = to a multiple of four and decoded as URL-safe
            // base64; for example, a 6-character efg gets two = signs. The decoded text is then
            // searched for markers from highest to lowest quality.
            val matcher = Pattern.compile("[?&]efg=([^&]+)").matcher(url)
            if (matcher.find()) {
                val raw = matcher.group(1) ?: ""
                val efg = URLDecoder.decode(raw.replace("\\u0025", "%").replace("\\/", "/"), "UTF-8")
                val remainder = efg.length % 4
                val bytes = Base64.decode(
                    if (remainder > 0) efg + "=".repeat(4 - remainder) else efg,
                    Base64.URL_SAFE
                )
                val decoded = String(bytes, Charsets.UTF_8)
                // Width numbers count as markers too, so decoded text containing 1280 maps to 720p
                // even without a "p" label.
                if (decoded.contains("1080p") || decoded.contains("1920")) {
                    return "1080p"
                }
                if (decoded.contains("720p") || decoded.contains("1280")) {
                    return "720p"
                }
                if (decoded.contains("480p") || decoded.contains("854") || decoded.contains("640")) {
                    return "480p"
                }
                if (decoded.contains("360p")) {
                    return "360p"
                }
            }
        } catch (e: Exception) {
            // Fall through to URL-based detection
        }
        // Reached when efg is missing, fails to decode or holds no marker. The URL text itself is
        // checked here, and 360p and sve_sd also map to 480p.
        if (url.contains("1080p") || url.contains("1920")) {
            return "1080p"
        }
        if (url.contains("720p") || url.contains("1280")) {
            return "720p"
        }
        if (url.contains("480p") || url.contains("854") || url.contains("360p") || url.contains("sve_sd")) {
            return "480p"
        }
        // With no marker anywhere, the isHd flag decides the label: 720p for HD and 480p for SD.
        return if (isHd) "720p" else "480p"
    }

    // ── HTML metadata extractors ──────────────────────────────────────────────

    fun extractThumbnail(html: String): String {
        // JSON thumbnail objects are tried before og:image meta tags, which are matched in either
        // attribute order. A hit that is not an http link, or that points at a static asset or
        // icon, passes on to the next pattern. An empty result is treated as missing by
        // buildQualityOptions.
        if (html.isBlank()) return ""
        val patterns = listOf(
            Pattern.compile("\"preferred_thumbnail\"\\s*:\\s*\\{[^}]*\"uri\"\\s*:\\s*\"([^\"]+)\""),
            Pattern.compile("\"thumbnailImage\"\\s*:\\s*\\{[^}]*\"uri\"\\s*:\\s*\"([^\"]+)\""),
            Pattern.compile("<meta\\s+(?:property|name)=[\"']og:image[\"']\\s+content=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE),
            Pattern.compile("<meta\\s+content=[\"']([^\"']+)[\"']\\s+(?:property|name)=[\"']og:image[\"']", Pattern.CASE_INSENSITIVE),
            Pattern.compile("\"thumbnail_url\"\\s*:\\s*\"([^\"]+)\"")
        )
        for (pattern in patterns) {
            val matcher = pattern.matcher(html)
            if (matcher.find()) {
                // Only the first match of each pattern is examined; later matches of the same
                // pattern are never tried.
                val value = matcher.group(1) ?: continue
                val candidate = unescapeUrl(value).trim()
                // Skip static site assets and icons
                if (candidate.startsWith("http") &&
                    !candidate.contains("rsrc.php", ignoreCase = true) &&
                    !candidate.contains("static.xx.fbcdn.net", ignoreCase = true) &&
                    !candidate.contains("fb_icon", ignoreCase = true) &&
                    !candidate.contains("facebook.com/images", ignoreCase = true)
                ) {
                    return candidate
                }
            }
        }
        return ""
    }

    fun extractTitle(html: String): String {
        try {
            // Tries the title tag, then og:title with property first, then og:title with content
            // first. Each candidate is cleaned and must pass isValidTitle, otherwise the next
            // source is tried.
            val titleMatcher = Pattern.compile("<title>([^<]+)</title>", Pattern.CASE_INSENSITIVE).matcher(html)
            if (titleMatcher.find()) {
                val title = cleanTitle(titleMatcher.group(1) ?: "")
                if (isValidTitle(title)) return title
            }
            val ogMatcher = Pattern.compile(
                "<meta\\s+(?:property|name)=[\"']og:title[\"']\\s+content=[\"']([^\"']+)[\"']",
                Pattern.CASE_INSENSITIVE
            ).matcher(html)
            if (ogMatcher.find()) {
                val title = cleanTitle(ogMatcher.group(1) ?: "")
                if (isValidTitle(title)) return title
            }
            val ogReversedMatcher = Pattern.compile(
                "<meta\\s+content=[\"']([^\"']+)[\"']\\s+(?:property|name)=[\"']og:title[\"']",
                Pattern.CASE_INSENSITIVE
            ).matcher(html)
            if (ogReversedMatcher.find()) {
                val title = cleanTitle(ogReversedMatcher.group(1) ?: "")
                if (isValidTitle(title)) return title
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returned when no source passes and after an exception, so this method never yields an
        // empty string.
        return "Facebook Video"
    }

    private fun decodeUnicodeEscapes(input: String): String {
        return try {
            val p = Pattern.compile("""\\u([0-9a-fA-F]{4})""")
            val m = p.matcher(input)
            val sb = StringBuffer()
            while (m.find()) {
                val code = m.group(1)?.toInt(16) ?: continue
                m.appendReplacement(sb, Matcher.quoteReplacement(code.toChar().toString()))
            }
            m.appendTail(sb)
            sb.toString()
        } catch (e: Exception) {
            // On any exception the input is returned unchanged.
            input
        }
    }

    private fun trimTrailingPunctuation(url: String): CharSequence {
        // Steps back from the end while the character is one of . , ; ) > ]. An input made only of
        // these characters returns an empty sequence.
        var end = url.length - 1
        val trim = charArrayOf('.', ',', ';', ')', '>', ']')
        while (end >= 0 && url[end] in trim) end--
        return if (end >= 0) url.subSequence(0, end + 1) else ""
    }

}
