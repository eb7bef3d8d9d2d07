/*
 * The app's language (en or vi), chosen in the settings (SettingsDialogClickListener): the
 * choice is stored as app_language in reelcast_history, which ReelCastApp reads at start, and set
 * as the per-app locales (AppCompatDelegate.setApplicationLocales) so a recreated screen shows it.
 */
package app.ui

import android.content.Context

object LocaleHelper {
    /** The stored language; anything but "vi" is English, as ReelCastApp reads it. */
    @JvmStatic
    fun getLanguage(context: Context): String =
        if (context.getSharedPreferences("reelcast_history", Context.MODE_PRIVATE).getString("app_language", "en") == "vi") "vi" else "en"

    @JvmStatic
    fun setLanguage(context: Context, language: String) {
        context.getSharedPreferences("reelcast_history", Context.MODE_PRIVATE).edit().putString("app_language", language).apply()
        androidx.appcompat.app.s_2.l(f0.l_2.a(language))
    }
}
