/*
 * Runs on a coroutine to hand an already extracted video, with the shared text and link, to the
 * share activity. The activity is held through a WeakReference, so a pending job never keeps it
 * alive. create rebuilds the job with the same captured values for each new continuation, and
 * invoke runs create and then invokeSuspend.
 */
package app.ui;

import com.privavel.reelcast.ShareActivity;

import java.lang.ref.WeakReference;

import c8.Function2;
import k8.CoroutineScope;
import q7.Unit;
import t7.Continuation;
import u7.CoroutineSingletons;
import v7.SuspendLambda;
import z4.CoroutineUtils;

public final class ShareDispatchJob extends SuspendLambda implements Function2 {
    public final WeakReference activityRef;
    public final ExtractedVideo video;
    public final String sharedText;
    public final String sharedUrl;

    public ShareDispatchJob(WeakReference weakReference, ExtractedVideo extractedVideo, String sharedText, String sharedUrl, Continuation continuation) {
        super(continuation);
        this.activityRef = weakReference;
        this.video = extractedVideo;
        this.sharedText = sharedText;
        this.sharedUrl = sharedUrl;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShareDispatchJob(this.activityRef, this.video, this.sharedText, this.sharedUrl, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShareDispatchJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        ShareActivity shareActivity = (ShareActivity) this.activityRef.get();
        // Does nothing when the activity has been collected, is finishing or is destroyed. The
        // video is then dropped instead of being opened from a dead activity.
        if (shareActivity != null && !shareActivity.isFinishing() && !shareActivity.isDestroyed()) {
            shareActivity.openMainWithVideo(this.video, this.sharedText, this.sharedUrl);
        }
        return Unit.INSTANCE;
    }
}
