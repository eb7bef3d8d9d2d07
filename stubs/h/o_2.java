/* Stand-in for appcompat's MenuBuilder (h.o_2) over a framework Menu: a(group, id, order, title) adds an item. */
package h;

import android.view.Menu;
import android.view.MenuItem;

public final class o_2 {
    public final Menu menu;

    public o_2(Menu menu) {
        this.menu = menu;
    }

    public MenuItem a(int group, int id, int order, CharSequence title) {
        return menu.add(group, id, order, title);
    }
}
