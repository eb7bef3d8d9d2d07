// SCAFFOLD (wave 2 only): stands in for the first commit's app/ui/ThumbnailLoader3.java (MAIN
// helper's thumbnails, still excluded) with the two statics the detail sheet calls.
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.privavel.reelcast.ShareRecord;

public final class ThumbnailLoader3 {
    public static void hideLoading(View loadingOverlay, View shimmerBeam, ImageView loadingIcon) {
    }

    public static void loadThumbnail(Context context, androidx.lifecycle.LifecycleCoroutineScope scope, ShareRecord record,
            ImageView imageView, View loadingOverlay, View shimmerBeam, ImageView loadingIcon, int maxPx, c8.l_2 onSuccess) {
    }
}
