/*
 * Middle step of saving a new profile: when insertProfile delivers its value, which is not read,
 * it requests getLatestProfile and hands that chain a ProfileFetchObserver. An insert error shows
 * AddProfileActivity's save error.
 */
package app.profile;

import com.zennerel.politicalbanners.AddProfileActivity;

import d.a.r;
import d.a.t.a.a_2;
import d.a.u.c_2;
import d.a.y.b_2;

public class ProfileIdObserver implements r
{
    public final SaveProfileObserver parent;

    public ProfileIdObserver(SaveProfileObserver parent) {
        this.parent = parent;
    }

    @Override
    public void a(c_2 d) {
        parent.activity.viewModel.addDisposable(d);
    }

    @Override
    public void a(Object o) {
        // Profile inserted: load it back
        parent.activity.viewModel.getLatestProfile().b(b_2.a()).a(a_2.a()).a(new ProfileFetchObserver(this));
    }

    @Override
    public void a(Throwable e) {
        AddProfileActivity.showSaveErrorFor(parent.activity);
    }
}
