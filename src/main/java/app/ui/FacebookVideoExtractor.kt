/*
 * Finds Facebook links in shared text and scrapes video details from a page's HTML with regular
 * expressions. fetchVideoInfo downloads the page through the shared httpClient and passes the
 * markup to extractVideoInfo. extractVideoInfo gathers the title, thumbnail and HD/SD stream URLs
 * through firstMatch, extractTitle, cleanTitle, extractThumbnail and detectQuality, then packs
 * them into an ExtractedVideo. Each matcher tries its patterns in a fixed priority order and keeps
 * the first usable hit, so reordering a list changes the results. Parse and network failures are
 * caught and turned into null, an empty string or "Facebook Video" rather than thrown.
 */
package app.ui

import android.os.Handler
import android.os.Looper
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import app.web.CallbackHolder
import com.privavel.reelcast.VideoQualityOption
import java.net.URLDecoder
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.withContext
import l8.m0_2
import t8.u_2
import t8.v_2
import t8.y_2
import x8.i_2

object FacebookVideoExtractor {

    /**
     * Created once when the object is first used and shared by every fetchVideoInfo call.
     */
    @JvmField
    val httpClient = v_2(
        u_2().apply {
            a(15, java.util.concurrent.TimeUnit.SECONDS)
            b(15, java.util.concurrent.TimeUnit.SECONDS)
            h = true
            i = true
        }
    )

    fun findFacebookUrl(text: String): String? {
        val matcher = Pattern.compile("https?://[^\\s]+").matcher(text)
        while (matcher.find()) {
            val url = matcher.group(0)?.trim()?.trimEnd('.', ',', ';', ')', '>', ']').orEmpty()
            if (url.contains("facebook.com") || url.contains("fb.watch") || url.contains("fb.me")) {
                return url
            }
        }
        return null
    }

    /**
     * Runs on the m0_2.b context and returns the input unchanged, so extractVideoInfo gets back
     * the same URLs it passes in.
     */
    suspend fun resolveRedirect(url: String): String = withContext(m0_2.b) { url }

    /**
     * Returns whatever resolveRedirect returns, which is pageUrl itself; no page content is read
     * here.
     */
    suspend fun fetchHtml(pageUrl: String) = withContext(m0_2.b) { FacebookVideoExtractor.resolveRedirect(pageUrl) }

    // Posts the page load onto the main thread.
    fun loadPage(context: AppCompatActivity, pageUrl: String, callback: PageLoadCallback?, onFailure: (() -> Unit)?) {
        // The holder carries the activity, a main-looper Handler and a done flag that starts
        // false, and WebProbeRunnable receives this same object; a null onFailure is replaced with
        // a no-op.
        val state = CallbackHolder()
        state.context = context
        state.handler = Handler(Looper.getMainLooper())
        state.done = AtomicBoolean(false)
        val resultCallback = PageLoadCallbackAdapter(callback, 0)
        (state.handler as Handler).post(WebProbeRunnable(state, onFailure ?: {}, pageUrl, resultCallback))
    }

    @JvmStatic
    fun extractReelId(resolvedUrl: String): String? {
        val patterns = listOf(
            Pattern.compile("canonical[\"']\\s+href=[\"']https?://[^/]+/reel/(\\d+)"),
            Pattern.compile("og:url[\"']\\s+content=[\"']https?://[^/]+/reel/(\\d+)"),
            Pattern.compile("fullscreen_video/(\\d+)"),
            Pattern.compile("fb://reel/(\\d+)"),
            Pattern.compile("/videos/(?:[^/]+/)?(\\d+)"),
            Pattern.compile("v=(\\d+)"),
            Pattern.compile("reel/(\\d+)")
        )
        for (pat in patterns) {
            val m = pat.matcher(resolvedUrl)
            if (m.find()) return m.group(1)
        }
        return null
    }

