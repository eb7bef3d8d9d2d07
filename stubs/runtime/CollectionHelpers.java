/* Stand-in for kotlin-stdlib's CollectionsKt.collectionSizeOrDefault(10) under a readable name. */
package runtime;

import java.util.Collection;

public final class CollectionHelpers {
    public static int sizeOrDefault(Iterable<?> items) {
        return items instanceof Collection ? ((Collection<?>) items).size() : 10;
    }
}
