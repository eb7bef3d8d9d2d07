/*
 * Stand-in for the remote web hosts the code names (Facebook pages and CDN, config hosts, APK
 * links): an HTTPS okhttp mockwebserver on 127.0.0.1 that serves what a run or a test gives it.
 * The JVM reaches it through settings alone: -Djdk.net.hosts.file maps the hosts to 127.0.0.1 and
 * -Djavax.net.ssl.trustStore trusts the certificate it serves (both made at build time in
 * target/web-hosts, see pom.xml). Files answer Range requests with 206 and Content-Range.
 */
package standin;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public final class WebHosts implements Closeable {
    private static final class Entry {
        final int code;
        final String contentType;
        final byte[] body;
        final String location;

        Entry(int code, String contentType, byte[] body, String location) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
            this.location = location;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Entry> entries = new ConcurrentHashMap<>();
    private final Map<String, String[]> headers = new ConcurrentHashMap<>();
    /** Every request the hosts received, in order. */
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    /**
     * Starts on 127.0.0.1 (or -Dreelcast.web.address, for a hosts file mapping to another loopback
     * address) port 443 (or -Dreelcast.web.port) with the key from -Dreelcast.web.keystore.
     */
    public static WebHosts start() throws Exception {
        // The port may still be held for a moment by the server a previous test closed; a
        // MockWebServer starts once, so each try takes a new one.
        for (int attempt = 1; ; attempt++) {
            try {
                return startOnce();
            } catch (java.net.BindException e) {
                if (attempt == 50) throw e;
                Thread.sleep(100);
            }
        }
    }

    private static WebHosts startOnce() throws Exception {
        WebHosts hosts = new WebHosts();
        hosts.server.useHttps(serverCertificates().sslSocketFactory(), false);
        // HTTP/1.1 only, so each request names its host in the Host header.
        hosts.server.setProtocols(java.util.Collections.singletonList(okhttp3.Protocol.HTTP_1_1));
        hosts.server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                hosts.requests.add(request);
                return hosts.answer(request);
            }
        });
        hosts.server.start(InetAddress.getByName(System.getProperty("reelcast.web.address", "127.0.0.1")),
                Integer.getInteger("reelcast.web.port", 443));
        return hosts;
    }

    private static HandshakeCertificates serverCertificates() throws Exception {
        String path = System.getProperty("reelcast.web.keystore", "target/web-hosts/server.p12");
        char[] password = System.getProperty("reelcast.web.keystorePassword", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, password);
        }
        String alias = store.aliases().nextElement();
        X509Certificate cert = (X509Certificate) store.getCertificate(alias);
        PrivateKey key = (PrivateKey) store.getKey(alias, password);
        HeldCertificate held = new HeldCertificate(new KeyPair(cert.getPublicKey(), key), cert);
        return new HandshakeCertificates.Builder().heldCertificate(held).build();
    }

    /** Serves an HTML page at the URL (scheme ignored; host, path and query must match). */
    public WebHosts page(String url, String html) {
        return file(url, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public WebHosts file(String url, String contentType, byte[] body) {
        entries.put(key(HttpUrl.get(url)), new Entry(200, contentType, body, null));
        return this;
    }

    /** Answers the URL with a 302 to location. */
    public WebHosts redirect(String url, String location) {
        entries.put(key(HttpUrl.get(url)), new Entry(302, null, new byte[0], location));
        return this;
    }

    /** Adds a response header to what the URL answers. */
    public WebHosts header(String url, String name, String value) {
        headers.put(key(HttpUrl.get(url)), new String[] {name, value});
        return this;
    }

    private static String key(HttpUrl url) {
        return url.host() + url.encodedPath() + (url.encodedQuery() == null ? "" : "?" + url.encodedQuery());
    }

    private MockResponse answer(RecordedRequest request) {
        String host = request.getHeader("Host");
        if (host == null) host = "";
        host = host.replaceFirst(":\\d+$", "");
        String k = host + request.getPath();
        Entry entry = entries.get(k);
        if (entry == null) entry = entries.get(k.replaceFirst("\\?.*$", "") + "?*");
        if (entry == null) return new MockResponse().setResponseCode(404);
        MockResponse response = new MockResponse().setResponseCode(entry.code);
        String[] extra = headers.get(k);
        if (extra != null) response.addHeader(extra[0], extra[1]);
        if (entry.location != null) return response.addHeader("Location", entry.location);
        response.addHeader("Content-Type", entry.contentType).addHeader("Accept-Ranges", "bytes");
        byte[] body = entry.body;
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(request.getHeader("Range")));
        if (range.matches() && body.length > 0) {
            int from = Integer.parseInt(range.group(1));
            int to = range.group(2).isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(range.group(2)), body.length - 1);
            if (from > to) return response.setResponseCode(416).addHeader("Content-Range", "bytes */" + body.length);
            return response.setResponseCode(206)
                    .addHeader("Content-Range", "bytes " + from + "-" + to + "/" + body.length)
                    .setBody(new Buffer().write(body, from, to - from + 1));
        }
        return response.setBody(new Buffer().write(body));
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }

    /** Serves the file at the URL's host and path whatever query the request adds (cache-busters). */
    public WebHosts fileAnyQuery(String url, String contentType, byte[] body) {
        HttpUrl u = HttpUrl.get(url);
        entries.put(u.host() + u.encodedPath() + "?*", new Entry(200, contentType, body, null));
        return this;
    }
}
