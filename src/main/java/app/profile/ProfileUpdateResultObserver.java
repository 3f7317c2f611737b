/*
 * Takes the outcome of a profile update for its parent ProfileUpdateObserver. a(c_2) hands its
 * argument to the activity's view model through addDisposable. On success the emitted value is
 * ignored: parent.profile becomes AddProfileActivity.profileData and a saved result is reported.
 * On failure the save error is shown.
 */
package app.profile;

import com.zennerel.politicalbanners.AddProfileActivity;

import d.a.r;
import d.a.u.c_2;

/**
 * Runs after an update: it publishes the already edited profile and reports with true.
 */
public class ProfileUpdateResultObserver implements r
{
    public final ProfileUpdateObserver parent;

    public ProfileUpdateResultObserver(ProfileUpdateObserver parent) {
        this.parent = parent;
    }

    @Override
    public void a(c_2 d) {
        parent.activity.viewModel.addDisposable(d);
    }

    @Override
    public void a(Object o) {
        AddProfileActivity.profileData = parent.profile;
        AddProfileActivity.showSaveResult(parent.activity, true);
    }

    @Override
    public void a(Throwable e) {
        AddProfileActivity.showSaveErrorFor(parent.activity);
    }
}
