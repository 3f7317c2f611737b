/*
 * Holds the ProfilesFragment it serves and is set as the listener of each ProfileAdapter that
 * fragment builds.
 */
package app.politics.ui;

import app.profile.adapters.ProfileAdapter;

public class ProfileItemCallback implements ProfileAdapter.OnProfileClickListener {
    public final ProfilesFragment owner;

    public ProfileItemCallback(ProfilesFragment owner) {
        this.owner = owner;
    }
}
