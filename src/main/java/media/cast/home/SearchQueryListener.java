package media.cast.home;

import android.app.SearchManager;
import android.database.MatrixCursor;

import androidx.appcompat.widget.SearchView;

import com.peldaren.airstreamplay.HomeActivity;
import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.gui.SlidingTabsCategoryFragment;

import java.util.List;

/**
 * Searches the tab shown of the open category (videos, music or photos). Typing offers the
 * matching titles as suggestions; submitting shows the rows found in place of the whole screen,
 * kept in originalContentView until BACK puts it back.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final HomeActivity activity;

    public SearchQueryListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A new cursor is built on every keystroke. CursorAdapter needs the "_id" column, and the
        // title is column 1, which SuggestionsAdapter reads.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", SearchManager.SUGGEST_COLUMN_TEXT_1});
        // An empty query, or a screen other than a category, still sets the empty cursor, which
        // clears the old suggestions.
        if (newText.length() > 0 && activity.getActionFragment() instanceof SlidingTabsCategoryFragment) {
            List<String> titles = ((SlidingTabsCategoryFragment) activity.getActionFragment()).getSuggestions(newText);
            for (int i = 0; i < titles.size(); i++) {
                cursor.addRow(new Object[]{i, titles.get(i)});
            }
        }
        activity.setMatrixCursor(cursor);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the search view handle the submit itself.
        if (!(activity.getActionFragment() instanceof SlidingTabsCategoryFragment)) {
            return false;
        }
        // Only the first search saves the screen. A later search while results show would
        // otherwise overwrite it, and BACK could not return.
        if (!activity.searchResult) {
            activity.originalContentView = activity.findViewById(R.id.drawer_layout);
        }
        activity.searchResult = true;
        activity.setContentView(((SlidingTabsCategoryFragment) activity.getActionFragment()).search(query));
        return true;
    }
}
