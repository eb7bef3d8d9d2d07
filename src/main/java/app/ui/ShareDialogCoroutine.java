/*
 * Coroutine body that starts URL extraction for a shared link on a ShareActivity held by a weak
 * reference. create copies the captured reference and URL into a fresh instance for a new
 * continuation. invoke builds that instance and runs invokeSuspend at once, and invokeSuspend
 * never suspends, always returning Unit.
 */
package app.ui;

import com.privavel.reelcast.ShareActivity;

import java.lang.ref.WeakReference;

public final class ShareDialogCoroutine extends v7.i_2 implements c8.p_2 {
    public final WeakReference<ShareActivity> $activityRef;
    public final String $shareUrl;

    public ShareDialogCoroutine(WeakReference<ShareActivity> weakReference, String shareUrl, t7.e_2 continuation) {
        super(continuation);
        this.$activityRef = weakReference;
        this.$shareUrl = shareUrl;
    }

    @Override
    public final t7.e_2 create(Object obj, t7.e_2 continuation) {
        return new ShareDialogCoroutine(this.$activityRef, this.$shareUrl, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShareDialogCoroutine coroutine = (ShareDialogCoroutine) create((k8.d0_2) obj, (t7.e_2) obj2);
        q7.h_2 unit = q7.h_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u7.a_2 coroutineSingletons = u7.a_2.COROUTINE_SUSPENDED;
        z4.a_2.h0(obj);
        ShareActivity shareActivity = this.$activityRef.get();
        // The weak reference does not keep the activity alive; if it has been collected, is
        // finishing or is destroyed, extraction is skipped and nothing else happens.
        if (shareActivity != null && !shareActivity.isFinishing() && !shareActivity.isDestroyed()) {
            VideoUrlExtractor videoUrlExtractor = VideoUrlExtractor.INSTANCE;
            String shareUrl = this.$shareUrl;
            VideoUrlExtractor.fetchOnMainThread(shareActivity, shareUrl, new ShareUrlCallback(shareActivity, shareUrl, 0),
                    new ShareActivityCallback(shareActivity, 0));
        }
        return q7.h_2.a;
    }
}
