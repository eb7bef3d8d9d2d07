/*
 * Coroutine body that hands an extracted video to ShareActivity.openMainWithVideo, together with
 * the video URL and the record's available qualities as JSON. As in ShareDialogCoroutine, create
 * copies the four captured values into a fresh instance, and invoke runs invokeSuspend at once.
 * The body never suspends and returns Unit.
 */
package app.ui;

import com.privavel.reelcast.ShareActivity;
import com.privavel.reelcast.ShareRecord;

import java.lang.ref.WeakReference;

public final class ShareQualitiesCoroutine extends v7.i_2 implements c8.p_2 {
    public final WeakReference<ShareActivity> $activityRef;
    public final ShareRecord $record;
    public final ExtractedVideo $url;
    public final String $videoUrl;

    public ShareQualitiesCoroutine(WeakReference<ShareActivity> weakReference, ExtractedVideo extractedVideo, String videoUrl, ShareRecord shareRecord, t7.e_2 continuation) {
        super(continuation);
        this.$activityRef = weakReference;
        this.$url = extractedVideo;
        this.$videoUrl = videoUrl;
        this.$record = shareRecord;
    }

    @Override
    public final t7.e_2 create(Object obj, t7.e_2 continuation) {
        return new ShareQualitiesCoroutine(this.$activityRef, this.$url, this.$videoUrl, this.$record, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShareQualitiesCoroutine coroutine = (ShareQualitiesCoroutine) create((k8.d0_2) obj, (t7.e_2) obj2);
        q7.h_2 unit = q7.h_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u7.a_2 coroutineSingletons = u7.a_2.COROUTINE_SUSPENDED;
        z4.a_2.h0(obj);
        ShareActivity shareActivity = this.$activityRef.get();
        // Nothing is opened if the weakly held activity has been collected or is finishing or
        // destroyed, so a late run never acts on a dead screen.
        if (shareActivity != null && !shareActivity.isFinishing() && !shareActivity.isDestroyed()) {
            shareActivity.openMainWithVideo(this.$url, this.$videoUrl, this.$record.getAvailableQualitiesJson());
        }
        return q7.h_2.a;
    }
}
