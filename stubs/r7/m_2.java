/* Stands for kotlin-stdlib's CollectionsKt under an obfuscated name: t0=take, z0=toMutableList, s0=sortedWith. */
package r7;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class m_2 {
    private m_2() {
    }

    public static <T> List<T> t0(Iterable<? extends T> items, int n) {
        return kotlin.collections.CollectionsKt.take(items, n);
    }

    public static <T> ArrayList<T> z0(Iterable<? extends T> items) {
        return new ArrayList<>(kotlin.collections.CollectionsKt.toMutableList(items));
    }

    public static <T> List<T> s0(Comparator<? super T> comparator, Iterable<? extends T> items) {
        return kotlin.collections.CollectionsKt.sortedWith(items, comparator);
    }
}
