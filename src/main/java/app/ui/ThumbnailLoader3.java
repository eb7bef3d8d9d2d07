/*
 * Loads list thumbnails. loadThumbnail serves a bitmap from the shared memoryCache at once;
 * otherwise it blanks the image, starts the loading animations and launches a ThumbnailLoader job
 * on the given scope. The helpers fetchBytes, sha256Hex and decodeSampledBitmap download image
 * bytes, hash a string to hex and decode a file scaled toward maxPx. showLoading and hideLoading
 * share their animators through view tags, the pulse on loadingIcon and the shimmer on
 * shimmerBeam, so the next call can find and cancel them.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.privavel.reelcast.ShareRecord;

import java.io.File;
import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class ThumbnailLoader3 {

    public static final BitmapCache memoryCache = new BitmapCache(16384);

    public static final s8.u_2 httpClient;

    static {
        s8.t_2 builder = new s8.t_2();
        // Timeouts in seconds
        TimeUnit unit = TimeUnit.SECONDS;
        builder.a(10L, unit);
        builder.b(12L, unit);
        builder.h = true;
        builder.i = true;
        httpClient = new s8.u_2(builder);
    }

    public static final q8.i_2 fileDispatcher = new q8.i_2(3, 0);
    public static final q8.i_2 imageDispatcher = new q8.i_2(2, 0);

    public static final ConcurrentHashMap tagCache = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap keyCache = new ConcurrentHashMap<>();

    /**
     * Uses the original URL as the key, falling back to the record id when j8.j_2.u0 holds for the
     * URL; the same key tags the view and indexes memoryCache.
     */
    public static String cacheKey(ShareRecord record) {
        String originalUrl = record.getOriginalUrl();
        return j8.j_2.u0(originalUrl) ? record.getId() : originalUrl;
    }

    public static void showLoading(View loadingOverlay, View shimmerBeam, ImageView loadingIcon) {
        // Cancels any animators still held in the tags first, so repeated calls on a reused row
        // never leave two pulses or two shimmers running.
        hideLoading(loadingOverlay, shimmerBeam, loadingIcon);

        loadingOverlay.animate().cancel();
        loadingOverlay.setAlpha(1f);
        loadingOverlay.setVisibility(View.VISIBLE);
        shimmerBeam.setVisibility(View.VISIBLE);

        ObjectAnimator pulse = ObjectAnimator.ofFloat(
                loadingIcon,
                View.ALPHA,
                0.35f,
                0.8f
        );
        pulse.setDuration(700L);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.start();
        loadingIcon.setTag(pulse);

        // Make sure layout has size before animating
        loadingOverlay.post(() -> {
            int width = loadingOverlay.getWidth();
            int beamWidth = shimmerBeam.getWidth();

            // The beam starts fully off the left edge and ends fully off the right: a width of 400
            // and a beam of 80 animate translationX from -80 to 480.
            ObjectAnimator shimmer = ObjectAnimator.ofFloat(
                    shimmerBeam,
                    View.TRANSLATION_X,
                    -beamWidth,
                    width + beamWidth
            );

            shimmer.setDuration(1100L);
            shimmer.setRepeatCount(ValueAnimator.INFINITE);
            shimmer.setRepeatMode(ValueAnimator.RESTART);

            shimmer.start();
            shimmerBeam.setTag(shimmer);
        });
    }

    public static void hideLoading(View loadingOverlay, View shimmerBeam, ImageView loadingIcon) {
        Object oldShimmer = shimmerBeam.getTag();
        if (oldShimmer instanceof ObjectAnimator) {
            ((ObjectAnimator) oldShimmer).cancel();
        }

        shimmerBeam.setTag(null);
        shimmerBeam.setTranslationX(0f);

        Object oldPulse = loadingIcon.getTag();
        if (oldPulse instanceof ObjectAnimator) {
            ((ObjectAnimator) oldPulse).cancel();
        }

        loadingIcon.setTag(null);
        loadingIcon.setAlpha(0.65f);
    }

    public static void loadThumbnail(
            Context context,
            kotlinx.coroutines.CoroutineScope scope,
            ShareRecord record,
            ImageView imageView,
            View loadingOverlay,
            View shimmerBeam,
            ImageView loadingIcon,
            int maxPx,
            c8.l_2 onSuccess
    ) {
        String key = cacheKey(record);
        // Tagged before the cache check, so the view always carries the key of the record it was
        // last asked to show, on a hit as well as on a miss.
        imageView.setTag(key);

        Bitmap cached = memoryCache.get(key);

        // A recycled bitmap can no longer be drawn, so it counts as a miss and is loaded again.
        if (cached != null && !cached.isRecycled()) {
            hideLoading(loadingOverlay, shimmerBeam, loadingIcon);
            loadingOverlay.setVisibility(View.GONE);

            imageView.setImageBitmap(cached);
            imageView.setAlpha(1f);
            return;
        }

        // Clears and hides the old image so that a reused view never shows the previous record's
        // thumbnail under the overlay.
        imageView.setImageDrawable(null);
        imageView.setAlpha(0f);

        showLoading(loadingOverlay, shimmerBeam, loadingIcon);

        Context appContext = context.getApplicationContext();

        // The job gets the application context rather than the caller's, along with the key,
        // views, record, maxPx and the onSuccess callback.
        ThumbnailLoader loader = new ThumbnailLoader(
                        key,
                        imageView,
                        loadingOverlay,
                        shimmerBeam,
                        loadingIcon,
                        appContext,
                        record,
                        maxPx,
                        (kotlin.jvm.functions.Function1) onSuccess
        );
        kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(),
                kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> loader.load(s, c));
    }

    public static byte[] fetchBytes(String url) {
        try {
            s8.w_2 builder = new s8.w_2();
            builder.d(url);
            builder.b(
                    "User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 "
                            + "(KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"
            );
            builder.b(
                    "Accept",
                    "image/avif,image/webp,image/apng,image/*,*/*;q=0.8"
            );
            i.w_2 request = builder.a();

            s8.y_2 response = new w8.i_2(httpClient, request, false).c();
            byte[] bytes;
            try {
                // An unsuccessful response, or one without a body, gives null, as does any
                // exception thrown while making the call.
                if (response.c()) {
                    s8.a0_2 body = response.q;
                    bytes = body != null ? body.b() : null;
                } else {
                    bytes = null;
                }
            } catch (Throwable t) {
                // Close the response, then pass the failure on
                z4.a_2.q(response, t);
                throw t;
            }
            z4.a_2.q(response, null);
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    public static String sha256Hex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The string is encoded with j8.a_2.a; each digest byte is then formatted by
            // CallbackFactory.hexByteFormatter and the results are joined with no separator.
            byte[] hash = digest.digest(input.getBytes(j8.a_2.a));

            return r7.i_2.g0(
                    hash,
                    "",
                    CallbackFactory.hexByteFormatter
            );
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static Bitmap decodeSampledBitmap(File file, int maxPx) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads the image size into options and decodes no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            int inSampleSize = 1;

            if (options.outWidth > maxPx && maxPx > 0) {
                int halfWidth = options.outWidth / 2;

                // Doubles the sample size while half the width divided by it still reaches maxPx.
                // Example: a width of 2000 and maxPx of 300 give halfWidth 1000; 1000/1 and 1000/2
                // reach 300 but 1000/4 = 250 does not, so inSampleSize is 4 and the image decodes
                // about 500 px wide. A maxPx of 0 or less, or a width not above maxPx, keeps the
                // full size.
                while ((halfWidth / inSampleSize) >= maxPx) {
                    inSampleSize *= 2;
                }
            }

            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;

            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (Exception e) {
            return null;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // declared RuntimeException return type only lets callers write throw in front of the
        // call.
        throw (T) thrown;
    }
}
