/*
 * Stand-in for material's BottomSheetDialog (readable invented name): a dialog whose content sits
 * in a FrameLayout with the id design_bottom_sheet, at the bottom of the window.
 */
package sheet;

import android.app.Dialog;
import android.content.Context;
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
        super.setContentView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
