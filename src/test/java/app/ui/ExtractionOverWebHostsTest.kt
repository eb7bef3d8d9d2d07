/*
 * Robolectric tests of VideoUrlExtractor and VideoUrlWebViewClient against a local WebHosts server
 * that records every request. The server is started before each test and closed after it. The
 * cases are: a past oe value judged expired with no request, and a live one probed with a two-byte
 * ranged GET. A watch page is parsed into a title, a default URL and a quality list. A CDN link is
 * followed through a redirect. The WebView client reports only the media request among the
 * requests it intercepts.
 */
package app.ui

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.web.CallbackHolder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.WebHosts

/**
 * Extraction against the local web-hosts stand-in, reached through the real host names
 * (jdk.net.hosts.file and the build's trust store, see pom.xml).
 */
@RunWith(RobolectricTestRunner::class)
class ExtractionOverWebHostsTest {
    private lateinit var hosts: WebHosts

    @Before
    fun startHosts() {
        hosts = WebHosts.start()
    }

    @After
    fun stopHosts() {
        hosts.close()
    }

    /**
     * The hex Unix time one hour ahead, so a link carrying it counts as not yet expired.
     */
    private val liveOe = java.lang.Long.toHexString(System.currentTimeMillis() / 1000 + 3600)

    @Test
    fun pastOeIsExpiredWithoutRequest() = runBlocking {
        val url = "https://video.xx.fbcdn.net/v/t42/a.mp4?oe=60000000"
        assertFalse(VideoUrlExtractor.isExtractedVideoUrlStillValid(url))
        // An empty request log shows that the expiry verdict came from the URL alone.
        assertTrue(hosts.requests.isEmpty())
    }

    @Test
    fun liveLinkIsProbedWithRangedGet() = runBlocking {
        val url = "https://video.xx.fbcdn.net/v/t42/a.mp4?oe=$liveOe"
        hosts.file(url, "video/mp4", ByteArray(100))
        assertTrue(VideoUrlExtractor.isExtractedVideoUrlStillValid(url))
        // single() also proves exactly one request was sent, and it asked only for bytes 0-1.
        assertEquals("bytes=0-1", hosts.requests.single().getHeader("Range"))
    }

    @Test
    fun watchPageGivesHdSdStreamsAndTitle() = runBlocking {
        // The efg parameter holds URL-safe base64 text naming 720p, and 720p is the label the HD
        // entry is expected to get. The SD URL has no such tag and is expected as 480p.
        val hd = "https://video.xx.fbcdn.net/v/t42/hd.mp4?oe=$liveOe&efg=" +
            android.util.Base64.encodeToString("vencode_tag: 720p".toByteArray(), android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP)
        val sd = "https://video.xx.fbcdn.net/v/t42/sd.mp4?oe=$liveOe"
        hosts.page(
            "https://www.facebook.com/watch/?v=4242",
            """<html><head><title>Harbour lights | Facebook</title></head><body><script>
            {"browser_native_hd_url":"${hd.replace("/", "\\/")}","browser_native_sd_url":"${sd.replace("/", "\\/")}"}
            </script></body></html>"""
        )
        val video = VideoUrlExtractor.loadVideoInfo("https://www.facebook.com/watch/?v=4242")!!
        // The site suffix after " | " is dropped from the page title.
        assertEquals("Harbour lights", video.title)
        assertEquals(hd, video.videoUrl)
        assertEquals(listOf("720p" to hd, "480p" to sd), video.availableQualities.map { it.label to it.url })
    }

    @Test
    fun directCdnLinkResolvesThroughRedirect() = runBlocking {
        val link = "https://scontent.xx.fbcdn.net/v/t42/clip.mp4?oe=$liveOe"
        val target = "https://video-iad3-1.xx.fbcdn.net/v/t42/clip.mp4?oe=$liveOe"
        hosts.redirect(link, target).file(target, "video/mp4", ByteArray(10))
        // The extractor returns the address the redirect leads to, not the link it was given.
        assertEquals(target, VideoUrlExtractor.resolveDirectUrl(link))
    }

    @Test
    fun snifferReportsInterceptedCdnMediaRequest() {
        val found = mutableListOf<Pair<String, String?>>()
        val holder = CallbackHolder()
        // Found URLs are delivered through this main-looper handler, so they arrive only once the
        // looper is idled.
        holder.handler = Handler(Looper.getMainLooper())
        val webView = WebView(RuntimeEnvironment.getApplication())
        val client = VideoUrlWebViewClient(holder, webView, OnFoundCallback { url, title -> found.add(url to title) })
        val media = "https://video.xx.fbcdn.net/v/t42/hd.mp4?bytestart=0"
        // A script request on the same site must not be reported.
        client.shouldInterceptRequest(webView, request("https://www.facebook.com/rsrc.php/app.js"))
        client.shouldInterceptRequest(webView, request(media))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(media), found.map { it.first })
    }

    /**
     * This is a minimal main-frame-free GET request with no headers, enough for
     * shouldInterceptRequest.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
