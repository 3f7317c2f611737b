/*
 * Receives the profile HomeFragment.onCreateView loads by its saved id, registers its handle with
 * the fragment's view model and passes the profile to selectProfile; errors produce no message.
 */
package app.politics.ui;

import app.storage.ProfileEntity;

import d.a.r;
import d.a.u.c_2;

public class ProfileLoadCallback implements r {
    private final HomeFragment owner;

    public ProfileLoadCallback(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(c_2 d) {
        owner.viewModel.addDisposable(d);
    }

    @Override
    public void a(Object result) {
        ProfileEntity profile = (ProfileEntity) result;
        owner.selectProfile(profile);
    }

    @Override
    public void a(Throwable e) {

    }
}
