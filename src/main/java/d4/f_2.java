/*
 * The project's merged OnApplyWindowInsetsListener lambdas, built as (kind).
 */
package d4;

import android.view.View;
import android.view.WindowInsets;

public final class f_2 implements j0.d0_2 {
    public final int a;

    public f_2(int kind) {
        a = kind;
    }

    @Override
    public final j0.t2_2 g(View view, j0.t2_2 insets) {
        switch (a) {
            case 23: {
                // The player's settings modal keeps its content clear of the system bars.
                WindowInsets raw = insets.g();
                if (raw != null) {
                    android.graphics.Insets bars = raw.getInsets(WindowInsets.Type.systemBars());
                    view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                }
                return insets;
            }
            default:
                throw new IllegalStateException("Unknown kind " + a);
        }
    }
}
