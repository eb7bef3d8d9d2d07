/*
 * Launch screen that sets splashShown and animates its content from 92% scale and zero opacity to
 * full over 350 ms. It posts dismissRunnable on a main-looper handler to run 850 ms after
 * creation. onDestroy removes that pending callback, so it never fires after the activity is
 * destroyed.
 */
package com.privavel.reelcast;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.d_2;
import androidx.appcompat.app.n_2;

/**
 * Branded launch screen. Fades its content in, then runs a delayed callback.
 */
public final class SplashActivity extends n_2 {

    private static final long SPLASH_DELAY_MS = 850L;
    /**
     * The flag is volatile so other threads see it once set; nothing in this class resets it.
     */
    public static volatile boolean splashShown = false;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final d_2 dismissRunnable = new d_2(this, 25);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashShown = true;
        setContentView(R.layout.activity_splash);

        View content = findViewById(R.id.layout_splash_content);
        content.setAlpha(0f);
        content.setScaleX(0.92f);
        content.setScaleY(0.92f);
        content.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(350)
            .start();

        handler.postDelayed(dismissRunnable, SPLASH_DELAY_MS);
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacks(dismissRunnable);
        super.onDestroy();
    }
}
