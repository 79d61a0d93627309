/*
 * Runs a search for a suggestion the user picks or selects in the home screen's search view. The
 * title is read from the suggestions cursor and set as the query with submit on, so the usual
 * submit path runs the search.
 */
package media.cast.home;

import android.database.Cursor;

import androidx.appcompat.widget.SearchView;

import com.peldaren.airstreamplay.HomeActivity;

/**
 * A picked suggestion is searched for at once.
 */
public class SuggestionClickListener implements SearchView.OnSuggestionListener {
    public final HomeActivity activity;

    public SuggestionClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Moving to a suggestion, for example with a keypad, runs the search just as a click does.
        return onSuggestionClick(position);
    }

    @Override
    public boolean onSuggestionClick(int position) {
        Cursor cursor = activity.searchView.getSuggestionsAdapter().getCursor();
        // Returning false when there is no such row leaves the search view to handle the event
        // itself.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return false;
        }
        // Column 1 holds the title, because SearchQueryListener builds the cursor as (_id, title).
        activity.searchView.setQuery(cursor.getString(1), true);
        return true;
    }
}
