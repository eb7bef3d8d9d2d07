/*
 * Fetches a JSON update manifest over HTTP, compares it with the installed build and shows the
 * update dialog. checkForUpdate tries a primary URL and falls back to a second one only if the
 * first throws. It then parses the text into an AppUpdateInfo and returns an update-available,
 * idle or error result. showUpdateDialog fills a custom layout from that info and decides whether
 * the user may postpone, with the postponed version kept in shared preferences. A single client
 * built in the static block serves every request.
 */
package app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.MainActivity;
import com.privavel.reelcast.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class UpdateManager {
    /**
     * Built once in the static initializer with 15- and 30-second builder settings and shared by
     * every downloadText call.
     */
    public static final t8.v_2 httpClient;

    static {
        t8.u_2 builder = new t8.u_2();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.a(15L, unit);
        builder.b(30L, unit);
        builder.h = true;
        httpClient = new t8.v_2(builder);
    }

    public static final s7.q_2 checkForUpdate(Activity activity) {
        String downloadText;
        String errorMessage;
        String downloadText2;
        try {
            // Any exception from the primary URL, including an HTTP error status or an empty body,
            // is only logged and leads to the fallback.
            downloadText2 = downloadText(activity, "https://example-dev.example/app-store/reelcast/version.json");
        } catch (Exception e) {
            Log.w("UpdateManager", "Primary OTA check failed, trying fallback: " + e.getMessage());
            downloadText2 = null;
        }
        try {
            // The fallback is fetched only when the primary gave no text; if it also fails, its
            // message, or "Network error" when null, becomes the error result.
            if (downloadText2 == null) {
                downloadText = downloadText(activity, "https://raw.githubusercontent.com/example-dev/app-store/main/reelcast/version.json");
            } else {
                downloadText = downloadText2;
            }
        } catch (Exception e2) {
            Log.e("UpdateManager", "Fallback OTA check failed: " + e2.getMessage());
            String message = e2.getMessage();
            if (message == null) {
                errorMessage = "Network error";
            } else {
                errorMessage = message;
            }
            return new ErrorResult(errorMessage);
        }
        try {
            // Every field is read with a default, so missing keys never throw; only text that
            // isn't a JSON object reaches the catch below.
            JSONObject jSONObject = new JSONObject(downloadText);
            int optInt = jSONObject.optInt("versionCode", 0);
            String optString = jSONObject.optString("versionName", "");
            String optString2 = jSONObject.optString("apkUrl", "");
            // downloadUrl defaults to apkUrl, so a manifest with only apkUrl gives both fields the
            // same value.
            String optString3 = jSONObject.optString("downloadUrl", optString2);
            String optString4 = jSONObject.optString("changelog", "Bug fixes and improvements.");
            boolean optBoolean = jSONObject.optBoolean("forceUpdate", false);
            String optString5 = jSONObject.optString("fileSize", "Unknown size");
            String optString6 = jSONObject.optString("releaseDate", "");
            int optInt2 = jSONObject.optInt("minSdkVersion", 24);
            l7.b_2.e(optString);
            l7.b_2.e(optString2);
            l7.b_2.e(optString3);
            l7.b_2.e(optString4);
            l7.b_2.e(optString5);
            l7.b_2.e(optString6);
            AppUpdateInfo info = new AppUpdateInfo(optInt, optString, optString2, optString3, optString4, optBoolean, optString5, optString6, optInt2);

            int local = getVersionCode(activity);
            Log.d("UpdateManager", "Local versionCode=" + local + ", Remote versionCode=" + optInt);
            // Only a strictly higher remote code counts; an equal or lower one, including the 0
            // used when versionCode is missing, returns Idle.
            if (optInt > local) {
                return new UpdateAvailable(info);
            }
            return Idle.instance;
        } catch (Exception e3) {
            Log.e("UpdateManager", "Failed to parse update JSON", e3);
            return new ErrorResult("Invalid update data");
        }
    }

    public static final void showUpdateDialog(Activity activity, AppUpdateInfo info, boolean z) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("reelcast_update", 0);
        // The same preferences are handed to the later and cancel listeners; 0 when no value is
        // stored.
        int isDismissible = sharedPreferences.getInt("deferred_update_version", 0);

        boolean hasDeferred = false;
        // Locking needs z to be true plus a forced update or a stored version at least the offered
        // one. For example, z true, stored 12 and offered 12 locks the dialog, while z false never
        // does.
        if (z && (info.forceUpdate || isDismissible >= info.versionCode)) {
            hasDeferred = true;
        }

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_update_available, null);
        View tvVersionBadge = dialogView.findViewById(R.id.tv_update_version_badge);
        l7.b_2.g(tvVersionBadge, "findViewById(...)");
        TextView tvVersionBadgeView = (TextView) tvVersionBadge;
        View tvMeta = dialogView.findViewById(R.id.tv_update_meta);
        l7.b_2.g(tvMeta, "findViewById(...)");
        TextView tvMetaView = (TextView) tvMeta;
        View tvChangelog = dialogView.findViewById(R.id.tv_update_changelog);
        l7.b_2.g(tvChangelog, "findViewById(...)");
        TextView tvChangelogView = (TextView) tvChangelog;
        View btnUpdateLater = dialogView.findViewById(R.id.btn_update_later);
        l7.b_2.g(btnUpdateLater, "findViewById(...)");
        View btnUpdateLaterView = (MaterialButton) btnUpdateLater;
        View btnUpdateNow = dialogView.findViewById(R.id.btn_update_now);
        l7.b_2.g(btnUpdateNow, "findViewById(...)");
        View btnUpdateNowView = (MaterialButton) btnUpdateNow;

        tvVersionBadgeView.setText("v" + info.versionName);

        ArrayList<String> metaList = new ArrayList<>();
        String fileSize = info.fileSize;
        // Empty size or date strings are skipped instead of appearing with an empty label.
        if (fileSize.length() > 0) metaList.add("Size: " + fileSize);
        String releaseDate = info.releaseDate;
        if (releaseDate.length() > 0) metaList.add("Date: " + releaseDate);
        tvMetaView.setText(s7.j_2.i0(metaList, " • ", null, null, null, 62));

        tvChangelogView.setText(info.changelog);

        y5.b_2 builder = new y5.b_2(activity).i(dialogView);
        androidx.appcompat.app.g_2 alert = builder.a;
        alert.k = !hasDeferred;
        // DialogBackKeyListener is attached only to a locked dialog.
        if (hasDeferred) {
            alert.m = new DialogBackKeyListener(activity, 0);
        }
        androidx.appcompat.app.k_2 androidInstance = builder.create();
        androidx.appcompat.app.k_2 dialogView2 = androidInstance;

        // A locked dialog hides the later button and registers no cancel listener, leaving
        // update-now as the only button with an action.
        if (hasDeferred) {
            btnUpdateLaterView.setVisibility(View.GONE);
        } else {
            btnUpdateLaterView.setVisibility(View.VISIBLE);
            btnUpdateLaterView.setOnClickListener(new UpdateClickListener(sharedPreferences, info, dialogView2));
            dialogView2.setOnCancelListener(new UpdateCancelListener(sharedPreferences, info));
        }

        // Update-now is wired in both modes and receives the dialog, the activity and the info.
        btnUpdateNowView.setOnClickListener(new UpdateClickListener(dialogView2, activity, info, 1));
        dialogView2.show();
    }

    public static void launchUpdateCheck(MainActivity activity) {
        s7.q_2.F(s7.q_2.a(l8.m0_2.b), null, (kotlin.jvm.functions.Function2) (scope, cont) -> new OpenExtractorJob(activity, true, null).run((kotlin.coroutines.Continuation) cont), 3);
    }

    public static void startUpdateCheck(MainActivity activity) {
        // Delegates directly to launchUpdateCheck.
        launchUpdateCheck(activity);
    }

    public static String downloadText(Activity activity, String url) throws IOException {
        String latestVersion = getVersionName(activity);
        // A "?_t=" or "&_t=" suffix and the current millis are appended, so each request URL
        // differs and cached copies are not reused.
        StringBuilder build = r.j_2.c(url, k8.j_2.h0(url, "?", false) ? "&_t=" : "?_t=");
        build.append(System.currentTimeMillis());
        String requestUrl = build.toString();
        // The user agent carries the installed version name.
        String userAgent = "ReelCast-OTA/".concat(latestVersion);
        t8.y_2 request = new t8.y_2();
        request.d(requestUrl);
        request.b("User-Agent", userAgent);
        // Together with the timestamp, the no-cache headers keep intermediaries from returning a
        // stale manifest.
        request.b("Cache-Control", "no-cache");
        request.b("Pragma", "no-cache");
        i.w_2 finalRequest = request.a();
        t8.v_2 client = httpClient;
        t8.a0_2 targetResponse = new x8.i_2(client, finalRequest, false).c();
        String bodyText;
        try {
            t8.a0_2 response = targetResponse;
            if (!response.b()) {
                // An unsuccessful response becomes an IOException carrying its status, which
                // checkForUpdate treats as a failed URL.
                throw new IOException("HTTP " + response.d + ": " + response.c);
            }
            t8.c0_2 responseBody = response.q;
            // A missing body or null text also throws, so callers never receive null.
            if (responseBody == null || (bodyText = responseBody.f()) == null) {
                throw new IOException("Empty response");
            }
        } catch (Throwable st) {
            // On failure the response is passed to l7.b_2.i with the thrown error before it
            // propagates; the success path below passes null instead.
            try {
                throw st;
            } finally {
                l7.b_2.i(targetResponse, st);
            }
        }
        l7.b_2.i(targetResponse, null);
        return bodyText;
    }

    public static int getVersionCode(Activity activity) {
        l7.b_2.h(activity, "context");
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // getLongVersionCode exists from API 28; the int cast keeps only its low 32 bits.
            if (Build.VERSION.SDK_INT >= 28) {
                return (int) packageInfo.getLongVersionCode();
            } else {
                return packageInfo.versionCode;
            }
        } catch (Exception e) {
            // A failed package lookup returns a fixed fallback code and does not throw.
            return 11;
        }
    }

    public static String getVersionName(Activity activity) {
        l7.b_2.h(activity, "context");
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String newName = packageInfo.versionName;
            // A null versionName or a failed lookup gives the same fixed fallback name, so the
            // user agent always carries a version.
            return newName != null ? newName : "1.0.11";
        } catch (Exception e) {
            return "1.0.11";
        }
    }
}
