/*
 * Click handler for MainActivity's category button, with mode choosing the action. Mode 0 opens
 * the category manager bound to the button. Any other mode builds a single-choice list of
 * categories from historyManager, preselects the current one and shows it as a dialog. The choice
 * passes through CategoryChoiceListener to onSelected. historyManager must be set on the activity
 * before a click, or the handler throws.
 */
package app.ui;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.MainActivity;
import com.privavel.reelcast.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public final class CategoryButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final MaterialButton button;

    public CategoryButtonClickListener(MainActivity mainActivity, MaterialButton materialButton, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.button = materialButton;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        MaterialButton materialButton = this.button;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                Pattern pattern = MainActivity.DIACRITICS_PATTERN;
                HistoryManager historyManager = mainActivity.historyManager;
                if (historyManager == null) {
                    r7.h_2.W("historyManager");
                    throw null;
                }
                CategoryDialogs.showManageCategories(mainActivity, historyManager, new MainButtonAction(mainActivity, materialButton));
                return;
            default:
                Pattern pattern2 = MainActivity.DIACRITICS_PATTERN;
                HistoryManager historyManager2 = mainActivity.historyManager;
                if (historyManager2 == null) {
                    r7.h_2.W("historyManager");
                    throw null;
                }
                ShareActionHandler onSelected = new ShareActionHandler(2, mainActivity, materialButton);
                ArrayList list = new ArrayList<>();
                String uncategorized = mainActivity.getString(R.string.category_uncategorized);
                // The uncategorized entry always sits at index 0 with an empty id, ahead of the
                // stored categories in the order getCategories returns them.
                list.add(new kotlin.Pair("", uncategorized));
                for (VideoCategory category : historyManager2.getCategories()) {
                    list.add(new kotlin.Pair(category.categoryId, category.categoryName));
                }
                String currentCategoryId = historyManager2.getDefaultCategoryId();
                boolean isBlank = j8.j_2.u0(currentCategoryId);
                // Stays 0, the uncategorized entry, when u0 holds for the current id or when no
                // entry matches it.
                int selectedIndex = 0;
                if (!isBlank) {
                    // Preselect the entry whose id matches the current category
                    Iterator iterator = list.iterator();
                    // Counting starts at the uncategorized entry, so with categories A and B and B
                    // current, found becomes 2.
                    int index = 0;
                    int found = -1;
                    while (iterator.hasNext()) {
                        // The first entry whose first value equals the current id wins, so a later
                        // duplicate id is never selected.
                        if (r7.h_2.b(((kotlin.Pair) iterator.next()).getFirst(), currentCategoryId)) {
                            found = index;
                            break;
                        }
                        index++;
                    }
                    if (found >= 0) {
                        selectedIndex = found;
                    }
                }
                String title = mainActivity.getString(R.string.settings_category_title);
                CategoryDialogs.showChoiceDialog(mainActivity, title, list, selectedIndex, false, new CategoryCallback(historyManager2, (kotlin.jvm.functions.Function1) onSelected, 1));
                return;
        }
    }
}
