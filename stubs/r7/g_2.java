/*
 * Stand-in for kotlin.collections.ArrayDeque under an obfuscated name: c is its size.
 */
package r7;

import java.util.ArrayList;

public final class g_2 extends ArrayList<Object> {
    public int c;

    @Override
    public boolean add(Object element) {
        boolean added = super.add(element);
        c = size();
        return added;
    }

    @Override
    public boolean remove(Object element) {
        boolean removed = super.remove(element);
        c = size();
        return removed;
    }
}
