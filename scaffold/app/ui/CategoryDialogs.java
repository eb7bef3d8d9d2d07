// SCAFFOLD (wave 2 only): stands in for the first commit's app/ui/CategoryDialogs.java (MAIN
// helper's, still excluded) with the category filter that the archive's filter button opens.
package app.ui;

import androidx.appcompat.app.AppCompatActivity;
import com.privavel.reelcast.ShareRecord;
import java.util.List;

public final class CategoryDialogs {
    public static final CategoryDialogs instance = new CategoryDialogs();

    public void showCategoryFilter(AppCompatActivity activity, HistoryManager historyManager, List<ShareRecord> history,
            String currentFilterId, kotlin.jvm.functions.Function1<Object, kotlin.Unit> onSelected) {
    }
}
