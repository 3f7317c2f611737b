/*
 * Robolectric tests of the launch path. SplashActivity must hand over to MainActivity, count opens
 * in the ad_init_data preferences and set AppFlags.enabled. MainActivity must load the stored
 * profile and show its three-tab screen. Each test starts from TestSupport.reset.
 */
package com.zennerel.politicalbanners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.politicals.politicalposts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import c.f.a.database.AppFlags;

/** Job 1: the start from SplashActivity, its ad rules, and the main screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private SharedPreferences adData() {
        return TestSupport.app().getSharedPreferences("ad_init_data", 0);
    }

    @Test
    public void startReachesMainActivityWithThreeTabsAndWritesScreen() throws Exception {
        // A stored profile lets MainActivity.activeProfile become non-null below.
        TestSupport.storeProfile("Asha", "Rao", "Mayor");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // On a first start ads stay off, the open count becomes 1 and a positive first-start time
        // is recorded.
        assertFalse(AppFlags.enabled);
        assertEquals(1, adData().getInt("app_open_count", 0));
        assertTrue(adData().getLong("app_first_time", -1) > 0);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
        MainActivity main = controller.get();
        // The profile and the first-time view appear asynchronously, so the test polls for them
        // instead of asserting at once.
        TestSupport.await(() -> MainActivity.activeProfile != null);
        TestSupport.await(() -> main.findViewById(R.id.tv_first_time).getVisibility() == View.VISIBLE);
        ViewPager pager = main.findViewById(R.id.viewPager_main);
        BottomNavigationView tabs = main.findViewById(R.id.nav_view_bottom);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, tabs.getMenu().size());
        assertNotNull(main.getSupportActionBar());

        // The drawn window is saved as a PNG for inspection; the test only checks that the file
        // isn't empty.
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }

    @Test
    public void adsStayOffUntilMoreThanTwentyOpensOrDays() {
        long day = TimeUnit.DAYS.toMillis(1);
        // Five opens and just over 20 days keep ads off, and this start raises the count to 6.
        adData().edit().putInt("app_open_count", 5).putLong("app_first_time", System.currentTimeMillis() - 20 * day - 60000).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(AppFlags.enabled);
        assertEquals(6, adData().getInt("app_open_count", 0));

        // Just over 21 days turns ads on even though the count is only 6.
        adData().edit().putLong("app_first_time", System.currentTimeMillis() - 21 * day - 60000).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppFlags.enabled);

        // AppFlags.enabled is static and keeps its value between starts, so it must be reset
        // before checking the next case.
        AppFlags.enabled = false;
        // A first-start time in the future also turns ads on.
        adData().edit().putLong("app_first_time", System.currentTimeMillis() + day).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppFlags.enabled);

        AppFlags.enabled = false;
        // 21 opens turn ads on even with a first-start time of now. The count stays at 21
        // afterwards, so this start doesn't increase it.
        adData().edit().putInt("app_open_count", 21).putLong("app_first_time", System.currentTimeMillis()).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppFlags.enabled);
        assertEquals(21, adData().getInt("app_open_count", 0));
    }
}
