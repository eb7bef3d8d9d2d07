/*
 * Stand-in for androidx.mediarouter.app.MediaRouteButton: a button whose showDialog() lists the
 * Cast devices on the network (the stand-in's one device, DEVICE_NAME) and starts a session with
 * the one picked, through CastContext's SessionManager.
 */
package androidx.mediarouter.app;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.google.android.gms.cast.framework.CastContext;

public class MediaRouteButton extends ImageButton {
    public static final String DEVICE_NAME = "Living Room TV";
    private AlertDialog dialog;

    public MediaRouteButton(Context context) { this(context, null); }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(android.R.drawable.ic_menu_share);
        setOnClickListener(v -> showDialog());
    }

    public boolean showDialog() {
        dialog = new AlertDialog.Builder(getContext())
                .setTitle("Cast to")
                .setItems(new CharSequence[] {DEVICE_NAME}, (d, which) ->
                        CastContext.getSharedInstance(getContext()).getSessionManager().startSession(DEVICE_NAME))
                .create();
        dialog.show();
        return true;
    }
}
