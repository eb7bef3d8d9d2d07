/*
 * Stand-in for kotlin-stdlib's RangesKt.coerceIn under the readable name app.schema.IndexUtils:
 * clamp(value, min, max).
 */
package app.schema;

import kotlin.ranges.RangesKt;

public final class IndexUtils {
    private IndexUtils() {
    }

    public static float clamp(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
