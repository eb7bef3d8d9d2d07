/*
 * Loads share-record thumbnails into image views. bindThumbnail tags the view with the record's
 * key and shows the cached bitmap at once if it exists and is not recycled. Otherwise it blanks
 * the view, starts the loading animation and launches a ThumbnailLoadTask on the given lifecycle
 * scope. downloadImage fetches raw image bytes through the shared client and returns null on
 * failure. startLoading and stopLoading keep their animators in view tags so a later call can find
 * and cancel them.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import com.privavel.reelcast.ShareRecord;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class ThumbnailLoader2 {
    public static final r8.i_2 ioDispatcher = new r8.i_2(3, 0);
    public static final r8.i_2 limitedDispatcher = new r8.i_2(2, 0);
    public static final t8.v_2 httpClient;
    static {
        t8.u_2 builder = new t8.u_2();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.a(10L, timeUnit);
        builder.b(12L, timeUnit);
        builder.h = true;
        builder.i = true;
        httpClient = new t8.v_2(builder);
    }

    public static final BitmapCache bitmapCache = new BitmapCache(16384);
    public static final ConcurrentHashMap activeRequests = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap shownUrls = new ConcurrentHashMap<>();

    // The original URL identifies the thumbnail; blank URLs fall back to the record id.
    public static String thumbnailKey(ShareRecord record) {
        l7.b_2.h(record, "record");
        String originalUrl = record.getOriginalUrl();
        return k8.j_2.r0(originalUrl) ? record.getId() : originalUrl;
    }

    public static void bindThumbnail(
            Context context,
            LifecycleCoroutineScopeImpl lifecycleOwner,
            ShareRecord record,
            ImageView imageView,
            View loadingOverlay,
            View shimmerBeam,
            ImageView loadingIcon,
            int secUntilRemove,
            d8.l_2 onAllError
    ) {
        l7.b_2.h(record, "record");
        l7.b_2.h(imageView, "imageView");
        l7.b_2.h(loadingOverlay, "loadingOverlay");
        l7.b_2.h(shimmerBeam, "shimmerBeam");
        l7.b_2.h(loadingIcon, "loadingIcon");

        String key = thumbnailKey(record);

        // The view is stamped with its key before either branch runs, so the tag matches this
        // record even when the cached path returns early.
        imageView.setTag(key);

        Bitmap cached = (Bitmap) bitmapCache.get(key);
        if (cached != null && !cached.isRecycled()) {
            // This cancels animators left from an earlier bind of the same views. The alpha reset
            // below undoes the 0 that the loading path sets.
            stopLoading(loadingOverlay, shimmerBeam, loadingIcon);
            loadingOverlay.setVisibility(View.GONE);
            imageView.setImageBitmap(cached);
            imageView.setAlpha(1f);
            return;
        }

        // 2. 캐시 없으면 로딩 UI 표시
        imageView.setImageDrawable(null);
        imageView.setAlpha(0f);
        startLoading(loadingOverlay, shimmerBeam, loadingIcon);

        Context appContext = context.getApplicationContext();
        q8.d_2 dispatcher = l8.m0_2.a;
        // The task gets the key, every view, the application context, the removal seconds and the
        // error callback, and is handed to s7.q_2.F with the lifecycle scope.
        s7.q_2.F(lifecycleOwner, p8.s_2.a, new ThumbnailLoadTask(key, imageView, loadingOverlay, shimmerBeam, loadingIcon, appContext, record, secUntilRemove, onAllError, null), 2);
    }

    public static final byte[] downloadImage(String url) {
        try {
            t8.y_2 builder = new t8.y_2();
            builder.d(url);
            // Every request sends a browser User-Agent and an Accept header that lists image
            // formats.
            builder.b("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36");
            builder.b("Accept", "image/avif,image/webp,image/apng,image/*,*/*;q=0.8");
            t8.a0_2 response = new x8.i_2(httpClient, builder.a(), false).c();
            byte[] byteArray;
            try {
                // Bytes are read only when response.b() is true and a body exists. Otherwise the
                // result is null.
                if (response.b()) {
                    t8.c0_2 body = response.q;
                    byteArray = body != null ? body.a() : null;
                } else {
                    byteArray = null;
                }
            } catch (Throwable th) {
                l7.b_2.i(response, th);
                throw th;
            }
            l7.b_2.i(response, null);
            return byteArray;
        } catch (Exception e) {
            return null;
        }
    }

    public static void startLoading(View loadingOverlay, View shimmerBeam, ImageView loadingIcon) {
        // Stopping first means repeated calls never leave two animators running on the same views.
        stopLoading(loadingOverlay, shimmerBeam, loadingIcon);
        // Cancelling the overlay's pending view animation keeps it from overriding the alpha of 1
        // set next.
        loadingOverlay.animate().cancel();
        loadingOverlay.setAlpha(1f);
        loadingOverlay.setVisibility(View.VISIBLE);
        shimmerBeam.setVisibility(View.VISIBLE);

        // The icon pulses between 35% and 80% opacity, taking 700 ms each way, until stopLoading
        // cancels it through the tag.
        ObjectAnimator iconAnim = ObjectAnimator.ofFloat(loadingIcon, View.ALPHA, 0.35f, 0.8f);
        iconAnim.setDuration(700L);
        iconAnim.setRepeatCount(ValueAnimator.INFINITE);
        iconAnim.setRepeatMode(ValueAnimator.REVERSE);
        iconAnim.start();
        loadingIcon.setTag(iconAnim);

        // The beam work is posted to the overlay's message queue instead of running immediately.
        loadingOverlay.post(new androidx.appcompat.app.o0_2(24, loadingOverlay, shimmerBeam));
    }

    public static void stopLoading(View loadingOverlay, View shimmerBeam, ImageView loadingIcon) {
        Object tag = shimmerBeam.getTag();
        // A tag that is not an ObjectAnimator, including null, is ignored. The tag is cleared and
        // the translation reset in every case.
        ObjectAnimator beamAnim = tag instanceof ObjectAnimator ? (ObjectAnimator) tag : null;
        if (beamAnim != null) beamAnim.cancel();
        shimmerBeam.setTag(null);
        shimmerBeam.setTranslationX(0f);

        Object tag1 = loadingIcon.getTag();
        ObjectAnimator iconAnim = tag1 instanceof ObjectAnimator ? (ObjectAnimator) tag1 : null;
        if (iconAnim != null) iconAnim.cancel();
        loadingIcon.setTag(null);
        // At rest the icon sits at 65% opacity, between the pulse's limits.
        loadingIcon.setAlpha(0.65f);
    }
}
