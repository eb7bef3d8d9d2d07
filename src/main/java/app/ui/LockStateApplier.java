/*
 * Applies a lock state inside a coroutine. It saves the state to SharedPreferences, opens or
 * closes the lock screen for the given activity, and passes the resulting locked flag to an
 * optional callback. create copies the four captured values into a fresh instance tied to a new
 * completion, and invoke runs that copy's invokeSuspend, so every run starts from the same inputs.
 * A null LockState means no fresh state exists, so the last saved flag is used instead.
 */
package app.ui;

import android.app.Activity;
import android.content.SharedPreferences;

import com.privavel.reelcast.LockActivity;

import app.lock.LockStateManager;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Persist the latest lock state and show/hide LockActivity.
public final class LockStateApplier extends v7.i_2 implements Function2 {
    public final Activity activity;
    public final LockState lockState;
    public final SharedPreferences prefs;
    public final Function1 callback;

    public LockStateApplier(Activity activity, LockState lockState, SharedPreferences prefs, Function1 callback, Continuation completion) {
        super(completion);
        this.activity = activity;
        this.lockState = lockState;
        this.prefs = prefs;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LockStateApplier(this.activity, this.lockState, this.prefs, this.callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LockStateApplier) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        z4.a_2.h0($result);
        Activity activity = this.activity;
        // A finishing or destroyed activity ends the run before anything is written or launched,
        // so the callback is not invoked either.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return Unit.INSTANCE;
        }
        LockState lockState = this.lockState;
        Function1 callback = this.callback;
        SharedPreferences prefs = this.prefs;
        if (lockState != null) {
            // apply() queues the write without waiting for it to finish; last_check_ms records
            // when this state was stored.
            prefs.edit().putBoolean("is_app_locked", lockState.locked).putString("lock_title", lockState.title).putString("lock_message", lockState.message).putString("emergency_contact", lockState.emergencyContact).putLong("last_check_ms", System.currentTimeMillis()).apply();
            boolean isLockScreen = activity instanceof LockActivity;
            // If locked and not on LockActivity, the lock screen is launched. If unlocked while on
            // LockActivity, that screen is finished. The other two cases leave the screen as it
            // is.
            if (lockState.locked) {
                if (!isLockScreen) {
                    LockStateManager.launchLockScreen(activity);
                }
            } else if (isLockScreen) {
                activity.finish();
            }
            if (callback != null) {
                callback.invoke(Boolean.valueOf(lockState.locked));
            }
            return Unit.INSTANCE;
        }
        // No fresh state: fall back to the last persisted lock flag.
        boolean locked = prefs.getBoolean("is_app_locked", false);
        if (locked && !(activity instanceof LockActivity)) {
            LockStateManager.launchLockScreen(activity);
        }
        if (callback != null) {
            callback.invoke(Boolean.valueOf(locked));
        }
        return Unit.INSTANCE;
    }
}
