/*
 * Fetches a remote configuration, decides whether this build may run, stores theme, ad and
 * browsing settings in preferences, and reports the decision through onComplete. The lock is
 * checked only when the config enables it. A blocked version code or a newer latest version gives
 * VERSION_OUTDATED; otherwise the signing certificate hash is compared with the authorized list.
 */
package app.ui

import android.app.Activity
import android.content.SharedPreferences
import android.util.Base64
import com.privavel.reelcast.BuildConfig
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReelPrefsTask(
    private val activity: Activity,
    private val prefs: SharedPreferences,
    private val onComplete: (VerificationResult) -> Unit
) {
    suspend fun run() {
        // The fetch runs on the caller's dispatcher, while everything after it, including the
        // preference writes and the callback, runs on Main.
        val config = ConfigProvider.fetchSecurityConfig(activity)

        withContext(Dispatchers.Main) {
            val result = if (config.lockEnabled) {
                if (config.blockedAppVersions.contains(BuildConfig.VERSION_CODE.toString())) {
                    VerificationResult.VERSION_OUTDATED
                } else {
                    // Version codes are compared as integers. For example, latest 12 against build
                    // 11 is outdated, while 11 or lower moves on to the certificate check.
                    val compareLatest = config.latestAppVersion > BuildConfig.VERSION_CODE
                    if (compareLatest) {
                        VerificationResult.VERSION_OUTDATED
                    } else {
                        var currentHash: String? = null
                        activity.packageManager.getPackageInfo(
                            activity.packageName, 0x40
                        ).signingInfo?.let { signingInfo ->
                            val sigs = signingInfo.apkContentsSigners
                            if (!sigs.isNullOrEmpty()) {
                                // The hash is standard base64, without line breaks, of SHA-256
                                // over the first signer's encoded certificate, so list entries
                                // must use the same form.
                                val digest = MessageDigest.getInstance("SHA-256")
                                val encoded = Base64.encodeToString(
                                    digest.digest(sigs[0].toByteArray()),
                                    Base64.NO_WRAP
                                )
                                currentHash = encoded
                            }
                        }
                        val hash = currentHash ?: ""
                        val contains = config.authorizedCerts.contains(hash)
                        // An empty authorized list turns the certificate check off and gives
                        // VERIFIED.
                        if (config.authorizedCerts.isNotEmpty() && !contains) {
                            if (hash.isNotEmpty()) {
                                VerificationResult.VERSION_OUTDATED
                            } else {
                                VerificationResult.VERIFIED
                            }
                        } else {
                            VerificationResult.VERIFIED
                        }
                    }
                }
            } else {
                VerificationResult.DISABLED
            }
            // The settings are written whatever the result, each with its own asynchronous apply,
            // before onComplete is called.
            prefs.edit().putBoolean("interstitial_enabled", config.interstitialAdsEnabled).apply()
            prefs.edit().putString("app_theme_primary_color", config.primaryColor).apply()
            prefs.edit().putString("app_theme_status_bar_color", config.statusBarColor).apply()
            prefs.edit().putString("app_theme_status_bar_icon_color", config.statusBarIconColor).apply()
            prefs.edit().putBoolean("web_browse_restriction_enabled", config.webBrowseRestrictionEnabled).apply()
            prefs.edit().putString("web_browse_restriction_message", config.webBrowseRestrictionMessage).apply()
            onComplete(result)
        }
    }
}
