/*
 * Runs a category's item loading off the calling thread. The constructor captures the target list,
 * the append flag and the start and limit window, and run passes them unchanged to
 * BaseCategory.loadItems.
 */
package app.ui.browse;

import com.peldaren.airstreamplay.gui.gategory.BaseCategory;

import java.util.List;

public class CategoryLoadThread extends Thread {
    public final BaseCategory category;
    public List items;
    public boolean append;
    public int start;
    public int limit;

    public CategoryLoadThread(BaseCategory category, List items, boolean append, int start, int limit) {
        this.category = category;
        this.items = items;
        this.append = append;
        this.start = start;
        this.limit = limit;
    }

    @Override
    public void run() {
        category.loadItems(items, append, start, limit);
    }
}
