/*
 * Hosts the app's main screen: a three-page ViewPager (home, profiles, upload) kept in step with a
 * bottom navigation bar, a side drawer and an options menu. On creation it reads the last pushed
 * key from the "userData" preferences on a background thread and runs a one-time query on the
 * Firebase "images" node from that key, with a SyncDataObserver as the listener. syncPushData
 * downloads a list of ShareItems and stores a new last_push key only when the whole run succeeds.
 * Callbacks from ProfilesFragment and HomeFragment reach the pager's fragments by index, so the
 * adapter must keep home at 0 and profiles at 1. It also applies the notification topic setting
 * and, when AppFlags.enabled is true, sets up banner and interstitial ads.
 */
package com.zennerel.politicalbanners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import app.profile.InterstitialShowListener;
import app.profile.ProfileCheckObserver;
import app.profile.ShareItemsObserver;
import app.profile.SyncDataObserver;
import app.profile.adapters.MainPagerAdapter;
import c.f.a.database.AppFlags;
import app.storage.AppViewModel;
import app.storage.ProfileEntity;
import app.storage.ShareItem;
import app.politics.ui.HomeFragment;
import app.politics.ui.ProfilesFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.politicals.politicalposts.R;

import d.a.l;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements ProfilesFragment.ProfilesListener, HomeFragment.HomeListener, NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Static, so every MainActivity instance shares the value, including the new one started from
     * onActivityResult; it starts at -1 until code elsewhere assigns it.
     */
    public static int currentProfileId = -1;
    /**
     * Also static and shared across instances; it stays null until assigned.
     */
    public static ProfileEntity activeProfile;
    public AppViewModel viewModel;
    public ViewPager pager;
    /**
     * These are fields so that onDestroy can detach the listener; both are assigned on the
     * background thread started in onCreate.
     */
    public DatabaseReference imagesReference;
    public ValueEventListener imagesListener;
    public BottomNavigationView bottomNav;
    public NavigationView navigationView;
    public MainPagerAdapter pagerAdapter;
    public LinearLayout adContainer;

    /**
     * Static entry point for callers that hold only an activity reference; it reloads images on
     * the home page, which must sit at adapter index 0.
     */
    public static void refreshFirstPage(MainActivity activity)
    {
        ((HomeFragment) activity.pagerAdapter.fragments[0]).loadImages();
    }

    /**
     * Bottom tab clicks move the pager, mapping the three item ids to pages 0, 1 and 2; an unknown
     * id returns false, so that tab is not marked as selected.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener tabSelectionListener = new BottomNavigationView.OnNavigationItemSelectedListener()
    {

        @Override
        public boolean onNavigationItemSelected(MenuItem item)
        {
            switch (item.getItemId())
            {
                case R.id.navigation_home:
                    pager.setCurrentItem(0);
                    return true;

                case R.id.navigation_profiles:
                    pager.setCurrentItem(1);
                    return true;

                case R.id.navigation_upload:
                    pager.setCurrentItem(2);
                    return true;
            }
            return false;
        }
    };


    /**
     * The home page reloads its profile list whenever the list changes.
     */
    @Override
    public void onProfileListChanged()
    {
        ((HomeFragment) pagerAdapter.fragments[0]).loadProfiles();
    }

    /**
     * Selecting the home tab goes through tabSelectionListener, which also moves the pager to page
     * 0, so the reloaded images are shown.
     */
    @Override
    public void onActiveProfileChanged()
    {
        ((HomeFragment) pagerAdapter.fragments[0]).loadImages();
        bottomNav.setSelectedItemId(R.id.navigation_home);
    }

    /**
     * Refreshes the title on the profiles page at adapter index 1.
     */
    @Override
    public void onProfileChanged()
    {
        ((ProfilesFragment) pagerAdapter.fragments[1]).updateTitle();
    }

    /**
     * Back first closes an open drawer; the default back handling runs only when the drawer is
     * already closed.
     */
    @Override
    public void onBackPressed()
    {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);

        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(drawerToggle);

        // Sync the drawer indicator with the drawer's current open state
        drawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        bottomNav = findViewById(R.id.nav_view_bottom);
        bottomNav.setOnNavigationItemSelectedListener(tabSelectionListener);

        // Look up the view model in the activity's store, creating it when missing
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(AppViewModel.class);

        pager = findViewById(R.id.viewPager_main);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        // With three pages, a limit of three keeps every page alive once created, so the fragments
        // reached by index stay attached while the user swipes.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pagerAdapter);

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener()
        {
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(final int state)
            {
            }

            // Keeps the bottom bar in step with swipes; setting the selected id fires
            // tabSelectionListener, which calls setCurrentItem for the page already shown, so the
            // two listeners do not loop.
            @Override
            public void onPageSelected(final int position)
            {
                switch (position)
                {
                    case 0:
                    default:
                        bottomNav.setSelectedItemId(R.id.navigation_home);
                        break;
                    case 1:
                        bottomNav.setSelectedItemId(R.id.navigation_profiles);
                        break;
                    case 2:
                        bottomNav.setSelectedItemId(R.id.navigation_upload);
                        break;
                }
            }
        };
        pager.addOnPageChangeListener(listener);


        // Reading preferences and building the Firebase query run off the main thread, so the
        // fields set here may still be null when onDestroy runs.
        AsyncTask.execute(() -> {
            SharedPreferences preferences = getSharedPreferences("userData", MODE_PRIVATE);
            // The string "null" is the default when no push has been stored yet, so the first run
            // takes the else branch.
            String timeStamp = preferences.getString("last_push", "null");

            imagesReference = FirebaseDatabase.getInstance().getReference("images");
            imagesListener = new SyncDataObserver(MainActivity.this, timeStamp);
            Query query;
            if (timeStamp != null && !timeStamp.equals("null"))
            {
                // Start the query at the last pushed timestamp
                // The limit is applied after the start point, so at most 10 items from the last
                // pushed timestamp onward are delivered.
                query = imagesReference.orderByKey().startAt(timeStamp)
                        .limitToFirst(10);
            }
            else
            {
                // Without a stored key, the first 10 entries by key are fetched.
                query = imagesReference.orderByKey()
                        .limitToFirst(10);
            }
            // A single-value read: the listener fires once with the snapshot and does not stay
            // attached.
            query.addListenerForSingleValueEvent(imagesListener);
        });

        // The setting defaults to true, so the app subscribes to the "all" topic until the user
        // turns it off; the choice is applied again on every creation.
        boolean notification = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notifications", true);

        if (notification)
            FirebaseMessaging.getInstance().subscribeToTopic("all");
        else
            FirebaseMessaging.getInstance().unsubscribeFromTopic("all");

        adContainer = findViewById(R.id.View1234);

        // The ad views, the interstitial and the error handler are set up only when
        // AppFlags.enabled is true; otherwise adContainer stays empty.
        if (AppFlags.enabled)
        {
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
            adContainer.addView(mAdView);

            InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            // The InterstitialShowListener receives both the activity and the ad, and loading
            // starts right after the listener is attached.
            mInterstitialAd.setAdListener(new InterstitialShowListener(this, mInterstitialAd));
            AdRequest interstitialAdRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(interstitialAdRequest);

            AppHelpers.errorHandler = Throwable::printStackTrace;
        }

        // Only an OnErrorNotImplementedException thrown while this chain is built and subscribed
        // is caught; it is logged as a warning and onCreate carries on.
        try
        {
            viewModel.getRecentShareItems()
                    .b(d.a.y.b_2.a())
                    .a(d.a.y.b_2.a())
                    .a(new ShareItemsObserver(MainActivity.this));
        }
        catch (OnErrorNotImplementedException e)
        {
            Log.w("error", e);
        }
    }


    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, so the profile count is checked again each time the activity
        // returns to the foreground; the result goes to ProfileCheckObserver.
        viewModel.getProfileCount()
                .b(d.a.y.b_2.a())
                .a(d.a.t.a.a_2.a())
                .a(new ProfileCheckObserver(this));

        // The drawer highlight is adjusted only when the drawer already has a checked item; it
        // then mirrors the bottom tab, and any unknown id counts as home.
        if (navigationView.getCheckedItem() != null)
        {
            switch (bottomNav.getSelectedItemId())
            {
                case R.id.navigation_home:
                default:
                    navigationView.setCheckedItem(R.id.nav_home);
                    break;

                case R.id.navigation_profiles:
                    navigationView.setCheckedItem(R.id.nav_profiles);
                    break;

                case R.id.navigation_upload:
                    navigationView.setCheckedItem(R.id.nav_upload);
                    break;
            }
        }
    }

    /**
     * Builds one source per ShareItem, each backed by AppHelpers.downloadShareItem, and reports
     * the run's start and end to the home page. lastTimeStamp is written to last_push only when
     * the run completes without error, so a failed sync starts again from the old key on the next
     * launch. A null list throws before anything starts.
     */
    public final void syncPushData(ArrayList<ShareItem> list, String lastTimeStamp)
    {
        ObjectHelper.requireNonNull(list, "source is null");
        AppHelpers.onAssembly(new d.a.x.e.c.e_2(list)).a(item -> {
                    // Each item gets its own source, whose emitter is handed to downloadShareItem
                    // together with the view model.
                    l source = emitter -> AppHelpers.downloadShareItem(this, item, viewModel, emitter);
                    ObjectHelper.requireNonNull(source, "source is null");
                    return AppHelpers.onAssembly(new d.a.x.e.c.b_2(source))
                            .a(1L)
                            .b(d.a.y.b_2.a())
                            .a(d.a.t.a.a_2.a());
                })
                .b(d.a.y.b_2.a())
                .a(d.a.t.a.a_2.a())
                .a(new d.a.n()
                {
                    // Records whether this run failed; it is reset when the run starts, so only
                    // the current run decides whether last_push moves.
                    public boolean hasError = false;

                    // Receives the run's disposable and stores it in the view model; the home page
                    // is told that a download has started and a long toast is shown.
                    @Override
                    public void a(d.a.u.c_2 disposable)
                    {
                        viewModel.addDisposable(disposable);
                        hasError = false;
                        ((HomeFragment) pagerAdapter.fragments[0]).onDownloadStarted();
                        Toast.makeText(MainActivity.this, "New Data Available, Started syncing ...", Toast.LENGTH_LONG).show();
                    }

                    // Per-item results are ignored; only the end of the run matters here.
                    @Override
                    public void a(Object o)
                    {
                    }

                    @Override
                    public void a(Throwable e)
                    {
                        Log.w("sync_error", e);
                        hasError = true;
                        // RxJava ends the stream here without a(), so Home stops waiting here too.
                        ((HomeFragment) pagerAdapter.fragments[0]).onDownloadFinished();
                    }

                    // For example, if three items download and none fails, last_push becomes
                    // lastTimeStamp and the next onCreate queries from that key; in both branches
                    // the home page is told the download finished.
                    @Override
                    public void a()
                    {
                        if (!hasError)
                        {
                            SharedPreferences.Editor editor = MainActivity.this.getSharedPreferences("userData", Context.MODE_PRIVATE).edit();
                            editor.putString("last_push", lastTimeStamp);
                            editor.apply();
                        }
                        ((HomeFragment) pagerAdapter.fragments[0]).onDownloadFinished();
                    }
                });
    }

    /**
     * Static wrapper so that callers holding only an activity reference can start a sync; the raw
     * list goes straight to syncPushData.
     */
    public static void requestSync(MainActivity activity, ArrayList list, String lastTimeStamp)
    {
        activity.syncPushData(list, lastTimeStamp);
    }

    /**
     * The three page items go through bottomNav so that tab, pager and drawer stay in step; the
     * other items open screens or helpers. The drawer closes after any item, and returning true
     * marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        Intent intent;
        switch (item.getItemId())
        {
            case R.id.nav_home:
                bottomNav.setSelectedItemId(R.id.navigation_home);
                break;
            case R.id.nav_profiles:
                bottomNav.setSelectedItemId(R.id.navigation_profiles);
                break;
            case R.id.nav_upload:
                bottomNav.setSelectedItemId(R.id.navigation_upload);
                break;
            case R.id.nav_settings:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_add_profile:
                intent = new Intent(this, AddProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_share:
                AppHelpers.shareApp(this);
                break;
            case R.id.nav_rate:
                AppHelpers.rateApp(this);
                break;
            case R.id.nav_contact:
                AppHelpers.contactUs(this);
                break;
            case R.id.nav_about:
                AppHelpers.showAbout(this);
                break;
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK result for request code 5555 the activity restarts itself: a new MainActivity
        // is launched and this one finishes, so onCreate runs again with fresh state.
        if (requestCode == 5555 && resultCode == RESULT_OK)
        {
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Inflates the main menu; returning true lets it be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        // Detaches the images listener only when the background task in onCreate has assigned both
        // fields.
        if (imagesListener != null && imagesReference != null)
            imagesReference.removeEventListener(imagesListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each handled action returns true; any other id falls through to the default handling.
        int id = item.getItemId();

        if (id == R.id.action_settings)
        {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        }
        else if (id == R.id.action_share)
        {
            AppHelpers.shareApp(this);
            return true;
        }
        else if (id == R.id.action_rate)
        {
            AppHelpers.rateApp(this);
            return true;
        }
        else if (id == R.id.action_contact)
        {
            AppHelpers.contactUs(this);
            return true;
        }
        else if (id == R.id.action_about)
        {
            AppHelpers.showAbout(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
