/*
 * Builds the app's themed dialogs and a thumbnail blur from static helpers that share two steps:
 * resolveThemeColor supplies colours from the activity theme, and applyTvFocusStyle runs after
 * each dialog is shown, since only then do its buttons exist. showCategoryFilter counts history
 * records per category, builds labelled options and hands them to showChoiceDialog, which prefixes
 * selection marks and adds a show listener that selects and focuses the current row.
 * showManageCategories lists category names or an empty message, and showRenameDialog collects one
 * line of text. applyBlur picks a hardware blur or a software stack blur by platform level.
 */
package app.ui;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.g_2;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import com.privavel.reelcast.R;
import com.privavel.reelcast.ShareRecord;
import dialogs.DialogBuilder;
import singleton.SingletonValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Static helpers for dialog styling, thumbnail blur, and the category
 * management and category filter dialogs.
 */
public final class CategoryDialogs 
{
    public static volatile SingletonValue cachedInstance;
    public static final CategoryDialogs instance = new CategoryDialogs();
    public static final CategoryDialogs secondInstance = new CategoryDialogs();

// ── Thumbnail blur ──

    /**
     * Apply blur effect to an ImageView.
     * API 31+: hardware blur through RenderEffect.
     * Below API 31: stack blur on a downscaled copy of the bitmap.
     */
    public static void applyBlur(ImageView imageView, int progress, Bitmap originalBitmap)
    {
        // Maps progress linearly to a radius of 0.35 per step, capped at 35: progress 50 gives
        // 17.5, progress 100 or more gives 35, and negative progress gives 0.
        float radius = kotlin.ranges.RangesKt.coerceIn(progress * 0.35f, 0f, 35f);
        if (Build.VERSION.SDK_INT >= 31)
        {
            // A radius of half a pixel or less takes the no-blur branch instead of applying a
            // near-zero effect.
            if (radius <= 0.5f)
            {
                androidx.credentials.provider.a_2.A(imageView);
            }
            else
            {
                imageView.setRenderEffect(
                    RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP));
            }
        }
        else
        {
            // The software path always starts from the unblurred source, so with no source there
            // is nothing to draw and the view is left as it is.
            if (originalBitmap == null) return;
            if (radius <= 0.5f)
            {
                // Restores the unblurred source, replacing any blurred bitmap that an earlier call
                // set on the view.
                imageView.setImageBitmap(originalBitmap);
            }
            else
            {
                int blurRadius = (int) radius;
                if (blurRadius < 1) blurRadius = 1;
                // Blurs a quarter-size copy, which has a sixteenth of the pixels, and keeps each
                // side at least one pixel so that tiny sources can still be scaled.
                int scaledW = (int)(originalBitmap.getWidth() * 0.25f);
                if (scaledW < 1) scaledW = 1;
                int scaledH = (int)(originalBitmap.getHeight() * 0.25f);
                if (scaledH < 1) scaledH = 1;
                Bitmap small = Bitmap.createScaledBitmap(originalBitmap, scaledW, scaledH, true);
                // The radius shrinks by the same quarter as the image: progress 100 gives
                // blurRadius 35 and stackRadius 8, and any blurRadius under 8 rounds up to the
                // minimum of 1.
                int stackRadius = (int)(blurRadius * 0.25f);
                if (stackRadius < 1) stackRadius = 1;
                // Works on a mutable copy because setPixels below needs a writable bitmap; a null
                // config falls back to ARGB_8888.
                Bitmap blurred = small.copy(small.getConfig() != null ? small.getConfig() : Bitmap.Config.ARGB_8888, true);
                if (stackRadius < 1) {
                    // no blur
                } else {
                    // Stack blur: a horizontal pass into r/g/b, then a vertical pass back into pixels.
                    int bw = blurred.getWidth();
                    int bh = blurred.getHeight();
                    int[] pixels = new int[bw * bh];
                    blurred.getPixels(pixels, 0, bw, 0, 0, bw, bh);
                    int wm = bw - 1, hm = bh - 1;
                    // div is the window width of 2·radius+1 samples; stackRadius 2 gives 5.
                    int div = (stackRadius * 2) + 1;
                    int[] r = new int[bw * bh], g = new int[bw * bh], b = new int[bw * bh];
                    // vmin caches clamped neighbour positions, column indices in the horizontal
                    // pass and row offsets in the vertical pass, so it is sized for the longer
                    // side.
                    int[] vmin = new int[Math.max(bw, bh)];
                    // divsum becomes (stackRadius+1)², the total of the triangular weights: for
                    // radius 2 the weights 1,2,3,2,1 add up to 9.
                    int divsum = (stackRadius * 2 + 2) >> 1;
                    divsum *= divsum;
                    int[] dv = new int[256 * divsum];
                    // dv turns a weighted sum into an average by table lookup; its size of
                    // 256·divsum covers the largest possible sum, 255·divsum, so with radius 2 a
                    // sum of 2295 maps to 255.
                    for (int k = 0; k < dv.length; k++) dv[k] = k / divsum;
                    // stack is a ring buffer holding one r,g,b triple for each of the div samples
                    // currently in the window.
                    int[][] stack = new int[div][];
                    for (int k = 0; k < div; k++) stack[k] = new int[3];
                    int r1 = stackRadius + 1;
                    int yi = 0, yw = 0;
                    int rsum, gsum, bsum, rinsum, ginsum, binsum, routsum, goutsum, boutsum;
                    int p, stackPtr, rbs;
                    int[] sir;
                    for (int y = 0; y < bh; y++) {
                        rsum = gsum = bsum = rinsum = ginsum = binsum = routsum = goutsum = boutsum = 0;
                        // Primes the window for the row's first pixel: positions left of the edge
                        // reuse pixel 0, and positions right of it are capped at the last column.
                        // Samples at or left of centre go into the out-sums, and samples right of
                        // centre go into the in-sums.
                        for (int i = -stackRadius; i <= stackRadius; i++) {
                            p = pixels[yi + Math.min(wm, Math.max(i, 0))];
                            sir = stack[i + stackRadius];
                            sir[0] = (p & 0xff0000) >> 16;
                            sir[1] = (p & 0xff00) >> 8;
                            sir[2] = p & 0xff;
                            // rbs is the triangular weight, r+1 at the centre and 1 at each end.
                            rbs = r1 - Math.abs(i);
                            rsum += sir[0] * rbs; gsum += sir[1] * rbs; bsum += sir[2] * rbs;
                            if (i > 0) { rinsum += sir[0]; ginsum += sir[1]; binsum += sir[2]; }
                            else { routsum += sir[0]; goutsum += sir[1]; boutsum += sir[2]; }
                        }
                        stackPtr = stackRadius;
                        for (int x = 0; x < bw; x++) {
                            // Writes the current average, then slides the window one pixel right:
                            // it subtracts the outgoing half, overwrites the oldest ring slot with
                            // the next pixel on the right, and moves the sample crossing the
                            // centre from the in-sums to the out-sums.
                            r[yi] = dv[rsum]; g[yi] = dv[gsum]; b[yi] = dv[bsum];
                            rsum -= routsum; gsum -= goutsum; bsum -= boutsum;
                            sir = stack[(stackPtr - stackRadius + div) % div];
                            routsum -= sir[0]; goutsum -= sir[1]; boutsum -= sir[2];
                            // Right-edge column indices are the same for every row, so they are
                            // computed on the first row only and reused after that.
                            if (y == 0) vmin[x] = Math.min(x + stackRadius + 1, wm);
                            p = pixels[yw + vmin[x]];
                            sir[0] = (p & 0xff0000) >> 16; sir[1] = (p & 0xff00) >> 8; sir[2] = p & 0xff;
                            rinsum += sir[0]; ginsum += sir[1]; binsum += sir[2];
                            rsum += rinsum; gsum += ginsum; bsum += binsum;
                            stackPtr = (stackPtr + 1) % div;
                            sir = stack[stackPtr];
                            routsum += sir[0]; goutsum += sir[1]; boutsum += sir[2];
                            rinsum -= sir[0]; ginsum -= sir[1]; binsum -= sir[2];
                            yi++;
                        }
                        yw += bw;
                    }
                    // The vertical pass reads the horizontally blurred channels and writes the
                    // final colour back into pixels, column by column, using the same
                    // sliding-window steps.
                    for (int x = 0; x < bw; x++) {
                        rsum = gsum = bsum = rinsum = ginsum = binsum = routsum = goutsum = boutsum = 0;
                        int yp = -stackRadius * bw;
                        for (int i = -stackRadius; i <= stackRadius; i++) {
                            yi = Math.max(0, yp) + x;
                            sir = stack[i + stackRadius];
                            sir[0] = r[yi]; sir[1] = g[yi]; sir[2] = b[yi];
                            rbs = r1 - Math.abs(i);
                            rsum += r[yi] * rbs; gsum += g[yi] * rbs; bsum += b[yi] * rbs;
                            if (i > 0) { rinsum += sir[0]; ginsum += sir[1]; binsum += sir[2]; }
                            else { routsum += sir[0]; goutsum += sir[1]; boutsum += sir[2]; }
                            // Top positions are clamped to row 0 by max(0, yp), and advancing
                            // stops once i reaches hm, which keeps indices inside a bitmap shorter
                            // than the window.
                            if (i < hm) yp += bw;
                        }
                        yi = x;
                        stackPtr = stackRadius;
                        for (int y = 0; y < bh; y++) {
                            // Keeps each pixel's original alpha and replaces only its colour
                            // channels.
                            pixels[yi] = (pixels[yi] & 0xff000000) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                            rsum -= routsum; gsum -= goutsum; bsum -= boutsum;
                            sir = stack[(stackPtr - stackRadius + div) % div];
                            routsum -= sir[0]; goutsum -= sir[1]; boutsum -= sir[2];
                            // Row offsets below the window are the same for every column, so they
                            // are cached on the first column only.
                            if (x == 0) vmin[y] = Math.min(y + r1, hm) * bw;
                            p = x + vmin[y];
                            sir[0] = r[p]; sir[1] = g[p]; sir[2] = b[p];
                            rinsum += sir[0]; ginsum += sir[1]; binsum += sir[2];
                            rsum += rinsum; gsum += ginsum; bsum += binsum;
                            stackPtr = (stackPtr + 1) % div;
                            sir = stack[stackPtr];
                            routsum += sir[0]; goutsum += sir[1]; boutsum += sir[2];
                            rinsum -= sir[0]; ginsum -= sir[1]; binsum -= sir[2];
                            yi += bw;
                        }
                    }
                    blurred.setPixels(pixels, 0, bw, 0, 0, bw, bh);
                }
                // Scales the result back to the source dimensions with filtering, so the view
                // receives a bitmap the same size as the original.
                Bitmap result = Bitmap.createScaledBitmap(blurred, originalBitmap.getWidth(), originalBitmap.getHeight(), true);
                imageView.setImageBitmap(result);
            }
        }
    }

