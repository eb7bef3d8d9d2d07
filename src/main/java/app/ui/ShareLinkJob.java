/*
 * Runs on a coroutine to start extracting a video from a shared link for the share activity. The
 * activity is reached through a WeakReference and checked to be alive first, so an activity that
 * closed while the job waited is left alone. VideoUrlExtractor.extract receives the activity, the
 * link and two callback objects built around that same activity. create copies the reference and
 * the link into a new job for each continuation, and invoke runs create and then invokeSuspend.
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

public final class ShareLinkJob extends SuspendLambda implements Function2 {
    public final WeakReference activityRef;
    public final String link;

    public ShareLinkJob(WeakReference weakReference, String link, Continuation continuation) {
        super(continuation);
        this.activityRef = weakReference;
        this.link = link;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShareLinkJob(this.activityRef, this.link, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShareLinkJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        ShareActivity shareActivity = (ShareActivity) this.activityRef.get();
        if (shareActivity != null && !shareActivity.isFinishing() && !shareActivity.isDestroyed()) {
            VideoUrlExtractor extractor = VideoUrlExtractor.INSTANCE;
            extractor.extract(shareActivity, this.link, new FoundVideoAction(shareActivity, this.link, 1), new ShareErrorHandler(shareActivity, 1));
        }
        return Unit.INSTANCE;
    }
}
