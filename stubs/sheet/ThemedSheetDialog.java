/*
 * Stand-in for material's BottomSheetDialog (readable invented name): a dialog whose content sits
 * in a FrameLayout with the id design_bottom_sheet, filled with the theme's colorSurface, at the
 * bottom of a window as wide as the screen.
 */
package sheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class ThemedSheetDialog extends Dialog {
    public ThemedSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(View view) {
        FrameLayout sheet = new FrameLayout(getContext());
        sheet.setId(getContext().getResources().getIdentifier("design_bottom_sheet", "id", getContext().getPackageName()));
        sheet.addView(view);
        TypedValue surface = new TypedValue();
        int attr = getContext().getResources().getIdentifier("colorSurface", "attr", getContext().getPackageName());
        if (attr != 0 && getContext().getTheme().resolveAttribute(attr, surface, true)) {
            sheet.setBackgroundColor(surface.data);
        }
        super.setContentView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
