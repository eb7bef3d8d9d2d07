/*
 * Stand-in for androidx.appcompat.app.AppCompatActivity over the framework Activity: each
 * screen's configuration takes the app's locales that s_2 holds.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

public class n_2 extends androidx.fragment.app.FragmentActivity {
    @Override
    protected void attachBaseContext(Context base) {
        LocaleList locales = s_2.applicationLocales();
        if (!locales.isEmpty()) {
            Configuration config = new Configuration(base.getResources().getConfiguration());
            config.setLocales(locales);
            base = base.createConfigurationContext(config);
        }
        super.attachBaseContext(base);
    }
}
