/* Stand-in for kotlin-stdlib's coerceIn, CollectionsKt.getLastIndex and throwIndexOverflow under a readable name. */
package helpers;

import java.util.List;

public final class StdlibHelpers {
    public static float clamp(float value, float min, float max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }

    public static int lastIndex(List<?> list) {
        return list.size() - 1;
    }

    public static void throwIndexOverflow() {
        kotlin.collections.CollectionsKt.throwIndexOverflow();
    }
}
