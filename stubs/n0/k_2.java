/*
 * Stand-in for androidx.core.widget.NestedScrollView.OnScrollChangeListener (obfuscated n0.k_2):
 * k(view) is called when the view scrolls.
 */
package n0;

import androidx.core.widget.NestedScrollView;

public interface k_2 {
    void k(NestedScrollView view);
}
