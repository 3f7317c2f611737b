/*
 * Drives the settings screen's notifications switch and MainActivity's start-up, then checks that
 * the topic "all" is subscribed or unsubscribed by reading topics.txt in the per-test folder that
 * TestSupport.reset() creates. Each test starts from reset state with one stored profile.
 * Subscription changes land asynchronously, so each check goes through TestSupport.await, which
 * idles the main looper until the file shows the wanted state or fails after 15 seconds.
 */
package com.zennerel.politicalbanners;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.politicals.politicalposts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** Job 12: the notifications switch and the topic "all". */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private File root;

    @Before
    public void setUp() throws Exception {
        root = TestSupport.reset();
        TestSupport.storeProfile("Asha", "Rao", "Mayor");
    }

    /**
     * True only when topics.txt exists and one of its lines is exactly "all". A missing file
     * counts as unsubscribed, while a read error fails the test instead of passing as false.
     */
    private boolean subscribed() {
        try {
            File topics = new File(root, "topics.txt");
            return topics.exists() && Files.readAllLines(topics.toPath()).contains("all");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(TestSupport.app());
    }

    @Test
    public void switchSubscribesAndUnsubscribesTopicAll() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) controller.get()
                .getSupportFragmentManager().findFragmentById(R.id.settings);
        SwitchPreferenceCompat notifications = fragment.findPreference("notifications");
        // With no saved value, the switch starts checked.
        assertTrue(notifications.isChecked());

        // The first list row is taken to be the notifications switch. Clicking it flips the stored
        // preference, so the first click turns it off.
        View row = fragment.getListView().getChildAt(0);
        row.performClick();
        assertFalse(prefs().getBoolean("notifications", true));
        row.performClick();
        assertTrue(notifications.isChecked());
        // The topic follows the switch off the main thread, hence a wait rather than an immediate
        // check.
        TestSupport.await(this::subscribed);
        row.performClick();
        TestSupport.await(() -> !subscribed());

        // While paused, a change does not reach the topic.
        controller.pause();
        // commit() writes synchronously, so the value is stored before settle() gives any listener
        // about 300 ms to react.
        prefs().edit().putBoolean("notifications", true).commit();
        TestSupport.settle();
        assertFalse(subscribed());
    }

    @Test
    public void mainActivityAppliesTheSavedChoiceOnStart() {
        // The first start, with no saved choice, subscribes. The second start reads the stored
        // false and unsubscribes, so the saved choice is applied on every start and not only when
        // the switch is used.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.await(this::subscribed);
        prefs().edit().putBoolean("notifications", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.await(() -> !subscribed());
    }
}
