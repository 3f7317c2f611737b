/*
 * Drives the home screen. onCreateView reads the saved profile id from the "userData" preferences
 * and loads that profile; when none is saved, it loads the first profile if the count is above
 * zero. Either result reaches selectProfile, which fills MainActivity's static profile fields and
 * tells the host. loadImages fetches recent share items, renders each on a background thread into
 * a PNG under files/public_folder and feeds them one at a time into a ShareAdapter. The static
 * downloading flag makes a load pass stop early, and imagesWanted defers a load until both the
 * view and a profile exist.
 */
package app.politics.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.k.l;

import app.profile.adapters.ShareAdapter;
import c.f.a.database.ImageRenderer;
import app.storage.AppViewModel;
import app.storage.ProfileEntity;
import app.storage.ShareItem;

import com.zennerel.politicalbanners.MainActivity;
import com.politicals.politicalposts.R;

import d.a.r;
import d.a.t.a.a_2;
import d.a.u.c_2;
import d.a.y.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Home screen fragment
 */
public class HomeFragment extends Fragment {

    /**
     * Host activity, cast in onAttach and cleared in onDetach; selectProfile calls it on every
     * profile choice.
     */
    private HomeListener listener;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Replaced by each load pass that renders its first image; later images of the same pass are
     * appended to its shares list.
     */
    public ShareAdapter imageAdapter;
    /**
     * Static, so the flag is shared by every HomeFragment instance and outlives view recreation;
     * onDownloadStarted and onDownloadFinished are its only writers.
     */
    private static boolean downloading = false;
    /**
     * Package-private so HomeLoadCallback and ProfileLoadCallback can register their handles
     * through addDisposable.
     */
    AppViewModel viewModel;
    private TextView statusText;
    /**
     * Set when loadImages came before a profile was selected; selectProfile then loads them.
     */
    private boolean imagesWanted;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement HomeListener; any other context makes attaching fail with a
        // RuntimeException naming it.
        if (context instanceof HomeListener) {
            listener = (HomeListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement HomeListener");
        }
    }

    /**
     * Drops the host reference taken in onAttach(Context).
     */
    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment through the application-backed factory; onCreateView relies on
        // it already being set.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(AppViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        progressBar = view.findViewById(R.id.progressBar2);
        statusText = view.findViewById(R.id.tv_first_time);
        recyclerView = view.findViewById(R.id.home_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Runs after the findViewById calls because showProgress touches progressBar and
        // recyclerView; the list stays hidden until a load pass shows it.
        showProgress();
        // With no context nothing is loaded and the progress bar stays visible.
        if (getContext() != null) {
            // A missing key yields -1, meaning no profile is saved; the value is copied into
            // MainActivity.currentProfileId before any load starts.
            MainActivity.currentProfileId = getContext().getSharedPreferences("userData", Context.MODE_PRIVATE).getInt("current_profile_id", -1);
            if (MainActivity.currentProfileId != -1) {
                // A saved id loads that profile, and ProfileLoadCallback hands the result to
                // selectProfile.
                viewModel.getProfileById(MainActivity.currentProfileId)
                        .b(b_2.a())
                        .a(a_2.a())
                        .a(new ProfileLoadCallback(this))
                        ;
            }
            else {
                // Without a saved id, fall back to the first stored profile, if there is one.
                loadProfiles();
            }
        }
        return view;
    }

    /**
     * Updates the shared MainActivity state and tells the host before saving. If getContext() is null, the
     * in-memory choice still holds but the saved id is left unchanged.
     */
    void selectProfile(ProfileEntity profile) {
        MainActivity.currentProfileId = profile.rowId;
        MainActivity.activeProfile = profile;
        // The host is told before any images load, so it already sees MainActivity.activeProfile
        // set.
        listener.onProfileChanged();
        if (imagesWanted) {
            // A deferred loadImages call runs now; it still needs progressBar, so without the view
            // the flag simply stays set.
            loadImages();
        }
        if (getContext() == null) {
            return;
        }
        SharedPreferences.Editor editor = getContext().getSharedPreferences("userData", Context.MODE_PRIVATE).edit();
        editor.putInt("current_profile_id", profile.rowId);
        editor.apply();
    }

