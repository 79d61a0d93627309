/*
 * Checks that an ExpandableLayout built with no attributes starts collapsed with its content GONE,
 * and that each header click flips the expanded flag and the content's visibility together.
 */
package com.peldaren.airstreamplay.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpandableLayoutTest {

    @Test
    public void headerClickTogglesTheInflatedContent() {
        ExpandableLayout layout = new ExpandableLayout(RuntimeEnvironment.getApplication(), null);
        assertFalse(layout.expanded);
        assertEquals(View.GONE, layout.contentLayout.getVisibility());

        // performClick runs the header's click listener directly, so no touch event or layout pass
        // is needed for the toggle.
        layout.headerView.performClick();
        assertTrue(layout.expanded);
        assertEquals(View.VISIBLE, layout.contentLayout.getVisibility());

        layout.headerView.performClick();
        assertFalse(layout.expanded);
        assertEquals(View.GONE, layout.contentLayout.getVisibility());
    }
}
