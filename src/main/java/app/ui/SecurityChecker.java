/*
 * Decides whether the app is locked for maintenance, combining a two-minute cache in the
 * reelcast_security preferences with a remote JSON config. checkLock either answers from that
 * cache, opening the lock screen when needed, or starts PreferencesMigrationJob in the background
 * with the activity, preferences and callback. fetchRemoteConfig turns the first readable config
 * into a LockDetails. loadLocalConfig builds a LockDetails from stored preference values, with
 * string-resource defaults. The static httpClient is shared by every remote fetch.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.privavel.reelcast.LockActivity;
import com.privavel.reelcast.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.schema.IndexUtils;
import app.schema.ShareRecordUtils;

public abstract class SecurityChecker {

    /**
     * Built once in the static block with 10- and 15-second timeouts and flag h set, and reused
     * for every config request.
     */
    public static final t8.v_2 httpClient;

    static {
        t8.u_2 builder = new t8.u_2();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.a(10L, unit);
        builder.b(15L, unit);
        builder.h = true;
        httpClient = new t8.v_2(builder);
    }

    // ── Check Lock Screen ───────────────────────────────────────────────────

    /**
     * Perform a security check by reading local preferences and/or refreshing
     * the status in the background.
     * @param activity       The calling activity (used to show maintenance screens)
     * @param forceRefresh   Skip the cached status
     * @param callback       Executed with the cached lock state when the cache is used
     */
    public static void checkLock(final Activity activity, boolean forceRefresh, final d8.l_2 callback) {
        final SharedPreferences prefs = activity.getSharedPreferences("reelcast_security", Context.MODE_PRIVATE);
        // A missing timestamp defaults to 0, so the first call after install always refreshes.
        long lastCheckMs = prefs.getLong("last_check_ms", 0);
        long nowMs = System.currentTimeMillis();

        // Use cached status if checked within the last 2 minutes (120,000 ms)
        if (!forceRefresh && (nowMs - lastCheckMs < 120_000)) {
            boolean cachedLock = prefs.getBoolean("is_app_locked", false);
            // Skips relaunching when the caller is already the lock screen, so LockActivity itself
            // can run the check.
            if (cachedLock && !(activity instanceof LockActivity)) {
                ShareRecordUtils.launchLockScreen(activity);
            }
            // The callback is invoked here only on the cached path; on refresh it is handed to the
            // background job.
            if (callback != null) callback.invoke(cachedLock);
            return;
        }

        // Refresh the status in the background
        s7.q_2.F(s7.q_2.a(l8.m0_2.b), null, new PreferencesMigrationJob(activity, prefs, callback, null), 3);
    }

    /**
     * Fetch live security parameters from the remote config sources.
     * @return LockDetails built from the JSON config, or null when no source could be read
     */
    public static LockDetails fetchRemoteConfig(Activity context) {
        List<String> fallbackUrls = IndexUtils.asList(new String[]{
            "https://exampleuser.example/app-store/reelcast/security.json",
            "https://raw.githubusercontent.com/exampleuser/app-store/main/reelcast/security.json"
        });
        
        // Sources are tried in order; the first that answers with a parsable body is used, and
        // later sources are not contacted.
        for (String url : fallbackUrls) {
            try {
                t8.y_2 requestBuilder = new t8.y_2();
                requestBuilder.d(url);
                requestBuilder.b("Cache-Control", "no-cache");
                i.w_2 request = requestBuilder.a();

                t8.a0_2 response = new x8.i_2(httpClient, request, false).c();
                if (response.b()) {
                    t8.c0_2 body = response.q;
                    if (body != null) {
                        String jsonStr = body.f();
                        if (jsonStr == null) continue;
                        
                        JSONObject json = new JSONObject(jsonStr);

                        // Check keys
                        boolean isLocked = json.optBoolean("isMaintenance", json.optBoolean("isLocked", false));
                        String title = json.optString("maintenanceTitle", json.optString("lockTitle", context.getString(R.string.maintenance_title)));
                        String description = json.optString("maintenanceMessage", json.optString("lockMessage", context.getString(R.string.maintenance_default_message)));
                        String contact = json.optString("emergencyContact", "https://t.me/exampleuser");
                        int minimumVersionAllowed = json.optInt("minAllowedVersionCode", 0);

                        // Check version against minimum allowed version
                        int currentVersionCode = UpdateManager.getVersionCode(context);
                        // A minimum of 0, the default, disables the check; with a minimum of 42
                        // and an installed code of 40, the app is locked.
                        boolean versionTooOld = (minimumVersionAllowed > 0 && currentVersionCode < minimumVersionAllowed);

                        // Check if device is blocked
                        boolean isBlocked = false;
                        JSONArray blockedDevices = json.optJSONArray("blockedDevices");
                        if (blockedDevices != null) {
                            String deviceModel = Build.MODEL;
                            for (int i = 0; i < blockedDevices.length(); i++) {
                                String blockedModel = blockedDevices.optString(i);
                                // Each listed entry is compared with Build.MODEL through
                                // k8.j_2.k0, and the first match marks the device blocked.
                                if (k8.j_2.k0(blockedModel, deviceModel)) {
                                    isBlocked = true;
                                    break;
                                }
                            }
                        }

                        // Any of the three conditions locks the app, while the title, message and
                        // contact still come from the config.
                        isLocked = isLocked || versionTooOld || isBlocked;

                        return new LockDetails(title, description, contact, isLocked);
                    }
                }
                // Reached only for a non-success or bodyless response, which is closed before the
                // next source is tried.
                response.close();
            } catch (Exception e) {
                // Network and JSON errors are logged for each source, and the loop moves on to the
                // next one.
                Log.w("SecurityManager", "Failed fetching security config from " + url + ": " + e.getMessage());
            }
        }

        // All sources failed
        return null;
    }

    /**
     * Extract values stored locally when checked successfully.
     * @return LockDetails containing local preference strings
     */
    public static LockDetails loadLocalConfig(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("reelcast_security", Context.MODE_PRIVATE);
        boolean isLocked = prefs.getBoolean("is_app_locked", false);
        
        String title = prefs.getString("lock_title", "");
        // Missing or blank stored text falls back to the string resources, so an empty stored
        // title or message is not shown.
        title = (title != null && !k8.j_2.r0(title)) ? title : context.getString(R.string.maintenance_title);

        String message = prefs.getString("lock_message", "");
        message = (message != null && !k8.j_2.r0(message)) ? message : context.getString(R.string.maintenance_default_message);

        String contact = prefs.getString("emergency_contact", "https://t.me/exampleuser");
        // Guards against a stored null contact.
        contact = contact != null ? contact : "https://t.me/exampleuser";

        return new LockDetails(title, message, contact, isLocked);
    }
}
