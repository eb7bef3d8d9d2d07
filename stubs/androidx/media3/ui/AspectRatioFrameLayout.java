/* Stand-in for media3-ui's AspectRatioFrameLayout: its resize-mode constants. */
package androidx.media3.ui;

/**
 * Unlike media3's FrameLayout of this name, this holds only the constants and cannot be created.
 */
public final class AspectRatioFrameLayout {
    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;
    public static final int RESIZE_MODE_FILL = 3;
    public static final int RESIZE_MODE_ZOOM = 4;

    private AspectRatioFrameLayout() {}
}
