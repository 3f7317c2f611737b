/*
 * Handles the outcome of a profile deletion started from ProfilesFragment.showDeleteDialog. The
 * handle passed to the c_2 overload goes to the fragment's view model. Success shows a toast, then
 * either opens AddProfileActivity and clears the saved and in-memory profile id, or asks the host
 * to refresh the list. Failure only shows a toast.
 */
package app.politics.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.zennerel.politicalbanners.AddProfileActivity;
import com.zennerel.politicalbanners.MainActivity;

import d.a.r;
import d.a.u.c_2;

import java.util.Objects;

public class DeleteProfileCallback implements r {
    private final ProfilesFragment fragment;
    /**
     * True when the adapter held a single profile at the moment Delete was pressed; it chooses the
     * success branch.
     */
    private final boolean wasActive;

    public DeleteProfileCallback(ProfilesFragment fragment, boolean wasActive) {
        this.fragment = fragment;
        this.wasActive = wasActive;
    }

    @Override
    public void a(c_2 d) {
        fragment.viewModel.addDisposable(d);
    }

    @Override
    public void a(Object result) {
        Toast.makeText(fragment.getContext(), "Successfully deleted profile ", Toast.LENGTH_SHORT).show();
        // Hands an AddProfileActivity intent to fragment.startActivity. It then resets the saved id to -1, the
        // value HomeFragment reads as "no profile selected".
        if (wasActive) {
            Intent intent = new Intent(fragment.getContext(), AddProfileActivity.class);
            fragment.startActivity(intent);
            MainActivity.currentProfileId = -1;
            // requireNonNull throws here if getContext() is null when the delete finishes.
            SharedPreferences.Editor editor = Objects.requireNonNull(fragment.getContext()).getSharedPreferences("userData", Context.MODE_PRIVATE).edit();
            editor.putInt("current_profile_id", -1);
            editor.apply();
        }
        else {
            // Reached when two or more profiles were listed, so the host is told the list changed.
            fragment.listener.onProfileListChanged();
        }
    }

    @Override
    public void a(Throwable e) {
        Toast.makeText(fragment.getContext(), "Error deleting profile", Toast.LENGTH_SHORT).show();
    }
}
