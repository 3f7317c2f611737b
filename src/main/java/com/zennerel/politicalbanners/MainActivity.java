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

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import b.b.k.c_2;
import b.b.k.m;
import b.b.m.a.d_2;
import b.o.u;
import b.o.v;
import b.o.w;

import c.d.b.a.a.e_2;
import c.d.b.a.h.a.b52;
import c.d.c.i.f_2;
import c.d.c.i.i;
import c.d.c.i.o;
import c.d.c.i.w.v0.p;
import c.d.c.i.w.w0.j;
import c.d.c.i.y.g;
import c.d.c.i.y.r;
import app.profile.AdCloseListener;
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

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.politicals.politicalposts.R;

import d.a.l;

import java.util.ArrayList;

public class MainActivity extends m implements ProfilesFragment.ProfilesListener, HomeFragment.HomeListener, NavigationView.b_2
{
    public static int lastPosition = -1;
    public static ProfileEntity bannerStore;
    public AppViewModel viewModel;
    public ViewPager pager;
    public f_2 imagesReference;
    public c.d.c.i.s imagesListener;
    public BottomNavigationView bottomNav;
    public NavigationView navigationView;
    public MainPagerAdapter pagerAdapter;
    public LinearLayout adContainer;

    /**
     * Page 0 of the adapter is always cast to HomeFragment here and in the listeners below.
     */
    public static void refreshFirstPage(MainActivity activityCommon)
    {
        ((HomeFragment) activityCommon.pagerAdapter.fragments[0]).loadImages();
    }

