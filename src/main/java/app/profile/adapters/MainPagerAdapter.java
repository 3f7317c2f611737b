/*
 * Supplies the main screen's three pages, home, profiles and upload, from an array filled once per
 * adapter, so getItem returns the same fragment for a position each time instead of creating a new
 * one. Only the visible page is resumed, per BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package app.profile.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.politics.ui.HomeFragment;
import app.politics.ui.ProfilesFragment;
import app.politics.ui.UploadFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public final Fragment[] fragments = new Fragment[]{
            new HomeFragment(),
            new ProfilesFragment(),
            new UploadFragment()
    };

    public MainPagerAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Positions must lie in 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
