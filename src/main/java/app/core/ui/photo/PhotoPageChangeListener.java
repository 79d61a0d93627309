package app.core.ui.photo;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.peldaren.airstreamplay.gui.PhotoViewPagerActivity;

/**
 * Keeps the activity's and the play list's current photo in step with the page shown, and sends
 * the new photo to the cast device when there is one.
 */
public class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    public final PhotoViewPagerActivity activity;

    public PhotoPageChangeListener(PhotoViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Both indexes change before playCurrent runs, so it acts on the newly selected page.
        activity.position = position;
        activity.multimediaService.setCurrentIndex(position);
        // Mode 0 has no cast device, so the pager alone shows the photo.
        if (activity.mode != 0) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.playCurrent();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
