/*
 * Coroutine step that applies a lock state to the current activity. With fresh lock details, it
 * stores them in SharedPreferences and opens or closes the lock screen to match. Without them, it
 * reads the last stored flag, and that path can only open the lock screen. In both cases the
 * optional callback receives the resulting locked flag. Nothing happens while the activity is
 * finishing or destroyed.
 */
package app.ui;

import android.app.Activity;
import android.content.SharedPreferences;

import app.firestore.proto.RecordListHelper;

import com.privavel.reelcast.LockActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LockStateCheckTask extends ContinuationImpl implements Function2 {
    public final Activity activity;
    public final Function1 callback;
    public final LockDetails lockConfig;
    public final SharedPreferences prefs;

    public LockStateCheckTask(Activity activity, LockDetails lockConfig, SharedPreferences sharedPreferences, Function1 callback, Continuation continuation) {
        super(continuation);
        this.activity = activity;
        this.lockConfig = lockConfig;
        this.prefs = sharedPreferences;
        this.callback = callback;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new LockStateCheckTask(this.activity, this.lockConfig, this.prefs, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast. The body has no suspension point and returns Unit.
        return ((LockStateCheckTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        Activity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return Unit.INSTANCE;
        }
        boolean lockedState = false;
        LockDetails lockConfig = this.lockConfig;
        Function1 callback = this.callback;
        SharedPreferences sharedPreferences = this.prefs;
        if (lockConfig != null) {
            // Store the fresh lock state, then show or close the lock screen to match it
            SharedPreferences.Editor edit = sharedPreferences.edit();
            boolean isLocked = lockConfig.isLocked;
            edit.putBoolean("is_app_locked", isLocked).putString("lock_title", lockConfig.title).putString("lock_message", lockConfig.message).putString("emergency_contact", lockConfig.emergencyContact).putLong("last_check_ms", System.currentTimeMillis()).apply();
            boolean onLockScreen = activity instanceof LockActivity;
            if (isLocked) {
                // Avoids stacking a second lock screen when the lock screen itself runs this
                // check.
                if (!onLockScreen) {
                    RecordListHelper.launchLockScreen(activity);
                }
            } else if (onLockScreen) {
                // Only the fresh-details path ever closes the lock screen, which it does by
                // finishing the activity when the state is unlocked.
                activity.finish();
            }
            if (callback != null) {
                callback.invoke(Boolean.valueOf(isLocked));
                return Unit.INSTANCE;
            }
        } else {
            // No fresh state: fall back to the stored one
            boolean storedLocked = sharedPreferences.getBoolean("is_app_locked", false);
            // A stored true opens the lock screen unless it is already showing. A stored false, or
            // a missing key (default false), leaves the activity as it is.
            if (storedLocked && !(activity instanceof LockActivity)) {
                RecordListHelper.launchLockScreen(activity);
                lockedState = storedLocked;
            } else {
                lockedState = storedLocked;
            }
            if (callback != null) {
                callback.invoke(Boolean.valueOf(lockedState));
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
