/*
 * Holds the views of one share-record row for a RecyclerView, looking each one up once in the
 * constructor so binding code can reach them as fields. The same holder serves more than one row
 * layout. Some views are required in every layout, while others are looked up without a check and
 * stay null when a layout lacks them. record and thumbnailUrl are mutable slots that the
 * constructor leaves null.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.privavel.reelcast.R;
import com.privavel.reelcast.ShareRecord;


public final class ShareRecordViewHolder extends RecyclerView.ViewHolder {
    public ShareRecord record;
    public String thumbnailUrl;
    public final ImageView ivThumbnail;
    public final View layoutThumbLoading;
    public final View viewThumbShimmer;
    public final ImageView ivThumbLoadingIcon;
    public final TextView tvQualityBadge;
    public final TextView tvResumeBadge;
    public final TextView tvThumbDuration;
    public final TextView tvTime;
    public final View layoutGridMetaRow;
    public final TextView tvTimeInline;
    public final View layoutGridFooter;
    public final TextView tvTitle;
    public final View layoutMetaEndTime;
    public final ImageView ivMetaEndIcon;
    public final TextView tvMetaEndTime;
    public final TextView tvUrlSnippet;
    public final View layoutNoteSnippet;
    public final TextView tvNoteSnippet;
    public final ImageView ivNoteIndicator;
    public final View layoutListActions;
    public final ImageButton btnPinItem;
    public final LinearProgressIndicator pbWatchProgress;

    public ShareRecordViewHolder(View view) {
        super(view);
        // Every cast runs at construction. If a layout uses one of these ids for a different view
        // type, the failure is a ClassCastException when the holder is created, not later during
        // binding.
        View thumbnailView = view.findViewById(R.id.iv_thumbnail);
        r7.h_2.o(thumbnailView, "findViewById(...)");
        this.ivThumbnail = (ImageView) thumbnailView;
        View thumbLoadingView = view.findViewById(R.id.layout_thumb_loading);
        r7.h_2.o(thumbLoadingView, "findViewById(...)");
        this.layoutThumbLoading = thumbLoadingView;
        View shimmerView = view.findViewById(R.id.view_thumb_shimmer);
        r7.h_2.o(shimmerView, "findViewById(...)");
        this.viewThumbShimmer = shimmerView;
        View loadingIconView = view.findViewById(R.id.iv_thumb_loading_icon);
        r7.h_2.o(loadingIconView, "findViewById(...)");
        this.ivThumbLoadingIcon = (ImageView) loadingIconView;
        View qualityBadgeView = view.findViewById(R.id.tv_quality_badge);
        r7.h_2.o(qualityBadgeView, "findViewById(...)");
        this.tvQualityBadge = (TextView) qualityBadgeView;
        View resumeBadgeView = view.findViewById(R.id.tv_resume_badge);
        r7.h_2.o(resumeBadgeView, "findViewById(...)");
        this.tvResumeBadge = (TextView) resumeBadgeView;
        // This field is assigned straight from findViewById, unlike the thumbnail and badge fields
        // above. So are the grid meta row, the inline time, the grid footer, the meta end-time
        // group, the URL and note snippets, the note indicator and the list actions. Each of these
        // is null whenever the inflated layout has no such id, so any code that uses them must
        // test for null first.
        this.tvThumbDuration = (TextView) view.findViewById(R.id.tv_thumb_duration);
        View timeView = view.findViewById(R.id.tv_time);
        r7.h_2.o(timeView, "findViewById(...)");
        this.tvTime = (TextView) timeView;
        this.layoutGridMetaRow = view.findViewById(R.id.layout_grid_meta_row);
        this.tvTimeInline = (TextView) view.findViewById(R.id.tv_time_inline);
        this.layoutGridFooter = view.findViewById(R.id.layout_grid_footer);
        View titleView = view.findViewById(R.id.tv_title);
        r7.h_2.o(titleView, "findViewById(...)");
        this.tvTitle = (TextView) titleView;
        this.layoutMetaEndTime = view.findViewById(R.id.layout_meta_end_time);
        this.ivMetaEndIcon = (ImageView) view.findViewById(R.id.iv_meta_end_icon);
        this.tvMetaEndTime = (TextView) view.findViewById(R.id.tv_meta_end_time);
        this.tvUrlSnippet = (TextView) view.findViewById(R.id.tv_url_snippet);
        this.layoutNoteSnippet = view.findViewById(R.id.layout_note_snippet);
        this.tvNoteSnippet = (TextView) view.findViewById(R.id.tv_note_snippet);
        this.ivNoteIndicator = (ImageView) view.findViewById(R.id.iv_note_indicator);
        this.layoutListActions = view.findViewById(R.id.layout_list_actions);
        // The pin button and the watch progress bar are handled like the thumbnail, title and
        // time, with no null path before the cast. Every layout used with this holder is therefore
        // expected to contain them.
        View pinView = view.findViewById(R.id.btn_pin_item);
        r7.h_2.o(pinView, "findViewById(...)");
        this.btnPinItem = (ImageButton) pinView;
        View progressView = view.findViewById(R.id.pb_watch_progress);
        r7.h_2.o(progressView, "findViewById(...)");
        this.pbWatchProgress = (LinearProgressIndicator) progressView;
    }
}
