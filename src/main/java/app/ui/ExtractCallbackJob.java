/*
 * Packs an extracted stream URL with its title, referer and quality list into a ResolvedUrl and
 * hands it to a callback. It is a job object that can be recreated for a new continuation: invoke
 * builds a fresh copy through create and runs invokeSuspend on it.
 */
package app.ui;

import java.util.List;

public final class ExtractCallbackJob extends w7.i_2 implements d8.p_2 {
    public final d8.l_2 $callback;
    public final String $extractedUrl;
    public final String $title;
    public final String $referer;
    public final List $qualitiesJson;

    public ExtractCallbackJob(d8.l_2 callback, String extractedUrl, String title, String referer, List qualitiesJson, u7.e_2 continuation) {
        super(continuation);
        this.$callback = callback;
        this.$extractedUrl = extractedUrl;
        this.$title = title;
        this.$referer = referer;
        this.$qualitiesJson = qualitiesJson;
    }

    @Override
    public final u7.e_2 create(Object obj, u7.e_2 continuation) {
        return new ExtractCallbackJob(this.$callback, this.$extractedUrl, this.$title, this.$referer, this.$qualitiesJson, continuation);
    }

    @Override // d8.p_2
    public final Object invoke(Object scope, Object continuation) {
        ExtractCallbackJob job = (ExtractCallbackJob) create((l8.d0_2) scope, (u7.e_2) continuation);
        r7.h_2 unit = r7.h_2.a;
        // Whatever invokeSuspend returns is discarded, and invoke always returns r7.h_2.a.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        v7.a_2 coroutineSuspended = v7.a_2.COROUTINE_SUSPENDED;
        b5.f_2.O(obj);
        // The fourth ResolvedUrl argument is always an empty string here. Unlike CallbackInvoker,
        // the callback is invoked with no null check.
        ResolvedUrl resolvedUrl = new ResolvedUrl(this.$extractedUrl, this.$title, this.$referer, "", this.$qualitiesJson);
        this.$callback.invoke(resolvedUrl);
        return r7.h_2.a;
    }
}