// ── UI helpers ──

    /** Resolve a theme attribute color, falling back to a default. */
    public static int resolveThemeColor(Activity context, int attr, int fallback)
    {
        TypedValue tv = new TypedValue();
        // resolveAttribute follows references through to the final value; when the theme lacks the
        // attribute, the fallback is returned.
        return context.getTheme().resolveAttribute(attr, tv, true) ? tv.data : fallback;
    }

    /** Rename/create dialog with text input. */
    public static void showRenameDialog(Activity context, String title,
                                          String initialName, kotlin.jvm.functions.Function1 onSave,
                                          kotlin.jvm.functions.Function0 onCancel) 
    {
        // Converts dp to pixels: at density 2.0 the 20 dp side padding becomes 40 px and the 12 dp
        // top padding becomes 24 px.
        float density = context.getResources().getDisplayMetrics().density;
        int textPrimary = resolveThemeColor(context,
            R.attr.appTextPrimary, 0xFFFFFFFF);
        int stroke = resolveThemeColor(context, R.attr.appStroke,
            Color.parseColor("#64748B"));

        FrameLayout container = new FrameLayout(context);
        int pad = (int)(20 * density);
        container.setPadding(pad, (int)(12 * density), pad, 0);

        EditText input = new EditText(context);
        input.setHint(context.getString(R.string.category_name_hint));
        input.setText(initialName);
        CharSequence currentText = input.getText();
        // Places the cursor after the prefilled name; a null text puts it at position 0.
        input.setSelection(currentText != null ? currentText.length() : 0);
        input.setSingleLine(true);
        input.setTextColor(textPrimary);
        input.setHintTextColor(stroke);
        input.setTextSize(15f);
        container.addView(input);

        AlertDialog dialog = new DialogBuilder(context)
            .setTitle(title)
            .setView(container)
            .setPositiveButton(R.string.detail_notes_save, new InputDialogClickListener(input, onSave, onCancel, 0))
            .setNegativeButton(R.string.history_cancel, new DialogClickListener(onCancel, 1))
            .create();
        dialog.show();
        // Must follow show, because the dialog buttons only become available once the dialog is
        // shown.
        applyTvFocusStyle(context, dialog);
        input.post(new androidx.activity.d_2(input, 24));
    }


    /** Apply a focus highlight to the dialog buttons on TV devices. Call after dialog.show(). */
    public static void applyTvFocusStyle(Activity context, AlertDialog dialog)
    {
        // The device counts as a TV if the UI mode type is 4 (television), or if the package
        // manager reports leanback or television hardware; any other device returns with its
        // buttons untouched.
        UiModeManager uiModeManager = null;
        Object systemService = context.getSystemService("uimode");
        if (systemService instanceof UiModeManager) 
        {
            uiModeManager = (UiModeManager) systemService;
        }
        if (uiModeManager == null || uiModeManager.getCurrentModeType() != 4) {
            PackageManager packageManager = context.getPackageManager();
            if (!packageManager.hasSystemFeature("android.software.leanback") && !packageManager.hasSystemFeature("android.hardware.type.television")) {
                return;
            }
        }
        int surfaceColor = resolveThemeColor(context, R.attr.appSurface, Color.parseColor("#1E293B"));
        // Picks one focus colour when the surface luminance is below 0.5 and the other otherwise.
        int focusColor = ColorUtils.calculateLuminance(surfaceColor) < 0.5 ? Color.parseColor("#3338BDF8") : Color.parseColor("#1A2563EB");
        
        // Gathers the positive, neutral and negative buttons; filterNotNull drops any the dialog
        // lacks, such as a neutral button that was never set.
        for (Button button : kotlin.collections.ArraysKt.filterNotNull(new Button[]{dialog.getButton(DialogInterface.BUTTON_POSITIVE), dialog.getButton(DialogInterface.BUTTON_NEUTRAL), dialog.getButton(DialogInterface.BUTTON_NEGATIVE)})) {
            button.setOnFocusChangeListener(new FocusBackgroundListener(focusColor, 0));
        }
    }

    /** Generic single-choice dialog with a check mark on the selected item. */
    public static void showChoiceDialog(FragmentActivity activity, String title,
                                          ArrayList<kotlin.Pair> items, int selectedIndex, boolean showDefaultItem, kotlin.jvm.functions.Function1 onSelected)
    {
        int textPrimary = resolveThemeColor(activity, R.attr.appTextPrimary, 0xFFFFFFFF);
        int accentColor = Color.parseColor("#38BDF8");
        
        // With showDefaultItem set, the last entry is the default item and is shown without a mark
        // or padding.
        int defaultItemIndex = kotlin.collections.CollectionsKt.getLastIndex(items);
        ArrayList<String> names = new ArrayList<String>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));
        int index = 0;
        for (Object obj : items) {
            int nextIndex = index + 1;
            // Guards against the index wrapping negative past Integer.MAX_VALUE entries.
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            kotlin.Pair labeledValue = (kotlin.Pair) obj;
            String mark;
            // Example with three items A, B and C, selectedIndex 1 and showDefaultItem false: the
            // labels become five spaces plus A, a check and two spaces plus B, and five spaces
            // plus C, which keeps the text aligned.
            if (!showDefaultItem || index != defaultItemIndex) {
                if (index == selectedIndex) {
                    mark = "\u2713  ";
                } else {
                    mark = "     ";
                }
                names.add(mark + labeledValue.getSecond());
            } else {
                names.add((String) labeledValue.getSecond());
            }
            index = nextIndex;
        }
        
        // The adapter gets the same selected and default positions to style its rows, while the
        // click listener gets the original items rather than the marked names.
        ThemeDropdownAdapter3 adapter = new ThemeDropdownAdapter3(activity, names, selectedIndex, showDefaultItem, defaultItemIndex, accentColor, textPrimary);
        DialogBuilder builder = new DialogBuilder(activity).setTitle(title);
        builder.setAdapter(adapter, new DialogClickListener2(1, items, onSelected));
        AlertDialog dialog = builder.setNegativeButton(R.string.history_cancel, null).create();
        // Attached before show so that the listener can select selectedIndex and focus the list
        // once the list exists.
        dialog.setOnShowListener(new DialogShowListener(activity, dialog, selectedIndex));
        dialog.show();
        applyTvFocusStyle(activity, dialog);
    }


