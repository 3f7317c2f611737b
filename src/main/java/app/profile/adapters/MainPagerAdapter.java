package app.profile.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import b.l.a.j;
import b.l.a.q;

import app.politics.ui.HomeFragment;
import app.politics.ui.ProfilesFragment;
import app.politics.ui.UploadFragment;

public class MainPagerAdapter extends q {

    /**
     * One instance of each fragment is built with the adapter and kept for its lifetime, in the
     * order Home, Profiles, Upload.
     */
    public final Fragment[] fragments = new Fragment[]{
            new HomeFragment(),
            new ProfilesFragment(),
            new UploadFragment()
    };

    public MainPagerAdapter(@NonNull j fm) {
        super(fm, 1);
    }
}
