/* Stand-in for androidx.activity.result.ActivityResultCallback (raw form, as MainActivityCallbacks implements it). */
package androidx.activity.result;

public interface ActivityResultCallback {
    void onActivityResult(Object result);
}
