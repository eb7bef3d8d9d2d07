/*
 * Stand-in for androidx.activity's LifecycleOnBackPressedCancellable: while its owner is started
 * the callback is in the dispatcher's list; stopping takes it out, and destroying ends the tie.
 */
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Unlike androidx, ON_START never adds this object to the callback's cancellables b, so removing
 * it from b on destroy finds nothing.
 */
public final class OnBackPressedDispatcher$LifecycleOnBackPressedCancellable implements LifecycleEventObserver {
    private final OnBackPressedDispatcher dispatcher;
    private final Lifecycle lifecycle;
    private final q_2 callback;

    public OnBackPressedDispatcher$LifecycleOnBackPressedCancellable(OnBackPressedDispatcher dispatcher, Lifecycle lifecycle, q_2 callback) {
        this.dispatcher = dispatcher;
        this.lifecycle = lifecycle;
        this.callback = callback;
        lifecycle.addObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            dispatcher.onBackPressedCallbacks.add(callback);
            dispatcher.updateHasEnabledCallbacks();
        } else if (event == Lifecycle.Event.ON_STOP || event == Lifecycle.Event.ON_DESTROY) {
            dispatcher.onBackPressedCallbacks.remove(callback);
            dispatcher.updateHasEnabledCallbacks();
            if (event == Lifecycle.Event.ON_DESTROY) {
                lifecycle.removeObserver(this);
                callback.b.remove(this);
            }
        }
    }
}
