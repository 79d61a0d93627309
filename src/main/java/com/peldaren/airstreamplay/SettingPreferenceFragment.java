package com.peldaren.airstreamplay;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.peldaren.airstreamplay.service.StreamServiceController;

import app.util.MediaUtils;

/**
 * The settings category of the home screen: the layout of the lists (prefLayout), the media
 * server's name (serverNamePref) and the player's brightness gesture (video_brightness_gusture).
 * A new layout is taken by the home screen at once, a new name by the server.
 */
public class SettingPreferenceFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_preferences, rootKey);
    }

    @Override
    public void onResume() {
        // The listener is registered only while the screen is shown and removed in onPause, so
        // changes made elsewhere are not handled here.
        super.onResume();
        ((HomeActivity) getActivity()).setActionFragment(this);
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // The value is already stored when this runs, so getString reads the new one. The default
        // applies only when the key was removed.
        if ("prefLayout".equals(key)) {
            ((HomeActivity) getActivity()).setLayoutMode();
        } else if ("serverNamePref".equals(key)) {
            // The same form as the name the server is built with.
            StreamServiceController.getInstance().onServerNameChanged(preferences.getString(key,
                    MediaUtils.getString(R.string.default_server_name)) + " [" + Build.MANUFACTURER + " " + Build.MODEL + "]");
        }
    }
}
