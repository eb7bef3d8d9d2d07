/*
 * Resolves a link on the fbcdn.net host to the URL its request finally lands on after redirects,
 * as a coroutine body that returns a String. Only URLs containing "fbcdn.net" but not
 * "video.xx.fbcdn.net" are probed. All other URLs, failed requests and final URLs that are blank
 * or don't start with "http" give back the input URL unchanged.
 */
package app.ui;

import base.Unit;
import continuations.Continuation2;
import coroutines.SuspendLambda;
import functions.Function2;
import http.HttpResponse;
import http.HttpUrl;
import http.RequestBuilder;
import httpcall.RealCall;
import intrinsics.CoroutineSingletons;
import runtime.KotlinIntrinsics;
import scopes.CoroutineScope;
import shared.SharedUtils;
import text.StringBlankChecker;

public final class RedirectUrlResolver extends SuspendLambda implements Function2 {
    public final String url;

    public RedirectUrlResolver(String str, Continuation2 continuation2) {
        super(continuation2);
        this.url = str;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new RedirectUrlResolver(this.url, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance bound to the given continuation and runs it at once with Unit as
        // the resume value; the scope argument is only cast, never used.
        return ((RedirectUrlResolver) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows right away if the resume value carries a failure, before any request is made.
        SharedUtils.throwOnFailure(obj);
        String str = this.url;
        // For example, a URL with host scontent.xx.fbcdn.net is probed, while one on
        // video.xx.fbcdn.net or any other host is returned as given.
        if (StringBlankChecker.contains(str, "fbcdn.net", false) && !StringBlankChecker.contains(str, "video.xx.fbcdn.net", false)) {
            try {
                RequestBuilder requestBuilder = new RequestBuilder();
                requestBuilder.url(str);
                requestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36");
                // Range bytes=0-0 asks for a single byte, so following the redirects downloads
                // almost no body.
                requestBuilder.header("Range", "bytes=0-0");
                RealCall okHttpCall = new RealCall(FacebookVideoExtractor.httpClient, requestBuilder.build(), false);
                // execute returns the response directly, so the request runs synchronously on the
                // thread running this coroutine.
                HttpResponse response = okHttpCall.execute();
                String latestRedirect;
                boolean isHttp = false;
                try {
                    // The URL of the final request after redirects.
                    latestRedirect = ((HttpUrl) response.request.url).urlString;
                    // A blank final URL leaves isHttp false, so the input URL is returned instead.
                    if (!StringBlankChecker.isBlank(latestRedirect)) {
                        isHttp = StringBlankChecker.startsWith(latestRedirect, "http", false);
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        KotlinIntrinsics.closeFinally(response, th);
                    }
                }
                // On the normal path the response is closed before the result is used; only the
                // URL string is kept from it.
                KotlinIntrinsics.closeFinally(response, null);
                if (isHttp) {
                    return latestRedirect;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }
}