    public BottomNavigationView.c_2 tabSelectionListener = new BottomNavigationView.c_2()
    {

        @Override
        public boolean a(MenuItem item)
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
            // Unknown ids return false, so the tab is not shown as selected.
            return false;
        }
    };


    @Override
    public void onProfileListChanged()
    {
        ((HomeFragment) pagerAdapter.fragments[0]).loadProfiles();
    }

    @Override
    public void onActiveProfileChanged()
    {
        ((HomeFragment) pagerAdapter.fragments[0]).loadImages();
        // Selecting the home tab also moves the pager to page 0 through tabSelectionListener.
        bottomNav.setSelectedItemId(R.id.navigation_home);
    }

    @Override
    public void onProfileChanged()
    {
        ((ProfilesFragment) pagerAdapter.fragments[1]).updateTitle();
    }

    @Override
    public void onBackPressed()
    {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // When the drawer is open, back only closes it.
        if (drawer.e(GravityCompat.START))
        {
            drawer.a(GravityCompat.START);

        }
        else
        {
            g_3.a();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        a(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        c_2 drawerToggle = new c_2(this, drawer,
                toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.a(drawerToggle);

        // Sync the drawer indicator with the drawer's current open state
        drawerToggle.a(drawerToggle.b.e(GravityCompat.START) ? 1.0F : 0.0F);
        if (drawerToggle.e)
        {
            d_2 slider = drawerToggle.c;
            int contentDescription = drawerToggle.b.e(GravityCompat.START) ? drawerToggle.g : drawerToggle.f;
            if (!drawerToggle.i && !drawerToggle.a.a())
            {
                Log.w("ActionBarDrawerToggle",
                        "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                drawerToggle.i = true;
            }
            drawerToggle.a.a(slider, contentDescription);
        }
        navigationView.setNavigationItemSelectedListener(this);

        bottomNav = findViewById(R.id.nav_view_bottom);
        bottomNav.setOnNavigationItemSelectedListener(tabSelectionListener);

        // Look up the view model in the activity's store, creating it when missing
        v.b_2 factory = v.a_2.a(a.a.a.a.a_2.a(this));
        w store = d();
        String canonicalName = AppViewModel.class.getCanonicalName();
        // Local and anonymous classes have no canonical name, so no key can be built for them.
        if (canonicalName == null)
        {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // This key format makes the lookup share its slot with the standard default-key provider
        // for this class, so the same instance survives configuration changes.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        u model = store.a.get(key);
        // If the slot is empty or holds another type, a new model is created. Any model it
        // displaces is cleared through b().
        if (!AppViewModel.class.isInstance(model))
        {
            model = factory instanceof v.c_2 ? ((v.c_2) factory).a(key, AppViewModel.class) : factory.a(AppViewModel.class);
            u previous = store.a.put(key, model);
            if (previous != null)
            {
                previous.b();
            }
        }
        viewModel = (AppViewModel) model;

        pager = findViewById(R.id.viewPager_main);
        pagerAdapter = new MainPagerAdapter(k());
        // A limit of 3 covers all three pages, so swiping never destroys a fragment. The
        // fragments[0] and fragments[1] casts depend on that.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pagerAdapter);

        ViewPager.j listener = new ViewPager.j()
        {
            public void a(final int position, final float positionOffset, final int positionOffsetPixels)
            {

            }

            @Override
            public void a(final int state)
            {
            }

            @Override
            public void b(final int position)
            {
                // Positions outside 0..2 fall back to the home tab.
                switch (position)
                {
                    case 0:
                    default:
                        // Selecting a tab calls tabSelectionListener again, which sets the pager
                        // to the page it is already on.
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
        pager.a(listener);


        // This runs off the main thread, so imagesReference and imagesListener may still be null
        // while the activity is already running.
        AsyncTask.execute(() -> {
            SharedPreferences preferences = getSharedPreferences("userData", MODE_PRIVATE);
            String timeStamp = preferences.getString("last_push", "null");

            imagesReference = i.b().a("images");
            // The observer gets the same timestamp the query starts from.
            imagesListener = new SyncDataObserver(MainActivity.this, timeStamp);
            o query;
            // Prefs return the literal string "null" when no sync has been recorded, so both null
            // and "null" mean no earlier push and the query starts from the beginning.
            if (timeStamp != null && !timeStamp.equals("null"))
            {
                // Start the query at the last pushed timestamp
                o ordered = imagesReference.a();
                // The stored timestamp becomes a string start node. startAt accepts only simple
                // values, so a non-leaf node is rejected just below.
                c.d.c.i.y.n startNode = new r(timeStamp, g.g);
                p.a(null);
                if (!startNode.b() && !startNode.isEmpty())
                {
                    throw new IllegalArgumentException("Can only use simple values for startAt()");
                }
                // A query may set its start point only once. The freshly ordered query has none
                // yet, so this check passes.
                if (ordered.c_4.j())
                {
                    throw new IllegalArgumentException("Can't call startAt() or equalTo() multiple times");
                }
                j params = ordered.c_4.a(startNode, null);
                // A start point, an end point and a limit cannot all be combined. Only the start
                // is set here, and the limit of 10 is added afterwards.
                if (params.j() && params.h() && params.i() && !params.g())
                {
                    throw new IllegalArgumentException("Can't combine startAt(), endAt() and limit(). Use limitToFirst() or limitToLast() instead");
                }
                ordered.a(params);
                // The limit is applied after the start point, so at most 10 items from the last
                // pushed timestamp onward are delivered.
                query = new o(ordered.a, ordered.b_4, params, ordered.d)
                        .a(10);
            }
            else
            {
                query = imagesReference.a()
                        .a(10);
            }
            query.a(imagesListener);
        });

        // Topic "all" follows the notifications preference, which defaults to on when it has never
        // been set.
        boolean notification = b.s.j.a(this).getBoolean("notifications", true);

        if (notification)
            c.d.c.o.a_2.a().a("all");
        else
            c.d.c.o.a_2.a().b("all");

        adContainer = findViewById(R.id.View1234);

        if (AppFlags.enabled)
        {
            c.d.b.a.a.f_2 mAdView = new c.d.b.a.a.f_2(this);
            mAdView.setAdSize(e_2.g);
            mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            c.d.b.a.a.d_2 adRequest = new c.d.b.a.a.d_2.a_2()
                    .a();
            mAdView.a(adRequest);
            adContainer.addView(mAdView);

            c.d.b.a.a.i mInterstitialAd = new c.d.b.a.a.i(this);
            mInterstitialAd.a("YOUR_INTERSTITIAL_AD_UNIT_ID");
            mInterstitialAd.a(new AdCloseListener(this, mInterstitialAd));
            c.d.b.a.a.d_2 interstitialAdRequest = new c.d.b.a.a.d_2.a_2()
                    .a();
            mInterstitialAd.a.a(interstitialAdRequest.a);

            b52.d_4 = Throwable::printStackTrace;
        }

        try
        {
            viewModel.observeShareItems()
                    .b(d.a.y.b_2.a())
                    .a(d.a.y.b_2.a())
                    .a(new ShareItemsObserver(MainActivity.this));
        }
        catch (d.a.v.e_2 e)
        {
            Log.w("error", e);
        }
    }


    @Override
    public void onStart()
    {
        super.onStart();
        // This subscription is made on every start, not only on the first.
        viewModel.observeProfiles()
                .b(d.a.y.b_2.a())
                .a(d.a.t.a.a_2.a())
                .a(new ProfileCheckObserver(this));

        // The drawer's checked item is only re-synced with the bottom tab once some item has been
        // checked.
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

    public final void syncPushData(ArrayList<ShareItem> list, String lastTimeStamp)
    {
        // A null list fails here with "source is null" before any stream is built.
        d.a.x.b.b_2.a(list, "source is null");
        b52.a(new d.a.x.e.c.e_2(list)).a(item -> {
                    AppViewModel model = viewModel;
                    l source = emitter -> b52.a(this, item, model, emitter);
                    d.a.x.b.b_2.a(source, "source is null");
                    return b52.a(new d.a.x.e.c.b_2(source))
                            .a(1L)
                            .b(d.a.y.b_2.a())
                            .a(d.a.t.a.a_2.a());
                })
                .b(d.a.y.b_2.a())
                .a(d.a.t.a.a_2.a())
                .a(new d.a.n()
                {
                    public boolean hasError = false;

                    @Override
                    public void a(d.a.u.c_2 disposable)
                    {
                        viewModel.addDisposable(disposable);
                        // The flag is cleared at the start of every run, so an error from an
                        // earlier sync cannot block saving this one.
                        hasError = false;
                        ((HomeFragment) pagerAdapter.fragments[0]).onSyncStarted();
                        Toast.makeText(MainActivity.this, "New Data Available, Started syncing ...", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void a(Object o)
                    {
                        ShareItem shareItem = (ShareItem) o;
                    }

                    @Override
                    public void a(Throwable e)
                    {
                        Log.w("sync_error", e);
                        hasError = true;
                    }

                    @Override
                    public void a()
                    {
                        // last_push only advances when the whole sync ended without an error.
                        // Otherwise the next launch queries again from the older timestamp, and
                        // those items are fetched again.
                        if (!hasError)
                        {
                            SharedPreferences.Editor editor = MainActivity.this.getSharedPreferences("userData", Context.MODE_PRIVATE).edit();
                            editor.putString("last_push", lastTimeStamp);
                            editor.apply();
                        }
                        ((HomeFragment) pagerAdapter.fragments[0]).onSyncFinished();
                    }
                });
    }

    /**
     * This accepts a raw list and passes it straight to syncPushData.
     */
    public static void requestSync(MainActivity activity, ArrayList list, String lastTimeStamp)
    {
        activity.syncPushData(list, lastTimeStamp);
    }

    @Override
    public boolean a(MenuItem item)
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
                b52.d(this);
                break;
            case R.id.nav_rate:
                b52.c(this);
                break;
            case R.id.nav_contact:
                b52.b(this);
                break;
            case R.id.nav_about:
                b52.a(this);
                break;
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes after any item, including ones that open another screen.
        drawer.a(GravityCompat.START);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // When request 5555 returns OK, the activity starts a fresh copy of itself and finishes,
        // which rebuilds all of its state.
        if (requestCode == 5555 && resultCode == RESULT_OK)
        {
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        // Both fields are assigned inside the background task and may be unset if it has not run
        // yet, so each is checked before the listener is removed.
        if (imagesListener != null && imagesReference != null)
            imagesReference.b(imagesListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.action_settings)
        {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        }
        else if (id == R.id.action_share)
        {
            b52.d(this);
            return true;
        }
        else if (id == R.id.action_rate)
        {
            b52.c(this);
            return true;
        }
        else if (id == R.id.action_contact)
        {
            b52.b(this);
            return true;
        }
        else if (id == R.id.action_about)
        {
            b52.a(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
