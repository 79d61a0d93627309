package com.peldaren.airstreamplay.gui.view;

import android.content.Context;

import com.peldaren.airstreamplay.gui.gategory.Category;
import com.peldaren.airstreamplay.gui.gategory.LanNetworkBrowser;
import com.peldaren.airstreamplay.service.StreamServiceController;

import app.ui.playlist.NetworkServiceListener;

/**
 * The media servers found on the network and, once one is opened, its folders and items.
 */
public class NetworkContentFragment extends ContentFragment {

    public LanNetworkBrowser networkBrowser;
    public NetworkServiceListener serviceListener;

    @Override
    public Category getCategory() {
        return networkBrowser;
    }

    @Override
    public String getContentType() {
        // Before attach, the content counts as folders.
        return networkBrowser != null ? networkBrowser.getContentType() : "folder";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        networkBrowser = new LanNetworkBrowser(getLifecycleActivity(), this);
        serviceListener = new NetworkServiceListener(this);
        // Paired with the unregister in onDestroy.
        StreamServiceController.getInstance().registerSharingListener(serviceListener);
    }

    /**
     * A browse still running is stopped and its results are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        StreamServiceController.getInstance().unregisterSharingListener(serviceListener);
        networkBrowser.stopThread(true);
    }
}
