/* Stands for kotlin-stdlib's MapsKt under an obfuscated name: F(pairs) = hashMapOf. */
package i8;

import java.util.HashMap;

public final class i_2 {
    private i_2() {
    }

    public static HashMap F(q7.c_2[] pairs) {
        HashMap<Object, Object> map = new HashMap<>();
        for (q7.c_2 p : pairs) map.put(p.a, p.b);
        return map;
    }
}
