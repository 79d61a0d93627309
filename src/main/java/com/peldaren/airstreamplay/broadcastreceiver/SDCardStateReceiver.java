package com.peldaren.airstreamplay.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peldaren.airstreamplay.HomeActivity;
import com.peldaren.airstreamplay.gui.SlidingTabsCategoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the storage for the running home screens: shared with a computer it is not mounted;
 * after a media scan it is, and the open category lists its items again.
 */
public class SDCardStateReceiver extends BroadcastReceiver {
    public static SDCardStateReceiver instance;
    public final List<HomeActivity> activities = new ArrayList<HomeActivity>();

    public static SDCardStateReceiver getInstance() {
        if (instance == null) {
            instance = new SDCardStateReceiver();
        }
        return instance;
    }

    public void addRunningActivity(HomeActivity activity) {
        // A screen is kept once, however often it registers.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every action but ACTION_MEDIA_SHARED counts as mounted.
        boolean mounted = !Intent.ACTION_MEDIA_SHARED.equals(intent.getAction());
        // The loop walks a copy, so a screen that registers during a refresh cannot break it.
        for (HomeActivity activity : new ArrayList<HomeActivity>(activities)) {
            // Destroyed screens stay in the list and are passed over.
            if (activity.destroyed) {
                continue;
            }
            activity.setSDCardMount(mounted);
            if (mounted && activity.getActionFragment() instanceof SlidingTabsCategoryFragment) {
                ((SlidingTabsCategoryFragment) activity.getActionFragment()).refreshCategoryList();
            }
        }
    }
}
