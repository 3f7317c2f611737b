/*
 * Lists the stored profiles and lets the user add, edit, delete or select one. onCreateView
 * subscribes to viewModel.getAllProfiles and builds a new ProfileAdapter each time the list
 * callback fires. The static dialog helpers look profiles up by adapter position when their button
 * is pressed. Selecting goes through activateProfile, deleting hands the result to
 * DeleteProfileCallback, and editing the active profile comes back through onActivityResult with
 * request code 1812. The host learns of changes through ProfilesListener.
 */
package app.politics.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.k.l;

import app.profile.adapters.ProfileAdapter;
import app.storage.AppViewModel;
import app.storage.ProfileEntity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennerel.politicalbanners.AddProfileActivity;
import com.zennerel.politicalbanners.MainActivity;
import com.politicals.politicalposts.R;

import d.a.f_2;
import d.a.t.a.a_2;
import d.a.y.b_2;

import java.util.List;
import java.util.Objects;

/**
 * Shows a list of all saved profiles and
 * allow basic management of profiles
 */
public class ProfilesFragment extends Fragment {
    /**
     * Package-private so DeleteProfileCallback can call onProfileListChanged; cleared in onDetach.
     */
    ProfilesListener listener;
    private RecyclerView recyclerView;
    /**
     * Package-private so DeleteProfileCallback and the static dialog helpers can reach it.
     */
    AppViewModel viewModel;
    /**
     * Null until the first profile list arrives; the dialogs index into its profiles list.
     */
    private ProfileAdapter profileAdapter;
    private TextView titleText;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement ProfilesListener, or attaching fails with a RuntimeException.
        if (context instanceof ProfilesListener) {
            listener = (ProfilesListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ProfilesListener");
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        // The adapter exists only once the list has arrived, hence the null check.
        if (profileAdapter != null) {
            profileAdapter.disposables.a();
        }
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment through the application-backed factory, as in HomeFragment.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(AppViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profiles, container, false);
        recyclerView = view.findViewById(R.id.recycler_profile);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        titleText = view.findViewById(R.id.textView2);

        FloatingActionButton fab = view.findViewById(R.id.floatingActionButton);
        fab.setOnClickListener(v -> {
            // Opens AddProfileActivity without extras; the edit dialog sets isEdit and the profile
            // id instead.
            startActivity(new Intent(getContext(), AddProfileActivity.class));
        });

        viewModel.getAllProfiles()
                .b(b_2.a())
                .a(a_2.a())
                .a()
                .a(new f_2() {
                    @Override
                    public void a(Object o) {
                        List<ProfileEntity> list = (List<ProfileEntity>) o;
                        // A fresh adapter replaces the old one on each callback, so dialog
                        // positions index the latest list.
                        profileAdapter = new ProfileAdapter(getContext(), list);
                        profileAdapter.listener = new ProfileItemCallback(ProfilesFragment.this);
                        recyclerView.setAdapter(profileAdapter);
                    }

                    @Override
                    public void a(e.a.c_2 d) {
                        viewModel.addSubscription(d);
                        d.a(Long.MAX_VALUE);
                    }

                    @Override
                    public void a() {

                    }

                    @Override
                    public void a(Throwable e) {
                        // List errors are only logged; the recycler keeps whatever adapter it had.
                        e.printStackTrace();
                    }
                });

        // updateTitle reads activeProfile's fields without a null check, so the title is set only
        // when a profile is active.
        if (MainActivity.activeProfile != null)
            updateTitle();
        return view;
    }

    /**
     * Offers editing the profile at position; the fragment is passed in because the method is
     * static.
     */
    public static void showEditDialog(ProfilesFragment fragment, int position) {
        l.a_2 builder = new l.a_2(Objects.requireNonNull(fragment.getContext()));
        builder.a(R.drawable.ic_edit_black_24dp);
        // dialog params: title, message, positive and negative buttons, cancelable
        l.b_2 params = builder.a;
        params.f = "Edit Profile";
        params.h = "Do you want to edit profile?";
        DialogInterface.OnClickListener editListener = (dialog, which) -> {
            // The profile is looked up when Edit is pressed, from whatever adapter is current
            // then.
            ProfileEntity profile = fragment.profileAdapter.profiles.get(position);

            Intent intent = new Intent(fragment.getContext(), AddProfileActivity.class);
            intent.putExtra("isEdit", true);
            intent.putExtra("id", profile.rowId);

            // Only the active profile's edit comes back through onActivityResult. Other edits
            // start without a request code.
            if (MainActivity.currentProfileId == profile.rowId) {
                // onActivityResult matches this request code to re-activate the profile after a
                // successful edit.
                fragment.startActivityForResult(intent, 1812);
            }
            else {
                fragment.startActivity(intent);
            }
        };
        params.i = "Edit";
        params.k = editListener;
        params.l = "Cancel";
        params.n = null;
        params.r = true;
        builder.b();
    }

    public void updateTitle() {
        // titleText is null until onCreateView runs, in which case the call does nothing;
        // MainActivity.activeProfile must be set.
        if (titleText != null)
            titleText.setText(MainActivity.activeProfile.firstName+" "+MainActivity.activeProfile.lastName);
    }

    /**
     * The position is read when Delete is pressed. wasActive is true only when getItemCount()
     * returns 1 at that moment.
     */
    public static void showDeleteDialog(ProfilesFragment fragment, int position) {
        l.a_2 builder = new l.a_2(Objects.requireNonNull(fragment.getContext()));
        builder.a(R.drawable.ic_delete_black_24dp);
        l.b_2 params = builder.a;
        params.f = "Delete Profile";
        params.h = "Do you want to delete profile?";
        DialogInterface.OnClickListener deleteListener = (dialog, which) -> {
            ProfileEntity profile = fragment.profileAdapter.profiles.get(position);
            // For example, with three listed profiles this is false and DeleteProfileCallback only
            // tells the host; with one it is true and the callback opens AddProfileActivity and
            // clears the saved id.
            boolean wasActive = fragment.profileAdapter.getItemCount() == 1;
            fragment.viewModel.deleteProfile(profile)
                    .b(b_2.a())
                    .a(a_2.a())
                    .a(new DeleteProfileCallback(fragment, wasActive));
        };
        params.i = "Delete";
        params.k = deleteListener;
        params.l = "Cancel";
        params.n = null;
        params.r = true;
        builder.b();
    }

    /**
     * Select calls activateProfile with the profile found at position when the button is pressed.
     */
    public static void showSelectDialog(ProfilesFragment fragment, int position) {
        l.a_2 builder = new l.a_2(Objects.requireNonNull(fragment.getContext()));
        l.b_2 params = builder.a;
        params.f = "Select Profile";
        params.h = "Do you want to select this profile?";
        DialogInterface.OnClickListener selectListener = (dialog, which) -> {
            ProfileEntity profile = fragment.profileAdapter.profiles.get(position);
            fragment.activateProfile(profile);
        };
        params.i = "Select";
        params.k = selectListener;
        params.l = "Cancel";
        params.n = null;
        params.r = true;
        builder.b();
    }

    /**
     * Saves the id under the same keys HomeFragment reads, then updates the shared state, the
     * title and the host, in that order. Unlike HomeFragment.selectProfile, this throws if getContext() is
     * null.
     */
    private void activateProfile(ProfileEntity profile) {
        SharedPreferences.Editor editor = Objects.requireNonNull(getContext()).getSharedPreferences("userData", Context.MODE_PRIVATE).edit();
        editor.putInt("current_profile_id", profile.rowId);
        // apply() writes in the background; the in-memory fields below are set right away and do
        // not wait for it.
        editor.apply();
        MainActivity.currentProfileId = profile.rowId;
        MainActivity.activeProfile = profile;
        updateTitle();
        // The host hears last, once MainActivity's fields and the title already show the new
        // profile.
        listener.onActiveProfileChanged();
    }

    /**
     * Only an OK result for request code 1812 re-activates whatever MainActivity.activeProfile holds
     * at that point.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1812) {
            if (resultCode == Activity.RESULT_OK) {
                // MainActivity.activeProfile must be non-null here, since activateProfile reads
                // its rowId; its id is saved again and the host notified.
                activateProfile(MainActivity.activeProfile);
            }
        }
    }


    /**
     * Host contract: onActiveProfileChanged comes from activateProfile, and onProfileListChanged
     * from DeleteProfileCallback when more than one profile was listed.
     */
    public interface ProfilesListener {
        void onActiveProfileChanged();

        void onProfileListChanged();
    }
}