    /**
     * Returns null on a non-success response, a missing body, missing text or any exception;
     * otherwise the result of extractVideoInfo.
     */
    suspend fun fetchVideoInfo(pageUrl: String, fallbackTitle: String, fallbackThumbnail: String): ExtractedVideo? {
        try {
            val builder = y_2()
            builder.d(pageUrl)
            builder.b(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"
            )
            builder.b(
                "Accept",
                "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8"
            )
            builder.b("Accept-Language", "en-US,en;q=0.9")
            builder.b("Sec-Ch-Ua", "\"Chromium\";v=\"124\", \"Google Chrome\";v=\"124\"")
            builder.b("Sec-Ch-Ua-Mobile", "?0")
            builder.b("Sec-Ch-Ua-Platform", "\"Windows\"")
            builder.b("Sec-Fetch-Dest", "document")
            builder.b("Sec-Fetch-Mode", "navigate")
            builder.b("Sec-Fetch-Site", "none")
            builder.b("Sec-Fetch-User", "?1")
            builder.b("Upgrade-Insecure-Requests", "1")
            val request = builder.a()
            val response = i_2(httpClient, request, false).c()
            // When response.b() is false, the response is closed before returning so it is not
            // left open.
            if (!response.b()) {
                response.close()
                return null
            }
            val body = response.q ?: return null
            val html = body.f() ?: return null
            // fallbackTitle is passed as extractVideoInfo's fallbackUrl parameter, which is used
            // there as the title fallback.
            return extractVideoInfo(html, fallbackTitle, fallbackThumbnail)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * A pattern that matches only a blank value is skipped in favour of the next one, and the
     * winning value is passed through unescapeUrl.
     */
    private fun firstMatch(html: String, patterns: List<Pattern>): String? {
        for (pattern in patterns) {
            val matcher = pattern.matcher(html)
            if (!matcher.find()) continue
            val value = matcher.group(1)
            if (value != null && value.isNotBlank()) return unescapeUrl(value)
        }
        return null
    }

    suspend fun extractVideoInfo(html: String, fallbackUrl: String, fallbackThumbnail: String): ExtractedVideo? {
        // extractTitle returns "Facebook Video" when it finds nothing, and isUsableTitle rejects
        // that text, so the fallback is used in that case.
        val title = extractTitle(html).takeIf { isUsableTitle(it) } ?: fallbackUrl
        val thumbnail = extractThumbnail(html).ifBlank { fallbackThumbnail }

        // The HD keys are tried in order; "hd_src_no_ratelimit" takes precedence over "hd_src"
        // when both are present.
        var hdUrl = firstMatch(html, listOf(
            Pattern.compile("\"hd_src_no_ratelimit\":\"([^\"]+)\""),
            Pattern.compile("\"playable_url_quality_hd\":\"([^\"]+)\""),
            Pattern.compile("\"browser_native_hd_url\":\"([^\"]+)\""),
            Pattern.compile("\"hd_src\":\"([^\"]+)\"")
        ))

        var sdUrl = firstMatch(html, listOf(
            Pattern.compile("\"sd_src_no_ratelimit\":\"([^\"]+)\""),
            Pattern.compile("\"playable_url\":\"([^\"]+)\""),
            Pattern.compile("\"browser_native_sd_url\":\"([^\"]+)\""),
            Pattern.compile("\"sd_src\":\"([^\"]+)\""),
            Pattern.compile("\"video_url\":\"([^\"]+)\"")
        ))

        // Without HD/SD keys, fall back to a base_url entry (used as HD), then to any fbcdn .mp4 link (used as SD).
        if (hdUrl == null && sdUrl == null) {
            val dashPattern = Pattern.compile("\"base_url\":\"(https:[^\"]+?fbcdn\\.net[^\"]+?\\.mp4[^\"]*)\"")
            val dashMatcher = dashPattern.matcher(html)
            if (dashMatcher.find()) {
                val value = dashMatcher.group(1)
                if (value != null && value.isNotBlank()) hdUrl = unescapeUrl(value)
            }
        }
        if (hdUrl == null && sdUrl == null) {
            val cdnPattern = Pattern.compile("(https:[^\"'<>\\s]+?fbcdn\\.net[^\"'<>\\s]+?\\.mp4[^\"'<>\\s]*)")
            val cdnMatcher = cdnPattern.matcher(html)
            if (cdnMatcher.find()) {
                val value = cdnMatcher.group(1)
                if (value != null && value.isNotBlank()) sdUrl = unescapeUrl(value)
            }
        }

        // Past this point at least one URL is set, and resolveRedirect never returns null, which
        // the !! on finalUrl depends on.
        if (hdUrl == null && sdUrl == null) return null

        val qualityOptions = mutableListOf<VideoQualityOption>()
        // The HD entry, when present, is always the first quality option.
        val resolvedHdUrl = hdUrl?.let { resolveRedirect(it).also {
                val q = detectQuality(it, true)
                qualityOptions.add(VideoQualityOption(q, it, true))
            }
        }
        // "1080p" is only a default for when there is no HD URL; in that case it is used only to
        // compare against the SD label.
        val hdQuality = resolvedHdUrl?.let { detectQuality(it, true) } ?: "1080p"
        val resolvedSdUrl = sdUrl?.let { resolveRedirect(it).also {
                val q = detectQuality(it, false)
                if (it != resolvedHdUrl) {
                    // If both URLs detect as "720p", the SD entry is labelled "480p" so the two
                    // options keep different labels; an SD URL equal to the HD one is not added.
                    val lowerQ = if (q != hdQuality) q else "480p"
                    qualityOptions.add(VideoQualityOption(lowerQ, it, false))
                }
            }
        }
        val sdQuality = resolvedSdUrl?.let { detectQuality(it, false) } ?: "480p"

        // HD is preferred; SD is used only when no HD URL was found.
        val finalUrl = resolvedHdUrl ?: resolvedSdUrl!!
        val finalQuality = resolvedHdUrl?.let {
            hdQuality
        } ?: sdQuality

        return ExtractedVideo(title, finalUrl, finalQuality, thumbnail, qualityOptions)
    }

    /**
     * Tries the <title> tag, then og:title with the attribute before content, then with content
     * first; each candidate is cleaned and must pass isUsableTitle.
     */
    fun extractTitle(html: String): String {
        try {
            var matcher = Pattern.compile("<title>([^<]+)</title>", Pattern.CASE_INSENSITIVE).matcher(html)
            if (matcher.find()) {
                val candidate = cleanTitle(matcher.group(1).orEmpty())
                if (isUsableTitle(candidate)) return candidate
            }

            matcher = Pattern.compile("<meta\\s+(?:property|name)=[\"']og:title[\"']\\s+content=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE).matcher(html)
            if (matcher.find()) {
                val candidate = cleanTitle(matcher.group(1).orEmpty())
                if (isUsableTitle(candidate)) return candidate
            }

            matcher = Pattern.compile("<meta\\s+content=[\"']([^\"']+)[\"']\\s+(?:property|name)=[\"']og:title[\"']", Pattern.CASE_INSENSITIVE).matcher(html)
            if (matcher.find()) {
                val candidate = cleanTitle(matcher.group(1).orEmpty())
                if (isUsableTitle(candidate)) return candidate
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "Facebook Video"
    }

    /**
     * The match is exact after lowercasing and trimming, so "Facebook" is rejected but "Facebook
     * cats" passes; titles of two characters or fewer such as "ok" are also rejected.
     */
    fun isUsableTitle(title: String): Boolean {
        if (title.isBlank()) return false
        val normalized = title.lowercase(Locale.ROOT).trim()
        val blockedTitles = listOf(
            "facebook",
            "log in to facebook",
            "log into facebook",
            "log in",
            "sign up",
            "watch",
            "video",
            "videos",
            "facebook video",
            "đăng nhập facebook"
        )
        return !blockedTitles.contains(normalized) && normalized.length > 2
    }

    /**
     * "1.2K views · 30 reactions | Funny cat | Facebook" loses the suffix, then both stat
     * prefixes, leaving "Funny cat"; an empty result or any exception gives "Facebook Video".
     */
    fun cleanTitle(raw: String): String {
        return try {
            var title = decodeUnicodeEscapes(raw)
            title = h0.c_2.a(title, 0).toString()
            // Remove the trailing Facebook suffix (e.g., " | Facebook", " - Facebook")
            title = Pattern.compile("\\s*[|·•\\-]\\s*Facebook.*$", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
                .matcher(title).replaceAll("")
            // Remove leading stats like "0 views | "
            title = Pattern.compile(
                "^(?:\\s*[0-9.,KMkmb]+\\s*(?:views?|lượt xem|reactions?|cảm xúc|likes?|lượt thích|shares?|lượt chia sẻ|comments?|bình luận|plays?|lượt phát)[^|•·\\n\\r]*[|•·\\-]\\s*)+",
                Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
            ).matcher(title).replaceAll("")
            title = Pattern.compile("[\\r\\n\\t]+").matcher(title).replaceAll(" ")
            title = Pattern.compile(" {2,}").matcher(title).replaceAll(" ")
            title.trim().ifBlank { "Facebook Video" }
        } catch (e: Exception) {
            e.printStackTrace()
            "Facebook Video"
        }
    }

    @JvmStatic
    fun extractThumbnail(html: String): String {
        // Only the first match of each pattern is checked; if that URL is rejected, the search
        // moves on to the next pattern.
        if (html.isBlank()) return ""
        for (pattern in listOf(
            Pattern.compile("\"preferred_thumbnail\"\\s*:\\s*\\{[^}]*\"uri\"\\s*:\\s*\"([^\"]+)\""),
            Pattern.compile("\"thumbnailImage\"\\s*:\\s*\\{[^}]*\"uri\"\\s*:\\s*\"([^\"]+)\""),
            Pattern.compile("<meta\\s+(?:property|name)=[\"']og:image[\"']\\s+content=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE),
            Pattern.compile("<meta\\s+content=[\"']([^\"']+)[\"']\\s+(?:property|name)=[\"']og:image[\"']", Pattern.CASE_INSENSITIVE),
            Pattern.compile("\"thumbnail_url\"\\s*:\\s*\"([^\"]+)\"")
        )) {
            val m = pattern.matcher(html)
            if (m.find()) {
                val raw = unescapeUrl(m.group(1).orEmpty()).trim()
                // The URL must start with http and not point at the listed static asset or icon
                // paths.
                if (raw.startsWith("http") &&
                    !raw.contains("rsrc.php", true) &&
                    !raw.contains("static.xx.fbcdn.net", true) &&
                    !raw.contains("fb_icon", true) &&
                    !raw.contains("facebook.com/images", true)
                ) {
                    return raw
                }
            }
        }
        return ""
    }

    fun unescapeUrl(text: String): String = text
        .replace("\\/", "/")
        .replace("\\u0025", "%")
        .replace("&amp;", "&")

    fun decodeUnicodeEscapes(text: String): String {
        return try {
            val m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(text)
            val sb = StringBuffer()
            while (m.find()) {
                val code = m.group(1) ?: continue
                m.appendReplacement(sb, Matcher.quoteReplacement(code.toInt(16).toChar().toString()))
            }
            m.appendTail(sb)
            sb.toString()
        } catch (e: Exception) {
            text
        }
    }

    /**
     * Detects video quality from the Facebook efg parameter (base64-encoded)
     * or from URL segment markers. Returns "1080p", "720p", "480p", or "360p".
     */
    fun detectQuality(url: String, isHd: Boolean): String {
        // Try to decode the base64 efg parameter
        try {
            // Any failure while decoding efg falls through to the plain URL checks below.
            val efgPattern = Pattern.compile("[?&]efg=([^&]+)")
            val m = efgPattern.matcher(url)
            if (m.find()) {
                val efgEncoded = m.group(1).orEmpty()
                val decoded = URLDecoder.decode(efgEncoded.replace("\\u0025", "%").replace("\\/", "/"), "UTF-8")
                // Pads to a multiple of four for Base64: a 10-character value gets (4 - 2) % 4 = 2
                // "=" signs, and an 8-character value gets none.
                val padded = decoded + "=".repeat((4 - decoded.length % 4) % 4)
                val json = String(Base64.decode(padded, Base64.URL_SAFE))
                // Look for resolution markers in the decoded value
                if (json.contains("1080p") || json.contains("1920")) return "1080p"
                // Markers are checked from highest to lowest, so a value containing both the 1080p
                // and 720p markers reports "1080p".
                if (json.contains("720p") || json.contains("1280")) return "720p"
                if (json.contains("480p") || json.contains("854") || json.contains("640")) return "480p"
                if (json.contains("360p")) return "360p"
            }
        } catch (_: Exception) {}

        // Fallback: check URL segments
        if (url.contains("1080p") || url.contains("1920")) return "1080p"
        if (url.contains("720p") || url.contains("1280")) return "720p"
        // On this path a "360p" or "sve_sd" marker is reported as "480p", unlike the efg path,
        // which can return "360p".
        if (url.contains("480p") || url.contains("854") || url.contains("360p") || url.contains("sve_sd")) return "480p"
        // With no marker at all, the label depends only on which list the URL came from.
        return if (isHd) "720p" else "480p"
    }

}
