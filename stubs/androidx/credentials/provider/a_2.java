/*
 * Stand-in for an R8 API-31 outline parked in androidx.credentials.provider: A(view) clears the
 * view's RenderEffect.
 */
package androidx.credentials.provider;

import android.view.View;

public final class a_2 {
    private a_2() {
    }

    public static void A(View view) {
        view.setRenderEffect(null);
    }
}
