/*
 * Checks the long value it receives for the main activity: zero or below starts AddProfileActivity
 * for a result with request code 5555, and any positive value does nothing. An error shows a short
 * toast and prints the stack trace.
 */
package app.profile;

import android.content.Intent;
import android.widget.Toast;

import com.zennerel.politicalbanners.AddProfileActivity;
import com.zennerel.politicalbanners.MainActivity;

import d.a.r;
import d.a.u.c_2;

public class ProfileCheckObserver implements r
{
    public final MainActivity activity;

    public ProfileCheckObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c_2 d) {
        activity.viewModel.addDisposable(d);
    }

    @Override
    public void a(Object o) {
        // No saved profile yet: ask the user to create one
        if(((long)o)<=0)
        {
            // The started activity's result returns to MainActivity under code 5555.
            Intent intent = new Intent(activity, AddProfileActivity.class);
            activity.startActivityForResult(intent, 5555);
        }
    }

    @Override
    public void a(Throwable e) {
        Toast.makeText(activity, "Error Occurred", Toast.LENGTH_SHORT).show();
        e.printStackTrace();
    }
}
