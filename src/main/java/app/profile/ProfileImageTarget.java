/*
 * Takes a picture bitmap for AddProfileActivity, scales it to 200 by 200 pixels with filtering,
 * keeps that square in the static croppedBitmap and shows a rounded copy in the profile image
 * view. Success and error both hide the crop button and crop image view; an error also shows a
 * toast.
 */
package app.profile;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.zennerel.politicalbanners.AppHelpers;
import c.e.a.f.b_2;

import com.zennerel.politicalbanners.AddProfileActivity;

public class ProfileImageTarget implements b_2
{
    public final AddProfileActivity activity;

    public ProfileImageTarget(AddProfileActivity activity) {
        this.activity = activity;
    }

    public void a(Bitmap bitmap) {
        AddProfileActivity.croppedBitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        activity.profileImageView.setImageBitmap(AppHelpers.roundBitmap(AddProfileActivity.croppedBitmap));
        activity.cropButton.setVisibility(View.GONE);
        activity.cropImageView.setVisibility(View.GONE);
    }

    @Override
    public void a(Throwable e) {
        Toast.makeText(activity, "Error setting profile picture", Toast.LENGTH_SHORT).show();
        activity.cropButton.setVisibility(View.GONE);
        activity.cropImageView.setVisibility(View.GONE);
    }

}
