/*
 * Holds the HomeFragment it serves; loadImages sets it as each new ShareAdapter's listener.
 */
package app.politics.ui;

import app.profile.adapters.ShareAdapter;

public class HomeImageCallback implements ShareAdapter.OnShareClickListener {
    public final HomeFragment home;

    public HomeImageCallback(HomeFragment home) {
        this.home = home;
    }
}
