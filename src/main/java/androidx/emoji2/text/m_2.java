/*
 * The project's merged Runnable lambdas taking three values, built as (a, b, c, kind).
 */
package androidx.emoji2.text;

import android.view.View;
import com.privavel.reelcast.VideoPlayerActivity;

public final class m_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int d;

    public m_2(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = kind;
    }

    @Override
    public final void run() {
        switch (d) {
            case 16: {
                // Once the player's settings modal is shown: on a TV, focus starts on its first
                // switch so the D-pad can move through the rows.
                VideoPlayerActivity activity = (VideoPlayerActivity) b;
                if (activity.isTvDevice) ((View) c).requestFocus();
                return;
            }
            case 14: {
                // Once the settings screen is shown on a TV: focus starts on the theme field,
                // styled as focused (ThemeFocusAction held in the ref).
                ((View) b).requestFocus();
                Object action = ((kotlin.jvm.internal.Ref.ObjectRef) c).element;
                if (action != null) ((kotlin.jvm.functions.Function1<Boolean, ?>) action).invoke(Boolean.TRUE);
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + d);
        }
    }
}
