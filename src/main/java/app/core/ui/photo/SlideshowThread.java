package app.core.ui.photo;

import com.peldaren.airstreamplay.gui.PhotoViewPagerActivity;

/**
 * Turns the photo viewer's pages one by one, from the last photo back to the first, until it is
 * interrupted. With a cast device each turn waits until the device has reported the previous
 * photo (loadPermit).
 */
public class SlideshowThread extends Thread {
    /** How long each photo shows, in ms. */
    public static final long INTERVAL = 5000L;
    public final PhotoViewPagerActivity activity;

    public SlideshowThread(PhotoViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted() && !activity.isFinishing()) {
                // The thread sleeps first, so the current photo shows for a full interval before
                // the first turn.
                Thread.sleep(INTERVAL);
                if (activity.mode != 0) {
                    // Blocks until the device has reported the previous photo. An interrupt while
                    // waiting here also ends the thread.
                    activity.loadPermit.acquire();
                    activity.setLoaded(false);
                }
                activity.handler.post(() -> {
                    // Skipped while unlocked or when the list is empty, which also keeps the
                    // modulo from dividing by zero. With 5 photos, position 4 turns to 0.
                    if (!activity.locked || activity.playList.isEmpty()) {
                        return;
                    }
                    // The page change sets the position and, with a cast device, sends the photo.
                    activity.viewPager.setCurrentItem((activity.position + 1) % activity.playList.size());
                });
            }
        } catch (InterruptedException e) {
            // the slideshow was stopped
        }
    }
}
