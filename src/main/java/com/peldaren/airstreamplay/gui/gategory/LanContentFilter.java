/*
 * Base for categories with a fixed root id. It reports LOCAL_CONTENT and uses the root id's
 * hashCode as its numeric id, which BaseCategory.equals compares.
 */
package com.peldaren.airstreamplay.gui.gategory;

import android.app.Activity;

import com.peldaren.airstreamplay.gui.view.ContentFragment;

public abstract class LanContentFilter extends BaseCategory {

    public LanContentFilter(Activity activity, ContentFragment contentFragment) {
        super(activity, contentFragment);
    }

    public int getId() {
        return this.getRootId().hashCode();
    }

    public CategoryType getType() {
        return CategoryType.LOCAL_CONTENT;
    }
}
