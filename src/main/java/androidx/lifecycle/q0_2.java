/*
 * The project's merged Function0 lambdas, built as (owner, kind).
 */
package androidx.lifecycle;

import com.privavel.reelcast.VideoPlayerActivity;

public final class q0_2 implements c8.a_2 {
    public Object a;
    public final int b;

    public q0_2(Object owner, int kind) {
        a = owner;
        b = kind;
    }

    @Override
    public final Object invoke() {
        switch (b) {
            case 3: {
                // The background notification's Pause: pauses the player and saves where it is.
                VideoPlayerActivity activity = (VideoPlayerActivity) a;
                p1.t_2 player = activity.player;
                if (player != null) {
                    ((g1.h_2) player).g();
                    activity.savePosition(null, true);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                // Walks an error's cause chain: each call gives the next throwable, then null.
                Throwable current = (Throwable) a;
                if (current == null) return null;
                Throwable next = current.getCause();
                a = next == current ? null : next;
                return current;
            }
            default:
                throw new IllegalStateException("Unknown kind " + b);
        }
    }
}
