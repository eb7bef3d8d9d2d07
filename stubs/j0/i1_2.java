/* Stand-in for androidx.core's ViewCompat view-property-animator map (j0.i1_2.a). */
package j0;

import java.util.WeakHashMap;

public final class i1_2 {
    public static final WeakHashMap a = new WeakHashMap();

    private i1_2() {}
}
