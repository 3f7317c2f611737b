/*
 * Receives the first stored profile that HomeFragment.loadProfiles requests, registers its handle
 * with the fragment's view model and passes the profile to selectProfile; an error shows a long
 * "Error Loading Data" toast.
 */
package app.politics.ui;

import android.widget.Toast;

import app.storage.ProfileEntity;

import d.a.r;
import d.a.u.c_2;

public class HomeLoadCallback implements r {
    private final HomeFragment owner;

    public HomeLoadCallback(HomeFragment owner) {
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
        Toast.makeText(owner.getContext(), "Error Loading Data", Toast.LENGTH_LONG).show();
    }
}
