/*
 * Checks whether a media URL still works, as a coroutine body that returns a Boolean. It first
 * reads an expiry time from the oe query parameter and answers false, without any request, once
 * that time has passed. Otherwise it sends a two-byte ranged request through a client built from
 * the extractor's shared client with 5-second connect and read timeouts, and answers true for a
 * successful or 206 response. Blank URLs and any failure to build or send the request give false.
 */
package app.ui;

import async.CoroutineLaunchers;
import base.Unit;
import continuations.Continuation2;
import coroutines.SuspendLambda;
import functions.Function2;
import http.HttpClient;
import http.HttpClientBuilder;
import http.HttpResponse;
import http.RequestBuilder;
import httpcall.RealCall;
import intrinsics.CoroutineSingletons;
import runtime.KotlinIntrinsics;
import scopes.CoroutineScope;
import shared.SharedUtils;
import text.StringBlankChecker;
import widget.PopupMenuHelper;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlExpiryChecker extends SuspendLambda implements Function2 {
    public final String url;

    public UrlExpiryChecker(String str, Continuation2 continuation2) {
        super(continuation2);
        this.url = str;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new UrlExpiryChecker(this.url, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UrlExpiryChecker) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z = false;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        SharedUtils.throwOnFailure(obj);
        String str = this.url;
        // Blank input, including the empty string, is rejected before any parsing or network use.
        if (StringBlankChecker.isBlank(str)) {
            return false;
        }
        boolean reachable;
        HttpResponse response;
        try {
            // The "oe" query parameter holds the link's expiry time as hex Unix seconds.
            Matcher matcher = Pattern.compile("[?&]oe=([0-9a-fA-F]+)").matcher(str);
            boolean find = matcher.find();
            // reachable starts true and is cleared only when the response check fails.
            reachable = true;
            if (find) {
                String expiry = matcher.group(1);
                try {
                    KotlinIntrinsics.checkNotNull(expiry);
                    CoroutineLaunchers.checkRadix(16);
                    long expiresAt = Long.parseLong(expiry, 16);
                    // Compares Unix seconds with the parsed value: for example, oe=ff parses to
                    // 255, which is long past, so false is returned without a request.
                    if (System.currentTimeMillis() / 1000 >= expiresAt) {
                        return false;
                    }
                } catch (Exception ignored) {
                }
            }
            // The 5-second timeouts are set on a new builder, and a separate client is built from
            // it just for this probe.
            HttpClientBuilder clientBuilder = FacebookVideoExtractor.httpClient.newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            clientBuilder.connectTimeout(5, timeUnit);
            clientBuilder.readTimeout(5, timeUnit);
            HttpClient client = new HttpClient(clientBuilder);
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.url(str);
            requestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36");
            // Range bytes=0-1 asks for only two bytes, so a server that supports ranges can answer
            // 206 with a tiny body.
            requestBuilder.header("Range", "bytes=0-1");
            PopupMenuHelper request = requestBuilder.build();
            RealCall call = new RealCall(client, request, false);
            response = call.execute();
        } catch (Exception e) {
            return false;
        }
        try {
            try {
                // A response that isSuccessful reports as failed clears reachable unless its code
                // is 206; for example, 404 gives false.
                boolean b = response.isSuccessful();
                if (!b) {
                    int i = response.code;
                    if (i != 206) {
                        reachable = false;
                    }
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    KotlinIntrinsics.closeFinally(response, th);
                }
            }
            KotlinIntrinsics.closeFinally(response, null);
            z = reachable;
        } catch (Exception e) {
        }
        // z stays false unless the response was checked and closed without an exception.
        return z;
    }
}