    public void loadProfiles() {
        viewModel.getProfileCount()
                .b(b_2.a())
                .a(a_2.a())
                .a(new r() {
                    @Override
                    public void a(c_2 disposable) {
                        viewModel.addDisposable(disposable);
                    }

                    @Override
                    public void a(Object o) {
                        // The count arrives as a boxed long; at zero nothing is selected, so no
                        // images load and the progress bar stays up.
                        if ((long) o > 0) {
                            // HomeLoadCallback passes this profile to selectProfile, the same end
                            // point as a saved id.
                            viewModel.getFirstProfile()
                                    .b(b_2.a())
                                    .a(a_2.a())
                                    .a(new HomeLoadCallback(HomeFragment.this))
                                    ;
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        // A failed count query only toasts and logs; no retry is offered.
                        Toast.makeText(getContext(), "Error Occurred", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                });
    }

    public void onDownloadStarted() {
        // A load pass that reaches its item list while this is set stops at the status text
        // instead of rendering.
        downloading = true;
        showProgress();
        statusText.setText("Downloading new images... !\nPlease wait");
    }

    public void onDownloadFinished() {
        downloading = false;
        // The flag is cleared first so the new pass renders; if no profile or view exists yet,
        // loadImages only sets imagesWanted.
        loadImages();
    }

    public static boolean isDownloading() {
        return downloading;
    }

    /**
     * progressBar is set only by onCreateView, so null means the view hasn't been
     * built yet. Without a selected profile there is nothing to render with.
     */
    public void loadImages() {
        if (MainActivity.activeProfile == null || progressBar == null) {
            imagesWanted = true;
            return;
        }
        // Cleared before querying so a later selectProfile does not start a second pass for this
        // request.
        imagesWanted = false;
        showProgress();
        viewModel.getRecentShareItems()
                .b(b_2.a())
                .a(a_2.a())
                .a(new r() {
                    @Override
                    public void a(c_2 disposable) {
                        viewModel.addDisposable(disposable);
                    }

                    @Override
                    public void a(Object o) {
                        List<ShareItem> list = (List<ShareItem>) o;
                        // An empty result skips rendering and only shows the status text, leaving
                        // the progress bar visible.
                        if (list.size() > 0) {
                            List<ShareItem> shownItems;
                            if (isDownloading()) {
                                statusText.setText("Downloading new images... !\nPlease wait");
                                // Nothing renders during a download; onDownloadFinished starts a
                                // fresh pass afterwards.
                                return;
                            } else {
                                statusText.setText("Processing images... !\nPlease wait");
                                statusText.setVisibility(View.VISIBLE);
                            }
                            // requireNonNull throws if the fragment has lost its context by the
                            // time results arrive.
                            File publicFolder = new File(Objects.requireNonNull(getContext()).getFilesDir(), "public_folder");
                            // If the folder neither exists nor can be created, nothing renders and
                            // the progress bar stays visible.
                            if (publicFolder.exists() || publicFolder.mkdirs()) {
                                // Collects this pass's items and is given to the ShareAdapter
                                // created for the first rendered image.
                                shownItems = new ArrayList<>();
                                // Rendering runs off the main thread. Only the adapter and view
                                // updates are posted back through getActivity().runOnUiThread.
                                AsyncTask.execute(() -> {
                                    // Checked once before the loop; each item calls getActivity()
                                    // again later to post its update.
                                    if (getActivity() == null)
                                        return;
                                    int count = 0;
                                    for (ShareItem item : list) {
                                        try {
                                            // Each rendered file is named rvi_<pushId>.png, and an
                                            // existing one is deleted first so the new render
                                            // replaces it.
                                            File pubImage = new File(publicFolder, "rvi_" + item.pushId + ".png");
                                            if (pubImage.exists()) {
                                                if (!pubImage.delete()) {
                                                    return;
                                                }
                                            }
                                            // The source image is
                                            // files/ShareItemImages/<pushId>.jpeg, drawn together
                                            // with the item and the active profile.
                                            Bitmap img = ImageRenderer.render(new File(getContext().getFilesDir()+"/ShareItemImages/"+item.pushId+".jpeg").getAbsolutePath(), item, getContext(), MainActivity.activeProfile);
                                            try (FileOutputStream fileOutputStream = new FileOutputStream(pubImage)) {
                                                img.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                                fileOutputStream.flush();
                                            }
                                            // count changes inside the loop, so its current value
                                            // is copied for the posted lambda, which can only
                                            // capture effectively final locals.
                                            int finalCount = count;
                                            // the first rendered image creates the adapter, later ones are appended to it
                                            getActivity().runOnUiThread(() -> {
                                                if (finalCount == 0) {
                                                    shownItems.add(item);
                                                    imageAdapter = new ShareAdapter(getContext(), shownItems);
                                                    imageAdapter.listener = new HomeImageCallback(HomeFragment.this);
                                                    recyclerView.setAdapter(imageAdapter);
                                                    // If a download began while rendering, the progress
                                                    // bar stays and the download text shows instead of
                                                    // the list.
                                                    if (downloading)
                                                        statusText.setText("Downloading new images... !\nPlease wait");
                                                    else {
                                                        progressBar.setVisibility(View.INVISIBLE);
                                                        recyclerView.setVisibility(View.VISIBLE);
                                                        statusText.setVisibility(View.INVISIBLE);
                                                    }
                                                } else {
                                                    imageAdapter.shares.add(item);
                                                    // After appending, the new item sits at the end;
                                                    // with three shares it is position 2, the single
                                                    // inserted row.
                                                    int position = imageAdapter.shares.size() - 1;
                                                    imageAdapter.notifyItemRangeInserted(position, 1);
                                                }
                                            });

                                            // The posted update uses only item, so the bitmap can
                                            // be freed right after writing, before the next
                                            // render.
                                            if (!img.isRecycled()) {
                                                img.recycle();
                                            }
                                            // count rises only after a successful write. If the
                                            // first item throws, count is still 0 for the second,
                                            // so the second creates the adapter and a third is
                                            // appended at position 1.
                                            count++;
                                        } catch (Exception e) {
                                            // An exception skips only the current item; the loop
                                            // carries on with the next.
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                        else {
                            statusText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        // On a query error, requireNonNull throws if the context is gone;
                        // otherwise a dialog offers Retry, which reruns loadImages from the start.
                        l.a_2 builder = new l.a_2(Objects.requireNonNull(getContext()));
                        // dialog params: title, message, positive and negative buttons, cancelable
                        l.b_2 params = builder.a;
                        params.f = "Error Setting data";
                        params.h = "Do you want to retry?";
                        DialogInterface.OnClickListener retryListener = (dialog, which) -> loadImages();
                        params.i = "Retry";
                        params.k = retryListener;
                        params.l = "Close";
                        params.n = null;
                        params.r = true;
                        builder.b();
                    }
                })
                ;
    }

    /**
     * Hides the list behind the progress bar; valid only after onCreateView has assigned both
     * views.
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Implemented by the host activity; selectProfile calls onProfileChanged after each profile
     * choice.
     */
    public interface HomeListener {
        void onProfileChanged();
    }
}
