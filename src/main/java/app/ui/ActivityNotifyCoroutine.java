/*
 * Coroutine step that passes a VideoInfo and two strings to ShareActivity.openMainWithVideo, but
 * only while that activity is still reachable, not finishing and not destroyed. The coroutine
 * machinery calls create to bind a copy of the captured values to a continuation, and invoke runs
 * that copy straight through invokeSuspend. There is no suspension point, so the body completes in
 * one pass and returns Unit.
 */
package app.ui;

import com.privavel.reelcast.ShareActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.lang.ref.WeakReference;

public final class ActivityNotifyCoroutine extends v7.i_2 implements Function2 {
    /**
     * A WeakReference lets the activity be collected if it closes before this runs; get then
     * returns null and nothing happens.
     */
    public final WeakReference activityRef;
    public final VideoInfo source;
    public final String label;
    public final String detail;

    public ActivityNotifyCoroutine(WeakReference weakReference, VideoInfo videoInfo, String label, String detail, Continuation continuation) {
        super(continuation);
        this.activityRef = weakReference;
        this.source = videoInfo;
        this.label = label;
        this.detail = detail;
    }

    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        return new ActivityNotifyCoroutine(this.activityRef, this.source, this.label, this.detail, continuation);
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        return ((ActivityNotifyCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before touching the activity.
        ResultKt.throwOnFailure(obj);
        ShareActivity shareActivity = (ShareActivity) this.activityRef.get();
        // A finishing or destroyed activity is skipped rather than asked to open the main screen.
        if (shareActivity != null && !shareActivity.isFinishing() && !shareActivity.isDestroyed()) {
            shareActivity.openMainWithVideo(this.source, this.label, this.detail);
        }
        return Unit.INSTANCE;
    }
}
