/*
 * Stand-in for androidx.fragment.app.FragmentManager: the activity that dialog fragments are
 * shown in, and the fragments shown by tag.
 */
package androidx.fragment.app;

import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentManager {
    public final FragmentActivity activity;
    final Map<String, Object> fragments = new LinkedHashMap<>();

    public FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public Object findFragmentByTag(String tag) {
        return fragments.get(tag);
    }
}
