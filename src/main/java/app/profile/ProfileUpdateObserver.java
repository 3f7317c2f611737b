/*
 * Updates an existing profile after its picture has been written. The received Uri must name an
 * existing file; otherwise the save error is shown and nothing is stored. The form's texts are
 * then copied onto the profile given to the constructor, and updateProfile's chain is handed a
 * ProfileUpdateResultObserver built on this object. Any error also shows the save error.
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

public class ProfileUpdateObserver implements r
{
    public final AddProfileActivity activity;
    public final ProfileEntity profile;

    public ProfileUpdateObserver(AddProfileActivity activity, ProfileEntity profile) {
        this.activity = activity;
        this.profile = profile;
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
            // The first name, last name and first designation line are overwritten
            // unconditionally, empty text included.
            profile.firstName = activity.firstNameInput.getText().toString();
            profile.lastName = activity.lastNameInput.getText().toString();
            profile.designationLine01 = activity.designationInput.getText().toString();
            // Each optional field is written only when its input is non-empty, so emptying an
            // input keeps the stored value; for example, an empty Twitter input leaves the
            // previous twitterId in place.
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
        activity.viewModel.updateProfile(profile).b(b_2.a()).a(a_2.a()).a(new ProfileUpdateResultObserver(this));
    }

    @Override
    public void a(Throwable e) {
        AddProfileActivity.showSaveErrorFor(activity);
    }
}
