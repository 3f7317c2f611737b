/*
 * Final step of saving a new profile: stores the received ProfileEntity in AddProfileActivity's
 * static profileData and calls showSaveResult with false. An error finishes the activity, which is
 * reached through ProfileIdObserver and SaveProfileObserver.
 */
package app.profile;

import app.storage.ProfileEntity;

import com.zennerel.politicalbanners.AddProfileActivity;

import d.a.r;
import d.a.u.c_2;

public class ProfileFetchObserver implements r
{
    public final ProfileIdObserver parent;

    public ProfileFetchObserver(ProfileIdObserver parent) {
        this.parent = parent;
    }

    @Override
    public void a(c_2 d) {
        parent.parent.activity.viewModel.addDisposable(d);
    }

    @Override
    public void a(Object o) {
        AddProfileActivity.profileData = (ProfileEntity) o;
        AddProfileActivity.showSaveResult(parent.parent.activity, false);
    }

    @Override
    public void a(Throwable e) {
        parent.parent.activity.finish();
    }
}