// ── Category management dialogs ──

    /**
     * Show "Manage Categories" dialog with list of existing categories.
     * Shows an empty message when there are no categories.
     */
     public static void showManageCategories
     (
        Activity activity,
        HistoryManager historyManager,
        kotlin.jvm.functions.Function0 onChanged
     )
     {
        // Read once, so the names shown and the list handed to the click listener come from the
        // same snapshot and share positions.
        List categories = historyManager.getCategories();
        DialogBuilder builder = new DialogBuilder(activity);
        // In the dialog params, d holds the title and f the message.
        g_2 params = builder.params;
        params.d = params.a.getText(R.string.category_manage_title);
        DialogBuilder dialogBuilder = builder
        .setPositiveButton(R.string.category_create_new, new ClickActionListener(activity, historyManager, onChanged, 0))
        .setNegativeButton(R.string.theme_btn_done, null);
         AlertDialog create;
        // An empty list gets the message in place of rows, and no show listener, since there is no
        // row to select.
        if (categories.isEmpty()) {
            g_2 emptyParams = dialogBuilder.params;
            emptyParams.f = emptyParams.a.getText(R.string.category_empty_manage);
            create = dialogBuilder.create();
        } else {
            // A fallback of -1 is opaque white as an ARGB int.
            int textPrimary = resolveThemeColor(activity, R.attr.appTextPrimary, -1);
            ArrayList names = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(categories, 10));
            Iterator it = categories.iterator();
            while (it.hasNext()) {
                // Names are copied in category order, so adapter row n corresponds to element n of
                // categories.
                names.add(((VideoCategory) it.next()).categoryName);
            }
            dialogBuilder.setAdapter(new ThemeDropdownAdapter(activity, names, textPrimary, 1), new CategoryDialogClickListener(categories, activity, historyManager, onChanged));
            create = dialogBuilder.create();
            create.setOnShowListener(new DropdownShowListener(activity, create, 0));
        }
        create.show();
        applyTvFocusStyle(activity, create);
    }

    /**
     * Show "Filter by Category" dialog with counts per category.
     */
    public void showCategoryFilter(AppCompatActivity activity,
                                 HistoryManager historyManager,
                                 List<ShareRecord> history,
                                 String currentFilterId,
                                 kotlin.jvm.functions.Function1 onSelected)
    {
        List<VideoCategory> categories = historyManager.getCategories();

        // Count records whose category is blank or matches no existing category
        int uncategorizedCount = 0;
        for (ShareRecord record : history) {
            if (!kotlin.text.StringsKt.isBlank(record.getCategoryId())) {
                boolean hasCategory = false;
                if (!categories.isEmpty()) {
                    for (VideoCategory category : categories) {
                        // An id that matches no current category counts as uncategorized, the same
                        // as a blank one.
                        if (Objects.equals(category.categoryId, record.getCategoryId())) {
                            hasCategory = true;
                            break;
                        }
                    }
                }
                if (hasCategory) continue;
            }
            uncategorizedCount++;
            // The count only goes negative past Integer.MAX_VALUE records, and that case throws
            // instead.
            if (uncategorizedCount < 0) {
                throw new ArithmeticException("Count overflow has happened.");
            }
        }

        ArrayList options = new ArrayList();
        // Two fixed entries with the ids __all__ and __uncategorized__ come first, then one entry
        // per category. Example: five records with ids a, a, b, blank and x, and categories a and
        // b, give All (5), Uncategorized (2), a's name (2) and b's name (1).
        String allLabel = activity.getString(R.string.category_all) + " (" + history.size() + ")";
        options.add(new kotlin.Pair("__all__", allLabel));
        String uncategorizedLabel = activity.getString(R.string.category_uncategorized) + " (" + uncategorizedCount + ")";
        options.add(new kotlin.Pair("__uncategorized__", uncategorizedLabel));
        for (VideoCategory category : categories) {
            int categoryCount;
            // Each category's count is a full scan of history, so the cost grows with categories
            // times records.
            if (history.isEmpty()) {
                categoryCount = 0;
            } else {
                categoryCount = 0;
                for (ShareRecord record : history) {
                    int next = Objects.equals(record.getCategoryId(), category.categoryId) ? categoryCount + 1 : categoryCount;
                    if (next < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                    categoryCount = next;
                }
            }
            String categoryId = category.categoryId;
            options.add(new kotlin.Pair(categoryId, category.categoryName + " (" + categoryCount + ")"));
        }

        // Finds the first option whose id equals currentFilterId; when none matches the result is
        // -1, which then selects index 0, the All entry.
        Iterator iterator = options.iterator();
        int matchIndex = 0;
        while (true) {
            if (!iterator.hasNext()) {
                matchIndex = -1;
                break;
            } else if (Objects.equals(((kotlin.Pair) iterator.next()).getFirst(), currentFilterId)) {
                break;
            } else {
                matchIndex++;
            }
        }
        int selectedIndex = matchIndex >= 0 ? matchIndex : 0;

        String filterTitle = activity.getString(R.string.category_filter_title);
        // showDefaultItem is false, so every option, All included, gets either a check mark or
        // padding.
        showChoiceDialog(activity, filterTitle, options, selectedIndex, false,
                new ChainedCallback(0, onSelected));
    }
}
