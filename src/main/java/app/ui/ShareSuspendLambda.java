/*
 * Coroutine body that hands an extracted video to ShareActivity. It holds the activity only
 * through a WeakReference, so a pending extraction does not keep the screen alive. The quality,
 * URL and record are captured when it is built and copied into each new instance by create.
 */
package app.ui;

import com.privavel.reelcast.ShareActivity;
import com.privavel.reelcast.ShareRecord;

import java.lang.ref.WeakReference;

public final class ShareSuspendLambda extends v7.i_2 implements c8.p_2 {
   public final WeakReference activityRef;
   public final ExtractedVideo quality;
   public final String videoUrl;
   public final ShareRecord record;

   public ShareSuspendLambda(WeakReference activityRef, ExtractedVideo quality, String videoUrl, ShareRecord record, t7.e_2 completion) {
      super(completion);
      this.activityRef = activityRef;
      this.quality = quality;
      this.videoUrl = videoUrl;
      this.record = record;
   }

   @Override
   public final t7.e_2 create(Object value, t7.e_2 completion) {
      // Each run gets a fresh instance tied to the new completion, with the same captured values.
      return new ShareSuspendLambda(this.activityRef, this.quality, this.videoUrl, this.record, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The body finishes without suspending, so invoke can return unit straight away.
      ShareSuspendLambda lambda = (ShareSuspendLambda) this.create(scope, (t7.e_2) completion);
      q7.h_2 unit = q7.h_2.a;
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ShareActivity activity = (ShareActivity) this.activityRef.get();
      // The activity may already be gone when the extraction finishes
      if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
         // The record's JSON list of qualities goes along with the chosen one so the activity can
         // offer the others.
         String availableQualitiesJson = this.record.getAvailableQualitiesJson();
         activity.onVideoExtracted(this.quality, this.videoUrl, availableQualitiesJson);
      }

      return q7.h_2.a;
   }
}
