/*
 * First step of saving a new profile, run after the picture has been written. It checks that the
 * received Uri names an existing file, builds a ProfileEntity from the form and imageName, and
 * passes it to insertProfile with a ProfileIdObserver, which then loads the profile back through
 * ProfileFetchObserver. A missing file shows the save error and stops the chain.
 */
package app.profile;

import android.net.Uri;

import app.storage.ProfileEntity;

import com.zennerel.politicalbanners.AddProfileActivity;

import d.a.r;
import d.a.t.a.a_2;
import d.a.u.c_2;
import d.a.y.b_2;

import java.io.File;

public class SaveProfileObserver implements r
{
    public final AddProfileActivity activity;
    public final String imageName;

    public SaveProfileObserver(AddProfileActivity activity, String imageName) {
        this.activity = activity;
        this.imageName = imageName;
    }

    @Override
    public void a(c_2 d) {
        activity.viewModel.addDisposable(d);
    }

    @Override
    public void a(Object o) {
        Uri file = (Uri) o;
        if (!new File(file.getPath()).exists()){
            AddProfileActivity.showSaveErrorFor(activity);
            return;
        }
        // The three required texts go into the constructor as typed, even when empty, together
        // with the picture name given to this observer.
        ProfileEntity profile = new ProfileEntity(activity.firstNameInput.getText().toString(),
                activity.lastNameInput.getText().toString(),
                activity.designationInput.getText().toString(), imageName);
        // An optional field is set only when its input is non-empty; otherwise it keeps whatever
        // the ProfileEntity constructor gave it.
        if(activity.detailInput.getText().length()>0)
        {
            profile.designationLine02 = activity.detailInput.getText().toString();
        }
        if(activity.facebookInput.getText().length()>0)
        {
            profile.facebookId = activity.facebookInput.getText().toString();
        }
        if(activity.twitterInput.getText().length()>0)
        {
            profile.twitterId = activity.twitterInput.getText().toString();
        }
        if(activity.instagramInput.getText().length()>0)
        {
            profile.instagramId = activity.instagramInput.getText().toString();
        }
        if(activity.whatsappInput.getText().length()>0)
        {
            profile.whatsappId = activity.whatsappInput.getText().toString();
        }
        activity.viewModel.insertProfile(profile).b(b_2.a()).a(a_2.a()).a(new ProfileIdObserver(this));
    }

    /**
     * A failed picture save shows the save error, as an update does.
     */
    @Override
    public void a(Throwable e) {
        AddProfileActivity.showSaveErrorFor(activity);
    }
}
