/*
 * Stand-in for kotlin.collections.EmptyList under its obfuscated name: `a` is its INSTANCE.
 */
package r7;

import java.util.Collections;
import java.util.List;

public final class o_2 {
    public static final List a = Collections.emptyList();

    private o_2() {
    }
}
