/*
 * Decides on each launch whether ads are enabled by setting AppFlags.enabled, using an open count
 * and a first-launch time kept in private preferences, then opens MainActivity and closes itself.
 */
package com.zennerel.politicalbanners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import c.f.a.database.AppFlags;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ads are enabled after more than 20 app opens or 20 days since the first launch
        SharedPreferences sharedPreferences = getSharedPreferences("ad_init_data",
                Context.MODE_PRIVATE);
        int appOpenCount = sharedPreferences.getInt("app_open_count", 0);
        // Opens are counted only up to 21; after that the stored count no longer changes and ads
        // stay enabled. A stored 20, for example, becomes 21 and still goes through the day check.
        if(appOpenCount <= 20) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("app_open_count", appOpenCount + 1);
            editor.apply();
            Date currentDate = new Date();
            long firstTime = sharedPreferences.getLong("app_first_time", -1);
            // The first launch records the time and keeps ads off.
            if(firstTime == -1) {
                AppFlags.enabled = false;
                editor.putLong("app_first_time", currentDate.getTime());
                editor.apply();
            } else {
                long timeDiff = currentDate.getTime() - firstTime;
                // A clock set earlier than the recorded first time gives a difference of zero or
                // less, which enables ads.
                if (timeDiff > 0) {
                    AppFlags.enabled =
                            TimeUnit.MILLISECONDS.toDays(timeDiff) > 20;
                } else {
                    AppFlags.enabled = true;
                }
            }
        } else {
            AppFlags.enabled = true;
        }
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
