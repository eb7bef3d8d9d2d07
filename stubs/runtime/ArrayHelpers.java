/* Stand-in for kotlin-stdlib's ArraysKt.filterNotNull under a readable name. */
package runtime;

import java.util.ArrayList;

public final class ArrayHelpers {
    public static ArrayList filterNotNull(Object[] items) {
        return (ArrayList) kotlin.collections.ArraysKt.filterNotNullTo(items, new ArrayList<Object>());
    }
}
