/*
 * Stand-in for androidx.fragment.app.FragmentActivity over the framework Activity. AppCompat's
 * activity (n_2, AppCompatActivity) extends it, as in the library.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(this);
        }
        return supportFragmentManager;
    }
}
