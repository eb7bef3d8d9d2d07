/* Stands for kotlin-stdlib's CollectionsKt.collectionSizeOrDefault(iterable, 10) under an obfuscated name. */
package r7;

import java.util.Collection;

public final class j_2 {
    private j_2() {
    }

    public static int l0(Iterable<?> items) {
        return items instanceof Collection ? ((Collection<?>) items).size() : 10;
    }
}
