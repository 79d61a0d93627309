package com.peldaren.airstreamplay.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.peldaren.airstreamplay.HomeActivity;
import com.peldaren.airstreamplay.service.StreamServiceController;

/**
 * Hands a change of the Wi-Fi connection to the stream service, which tells the sharing listeners
 * (the running home screens among them), restarts the media server on the new address when
 * connected and stops it when not. Supplicant changes carry no network state and are left to the
 * network state change that follows them.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    public static NetworkStateReceiver instance;

    /**
     * One receiver for the whole process, made on first use.
     */
    public static NetworkStateReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkStateReceiver();
        }
        return instance;
    }

    /**
     * Nothing to keep: the home screens hear the change from the stream service, through their
     * sharing listeners.
     */
    public void addRunningActivity(HomeActivity activity) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        // Intents without network info end here, supplicant changes among them.
        if (info == null) {
            return;
        }
        // isConnected is false while the link is still connecting, so that state counts as
        // disconnected.
        StreamServiceController.getInstance().onWiFiConnected(info.isConnected());
    }
}
