/*
 * Coroutine body that wraps the stored url, title, subtitle and items into an ExtractedVideo and
 * passes it to the callback. It never suspends: invoke builds a fresh instance through create,
 * runs invokeSuspend with the unit value and returns that unit. The fourth ExtractedVideo argument
 * is always an empty string.
 */
package app.ui;

import java.util.List;

public final class ExtractResultCoroutine extends v7.i_2 implements c8.p_2 {
    public final c8.l_2 callback;
    public final String url;
    public final String title;
    public final String subtitle;
    public final List items;

    public ExtractResultCoroutine(c8.l_2 function1, String str, String str2, String str3, List list, t7.e_2 continuation) {
        super(continuation);
        this.callback = function1;
        this.url = str;
        this.title = str2;
        this.subtitle = str3;
        this.items = list;
    }

    @Override
    public final t7.e_2 create(Object obj, t7.e_2 continuation) {
        // Copies every captured value into a new instance tied to the given continuation, so each
        // invocation runs on its own object.
        return new ExtractResultCoroutine(this.callback, this.url, this.title, this.subtitle, this.items, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ExtractResultCoroutine coroutine = (ExtractResultCoroutine) create(obj, (t7.e_2) obj2);
        q7.h_2 unit = q7.h_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u7.a_2 coroutineSingletons = u7.a_2.COROUTINE_SUSPENDED;
        z4.a_2.h0(obj);
        ExtractedVideo extractedVideo = new ExtractedVideo(this.url, this.title, this.subtitle, "", this.items);
        this.callback.invoke(extractedVideo);
        return q7.h_2.a;
    }
}
