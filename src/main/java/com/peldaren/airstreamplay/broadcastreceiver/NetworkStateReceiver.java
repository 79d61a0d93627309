package com.peldaren.airstreamplay.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.peldaren.airstreamplay.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the Wi-Fi connection for the running home screens: they learn whether it is connected,
 * restart the media server on the new address and look for cast devices again. Supplicant changes
 * carry no network state and are left to the network state change that follows them.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    public static NetworkStateReceiver instance;
    public final List<HomeActivity> activities = new ArrayList<HomeActivity>();

    public static NetworkStateReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkStateReceiver();
        }
        return instance;
    }

    public void addRunningActivity(HomeActivity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info == null) {
            return;
        }
        boolean connected = info.isConnected();
        for (HomeActivity activity : new ArrayList<HomeActivity>(activities)) {
            if (activity.destroyed) {
                continue;
            }
            activity.setWiFiConnected(connected);
            if (connected) {
                activity.mediaServiceRestart();
            }
            if (activity.castMenuItem != null) {
                activity.castDeviceDiscovery();
            }
            activity.invalidateOptionsMenu();
        }
    }
}
