/* Stand-in for androidx.core's OnApplyWindowInsetsListener (j0.d0_2). */
package j0;

import android.view.View;

public interface d0_2 {
    t2_2 g(View view, t2_2 insets);
}
