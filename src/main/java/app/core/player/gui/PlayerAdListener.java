package app.core.player.gui;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.peldaren.airstreamplay.gui.ExoMediaPlayer;

/**
 * Shows the player's pause banner when an ad came, and hides it when none did.
 */
public class PlayerAdListener extends AdListener {
    /**
     * The adView is read from the activity on each callback rather than kept here.
     */
    public final ExoMediaPlayer activity;

    public PlayerAdListener(ExoMediaPlayer activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // adView is null again once playing went on
        if (activity.adView != null) {
            activity.adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check keeps a failure that arrives after adView was cleared from throwing.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        if (activity.adView != null) {
            activity.adView.setVisibility(View.GONE);
        }
    }
}
