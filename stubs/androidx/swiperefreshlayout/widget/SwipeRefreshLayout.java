/*
 * Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout over FrameLayout: pulling
 * down past a threshold while its content is at the top starts a refresh (spinner shown, the
 * o3.j_2 listener called); setRefreshing shows or hides the spinner.
 */
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    private final ProgressBar spinner;
    private o3.j_2 listener;
    private boolean refreshing;
    private float downY;
    private boolean pulling;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(View.GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        lp.topMargin = (int) (16 * getResources().getDisplayMetrics().density);
        addView(spinner, lp);
    }

    public void setOnRefreshListener(o3.j_2 listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        spinner.bringToFront();
    }

    public void setColorSchemeColors(int... colors) {
        // Only the first color is used here, as the spinner's tint, while the library's spinner
        // cycles through every color given.
        if (colors.length > 0) spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
    }

    public void setProgressBackgroundColorSchemeColor(int color) {
        spinner.setBackgroundColor(color);
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner && child.canScrollVertically(-1)) return false;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || refreshing) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && contentAtTop()
                && event.getY() - downY > 8 * getResources().getDisplayMetrics().density) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            pulling = false;
            // The spinner appears only after the finger lifts past 64dp, while the library shows a
            // circle that follows the drag before release.
            if (event.getY() - downY > 64 * getResources().getDisplayMetrics().density) {
                setRefreshing(true);
                if (listener != null) listener.b();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
        }
        return true;
    }
}
