/*
 * Hosts a preference screen loaded from root_preferences and turns the notifications preference
 * into a Firebase Cloud Messaging topic subscription. The listener is registered in onResume and
 * removed in onPause, so only changes made while the activity is in the foreground are acted on
 * here.
 */
package com.zennerel.politicalbanners;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessaging;

import com.politicals.politicalposts.R;

public class SettingsActivity extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace puts a fresh SettingsFragment into the settings container on each onCreate.
        transaction.replace(R.id.settings, new SettingsFragment());
        transaction.commit();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // respond to menu item selection
        if (id == android.R.id.home) {
            // The Up arrow behaves like Back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the notifications key is handled: on subscribes to the topic "all", off
        // unsubscribes from it, and a missing value reads as on.
        if(key.equals("notifications")) {
            if (sharedPreferences.getBoolean("notifications", true)) {
                FirebaseMessaging.getInstance().subscribeToTopic("all");
            } else
                FirebaseMessaging.getInstance().unsubscribeFromTopic("all");
        }
    }
}
