/*
 * MediaDownloader.httpClient's initializer: the shared download client, an OkHttp client with
 * the default settings.
 */
package app.ui;

public final class MediaDownloader$httpClient$1 implements kotlin.jvm.functions.Function0<Object> {
    public static final MediaDownloader$httpClient$1 INSTANCE = new MediaDownloader$httpClient$1();

    @Override
    public Object invoke() {
        return new s8.u_2(new okhttp3.OkHttpClient.Builder());
    }
}
