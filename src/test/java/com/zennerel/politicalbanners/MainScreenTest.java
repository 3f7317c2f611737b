/*
 * Robolectric tests of MainActivity's navigation: the bottom tabs and the ViewPager must follow
 * each other, and drawer and options-menu items must switch pages or start activities. The extras
 * (share, rate, contact, about) and the ad banner are covered too; the banner must appear only
 * when AppFlags.enabled is set. setUp resets state and stores one profile, so the activity starts
 * with a profile present. start rebuilds the activity and caches its drawer. drawerItem and
 * letDrawerSettle drive the drawer on Robolectric's main looper, and next pops the next intent the
 * activity started.
 */
package com.zennerel.politicalbanners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.politicals.politicalposts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import c.f.a.database.AppFlags;

/** Jobs 2, 13 and 14: tabs, pager, drawer and menu; the share/rate/contact/about extras; ads. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity main;
    /**
     * Reassigned on every start, so the ad test's second start replaces the first activity and its
     * drawer.
     */
    private DrawerLayout drawer;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.storeProfile("Asha", "Rao", "Mayor");
    }

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = main.findViewById(R.id.drawer_layout);
    }

    /** Opens the drawer and picks an item there, as a tap would. */
    private void drawerItem(int id) {
        // The drawer opens without animation so the menu action runs against an open drawer. The
        // item handler is then expected to close it.
        drawer.openDrawer(GravityCompat.START, false);
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // performIdentifierAction returns false when no item has this id, so a wrong id fails
        // here.
        assertTrue(menu.performIdentifierAction(id, 0));
        letDrawerSettle();
    }

    /** Runs the drawer's slide to its end (Robolectric draws no frames, which would do it). */
    private void letDrawerSettle() {
        // Three rounds of 500 ms on the main looper, each followed by computeScroll to move the
        // drawer's scroller on. A final idle then runs any callbacks the slide posted.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tabsPagerDrawerAndMenuStayInStep() {
        start();
        ViewPager pager = main.findViewById(R.id.viewPager_main);
        BottomNavigationView tabs = main.findViewById(R.id.nav_view_bottom);
        // The tab-to-page mapping is checked both ways: the upload tab gives page 2, and moving
        // the pager to page 1 selects the profiles tab.
        tabs.findViewById(R.id.navigation_upload).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(R.id.navigation_profiles, tabs.getSelectedItemId());

        drawerItem(R.id.nav_home);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.id.navigation_home, tabs.getSelectedItemId());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        drawerItem(R.id.nav_upload);
        assertEquals(2, pager.getCurrentItem());
        drawerItem(R.id.nav_profiles);
        assertEquals(1, pager.getCurrentItem());

        // Drawer items that start another activity must still close the drawer.
        drawerItem(R.id.nav_settings);
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        drawerItem(R.id.nav_add_profile);
        assertEquals(AddProfileActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());

        // With the drawer open, the first back press only closes it. The second, with it closed,
        // finishes the activity.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        letDrawerSettle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareRateContactAndAboutOpenTheirTargets() {
        start();
        drawerItem(R.id.nav_share);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The share text must name the app and contain its store listing path. The text itself
        // serves as the failure message.
        assertTrue(text, text.contains("Political Banners")
                && text.contains("play.google.com/store/apps/details?id=com.politicals.politicalposts"));

        shadowOf(main).clickMenuItem(R.id.action_rate);
        Intent rate = next();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate goes straight to a market: URI for the same package id.
        assertEquals("market://details?id=com.politicals.politicalposts", rate.getDataString());

        drawerItem(R.id.nav_contact);
        Intent contact = next();
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto", contact.getData().getScheme());

        shadowOf(main).clickMenuItem(R.id.action_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("About", ((TextView) about.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        String message = ((TextView) about.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("Political Banners") && message.contains("1.0"));
    }

    @Test
    public void bannerIsAddedOnlyWhenAdsAreEnabled() {
        // AppFlags.enabled is static and is set before each start. settle lets the banner be added
        // to the container.
        AppFlags.enabled = true;
        start();
        TestSupport.settle();
        ViewGroup container = main.findViewById(R.id.View1234);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertFalse(main.isFinishing());

        // The flag is cleared before a fresh activity is built, and that activity's container must
        // stay empty.
        AppFlags.enabled = false;
        start();
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.View1234)).getChildCount());
    }
}
