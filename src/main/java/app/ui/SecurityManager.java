/*
 * Decides whether the app should be locked and where that state comes from. checkLockState answers
 * from the cached flag in the "reelcast_security" preferences when the last check is recent.
 * Otherwise it hands the work to LockStateCheckTask along with the same preferences and callback.
 * fetchSecurityConfig downloads and parses the remote JSON config into a LockDetails.
 * loadCachedConfig rebuilds a LockDetails from the stored values, falling back to string
 * resources. Both network and cache paths share the one preferences file and key names.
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

import app.firestore.proto.RecordListHelper;

public abstract class SecurityManager {
   /**
    * Shared HTTP client for every config download, built once in the static block below.
    */
   public static final s8.u_2 httpClient;

   /**
    * Passing force=true skips the cache and always starts a fresh check.
    */
   public static void checkLockState(Activity activity, boolean force, kotlin.jvm.functions.Function1 callback) {
      SharedPreferences prefs = activity.getSharedPreferences("reelcast_security", 0);
      long nowMs = System.currentTimeMillis();
      // A missing timestamp reads as 0, so the very first call always goes to the background
      // check.
      long lastCheckMs = prefs.getLong("last_check_ms", 0L);
      // A check made less than two minutes ago is trusted from the cache
      if (!force && nowMs - lastCheckMs < 2L * 60L * 1000L) {
         boolean isLocked = prefs.getBoolean("is_app_locked", false);
         // Skipping the launch when already on LockActivity keeps the lock screen from opening
         // itself again.
         if (isLocked && !(activity instanceof LockActivity)) {
            RecordListHelper.launchLockScreen(activity);
         }

         if (callback != null) {
            callback.invoke(isLocked);
         }

      } else {
         // The callback, when given, is passed to the task rather than called here.
         z4.a_2.O(b5.f_2.a(k8.m0_2.b), null, (kotlin.jvm.functions.Function2) (scope, cont) -> new PreferencesMigrationJob(activity, prefs, callback).run((kotlin.coroutines.Continuation) cont), 3);
      }
   }

   /**
    * Reads only what is stored and makes no network call, so it reflects the most recently saved
    * lock state.
    */
   public static LockDetails loadCachedConfig(Context context) {
      SharedPreferences prefs = context.getSharedPreferences("reelcast_security", 0);
      boolean isLocked = prefs.getBoolean("is_app_locked", false);
      String title = prefs.getString("lock_title", "");
      // A null title, or one that j8.j_2.u0 accepts, is swapped for the maintenance title
      // resource.
      if (title == null || j8.j_2.u0(title)) {
         title = context.getString(R.string.maintenance_title);
      }

      String message = prefs.getString("lock_message", "");
      if (message == null || j8.j_2.u0(message)) {
         message = context.getString(R.string.maintenance_default_message);
      }

      String emergencyContact = prefs.getString("emergency_contact", "https://t.me/example_user");
      if (emergencyContact == null) {
         emergencyContact = "https://t.me/example_user";
      }

      return new LockDetails(title, message, emergencyContact, isLocked);
   }

   /**
    * Returns the first config that downloads and parses. A failed status, null body or exception
    * moves on to the next URL, and null is returned only when every URL fails.
    */
   public static LockDetails fetchSecurityConfig(Activity context) {
      // The mirror is only tried when the first source fails
      for (String url : (List<String>) z4.a_2.R(new String[]{"https://example-user.example/app-store/reelcast/security.json",
            "https://raw.githubusercontent.com/example-user/app-store/main/reelcast/security.json"})) {
         try {
            s8.w_2 requestBuilder = new s8.w_2();
            requestBuilder.d(url);
            requestBuilder.b("Cache-Control", "no-cache");
            i.w_2 request = requestBuilder.a();
            s8.y_2 response = new w8.i_2(httpClient, request, false).c();
            if (response.c()) {
               s8.a0_2 body = response.q;
               if (body != null) {
                  String bodyText = body.h();
                  if (bodyText == null) {
                     continue;
                  }

                  JSONObject json = new JSONObject(bodyText);
                  // The maintenance* keys win, and the lock* keys are read only when those are
                  // absent.
                  boolean isMaintenance = json.optBoolean("isMaintenance", json.optBoolean("isLocked", false));
                  String title = json.optString("maintenanceTitle", json.optString("lockTitle", context.getString(R.string.maintenance_title)));
                  String message = json.optString("maintenanceMessage", json.optString("lockMessage", context.getString(R.string.maintenance_default_message)));
                  String emergencyContact = json.optString("emergencyContact", "https://t.me/example_user");
                  // A value of 0 turns the version rule off. For example, with a minimum of 12,
                  // build 10 locks and build 12 does not.
                  int minAllowedVersion = json.optInt("minAllowedVersionCode", 0);
                  int currentVersion = UpdateManager.getVersionCode(context);
                  boolean isBlockedDevice = false;
                  JSONArray blockedDevices = json.optJSONArray("blockedDevices");
                  String currentModel = Build.MODEL;
                  if (blockedDevices != null) {
                     int i = 0;

                     for(int count = blockedDevices.length(); i < count; ++i) {
                        // The scan stops at the first entry that j8.j_2.n0 matches against
                        // Build.MODEL.
                        if (j8.j_2.n0(blockedDevices.optString(i), currentModel)) {
                           isBlockedDevice = true;
                           break;
                        }
                     }
                  }

                  // Any one of maintenance, a too-old build or a blocked model is enough to lock.
                  boolean shouldLock = isMaintenance || minAllowedVersion > 0 && currentVersion < minAllowedVersion || isBlockedDevice;
                  return new LockDetails(title, message, emergencyContact, shouldLock);
               }
            } else if (response.q != null) {
               response.q.close();
            }
         } catch (Exception e) {
            Log.w("SecurityManager", "Failed fetching security config from " + url + ": " + e.getMessage());
         }
      }

      return null;
   }

   static {
      // Timeouts of 10 and 15 seconds bound each attempt, so a stalled source fails over to the
      // next one instead of hanging.
      s8.t_2 builder = new s8.t_2();
      builder.a(10L, TimeUnit.SECONDS);
      builder.b(15L, TimeUnit.SECONDS);
      builder.h = true;
      httpClient = new s8.u_2(builder);
   }
}
