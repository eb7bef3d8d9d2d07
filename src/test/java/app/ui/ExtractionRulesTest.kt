/*
 * Pins down how VideoUrlExtractor turns page markup and pasted text into a playable video. The
 * tests cover which JSON key supplies the chosen URL, how escaped URLs are restored, which title
 * and quality label win, and which link is picked out of free text. Each test calls one extractor
 * entry point directly and compares its result with literal values; the suspending
 * buildQualityOptions runs under runBlocking.
 */
package app.ui

import android.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the paste/share extraction rests on, through VideoUrlExtractor. */
@RunWith(RobolectricTestRunner::class)
class ExtractionRulesTest {

    /**
     * Encodes text as unpadded, URL-safe Base64 on a single line, so the quality test can embed a
     * JSON tag in a query value without percent-escaping.
     */
    private fun efg(text: String) =
        Base64.encodeToString(text.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    @Test
    fun hdKeyWinsOverPlayableUrl() = runBlocking {
        val html = """{"playable_url":"https://video.xx.fbcdn.net/v/t42/sd.mp4","playable_url_quality_hd":"https://video.xx.fbcdn.net/v/t42/hd_1080p.mp4"}"""
        val video = VideoUrlExtractor.buildQualityOptions(html, "Clip", "")!!
        assertEquals("https://video.xx.fbcdn.net/v/t42/hd_1080p.mp4", video.videoUrl)
        // Both keys become options: the hd key gives the 1080p HD entry, listed first and chosen,
        // and playable_url gives a 480p non-HD entry.
        assertEquals(listOf("1080p" to true, "480p" to false), video.availableQualities.map { it.label to it.isHd })
    }

    @Test
    fun jsonEscapedUrlIsUnescaped() = runBlocking {
        val html = """"sd_src":"https:\/\/video.xx.fbcdn.net\/v\/t42\/a.mp4?x=1\u00252F&amp;y=2""""
        val video = VideoUrlExtractor.buildQualityOptions(html, "Clip", "")!!
        assertEquals("https://video.xx.fbcdn.net/v/t42/a.mp4?x=1%2F&y=2", video.videoUrl)
    }

    @Test
    fun escapedBaseUrlIsTheHdChoice() = runBlocking {
        val html = """"base_url":"https:\/\/video.xx.fbcdn.net\/v\/t42\/b.mp4?x=1""""
        val video = VideoUrlExtractor.buildQualityOptions(html, "Clip", "")!!
        assertEquals("https://video.xx.fbcdn.net/v/t42/b.mp4?x=1", video.videoUrl)
        assertEquals(listOf(true), video.availableQualities.map { it.isHd })
    }

    @Test
    fun genericTitleFallsBackToCleanedOgTitle() {
        // The title element holds a login-page title, so the og:title is used instead, with its
        // view and reaction counts and the trailing site name cut at the pipe separators.
        val html = """<title>Log in to Facebook</title><meta content="1.2K views | 30 reactions | Sunset over the bay | Facebook" property="og:title">"""
        assertEquals("Sunset over the bay", VideoUrlExtractor.extractTitle(html))
    }

    @Test
    fun qualityComesFromEfgBeforeTheUrl() {
        val url = "https://video.xx.fbcdn.net/v/t42/clip_1080p.mp4?efg=" + efg("""{"vencode_tag":"dash_720p_baseline"}""")
        // The file name says 1080p but the efg tag says 720p, and the tag wins.
        assertEquals("720p", VideoUrlExtractor.guessQuality(url, fromAttribute = false))
    }

    @Test
    fun qualityFromUrlTextThenFromTheHdFlag() {
        assertEquals("480p", VideoUrlExtractor.guessQuality("https://video.xx.fbcdn.net/v/t42/sve_sd.mp4", fromAttribute = true))
        // With no quality text in the URL, fromAttribute = true gives 720p, while sve_sd in the
        // URL gives 480p.
        assertEquals("720p", VideoUrlExtractor.guessQuality("https://video.xx.fbcdn.net/v/t42/a.mp4", fromAttribute = true))
    }

    @Test
    fun findFacebookUrlInPastedText() {
        // Brackets and a trailing dot around a link are trimmed, and among several links the first
        // share-host link is returned, not the first URL.
        assertEquals("https://fb.watch/abC1/", VideoUrlExtractor.findFacebookUrl("look (https://fb.watch/abC1/)."))
        assertEquals("https://www.facebook.com/reel/123", VideoUrlExtractor.findFacebookUrl("see https://example.com/x then https://www.facebook.com/reel/123, ok"))
        assertEquals("http://fb.me/e/9", VideoUrlExtractor.findFacebookUrl("http://fb.me/e/9"))
        // A domain named in text without a scheme does not count as a link.
        assertNull(VideoUrlExtractor.findFacebookUrl("no link here, just facebook.com text"))
    }
}
