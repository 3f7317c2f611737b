/*
 * Binds a list of ProfileEntity objects to cards in a RecyclerView. Each card shows the name, the
 * designation lines and a rounded picture, decoded from the app's ProfileImages folder and
 * delivered through CardImageObserver, which records its handle in disposables. Each view holder
 * sends its edit, delete and select taps to ProfilesFragment, passing the fragment taken from the
 * listener and the card's current position.
 */
package app.profile.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennerel.politicalbanners.AppHelpers;
import app.politics.ui.ProfileItemCallback;
import app.politics.ui.ProfilesFragment;

import app.storage.ProfileEntity;

import com.politicals.politicalposts.R;

import d.a.p;
import d.a.s;

import java.io.File;
import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {

    public Context context;
    public List<ProfileEntity> profiles;
    public OnProfileClickListener listener;
    /**
     * Holds the handles of the picture loads started in onBindViewHolder; CardImageObserver adds
     * each one.
     */
    public d.a.u.b_2 disposables = new d.a.u.b_2();

    /**
     * Has no methods; the holder casts it to ProfileItemCallback to reach the owning fragment, so
     * listener must be of that type.
     */
    public interface OnProfileClickListener{};

    public ProfileAdapter(Context context, List<ProfileEntity> profiles) {
        this.context = context;
        this.profiles = profiles;
    }

    @NonNull
    @Override
    public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_profile, parent, false);
        // listener is read when a holder is created, so it has to be set before the first cards
        // are made; a holder built while it is null ignores every tap.
        return new ProfileViewHolder(v, listener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ProfileViewHolder viewHolder, int index) {
        ProfileEntity profile = profiles.get(index);
        viewHolder.name.setText(profile.firstName + " " + profile.lastName);
        // Without a second line, only line one shows; with lines "Mayor" and "Ward 5", the text
        // reads "Mayor Ward 5".
        viewHolder.designation.setText((profile.designationLine02 == null)?profile.designationLine01:profile.designationLine01+" "+profile.designationLine02);
        // A recycled card drops the picture of the profile it showed before.
        viewHolder.image.setImageDrawable(null);
        // Decode the profile picture off the main thread
        p.a((s<Object>) e -> {
            if(!e.g()){
                // profileImageId is taken as a file name inside ProfileImages under the app's
                // files directory.
                File imgFile = new File(context.getFilesDir() + "/ProfileImages", profile.profileImageId);
                // A decode error is only printed and nothing is emitted, so the card stays
                // without a picture.
                try{
                    e.a(AppHelpers.roundBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath())));

                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }).a(d.a.t.a.a_2.a()).b(d.a.y.b_2.a()).a(new CardImageObserver(this, viewHolder));
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    /**
     * Holder for one card; it wires the edit, delete and select buttons once, when created, and
     * finds the card's position at tap time.
     */
    public static class ProfileViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView designation;

        public ProfileViewHolder(@NonNull View itemView, final OnProfileClickListener listener) {
            super(itemView);
            ImageView edit = itemView.findViewById(R.id.p_edit);
            ImageView delete = itemView.findViewById(R.id.p_delete);
            Button select = itemView.findViewById(R.id.p_select);
            image = itemView.findViewById(R.id.p_image);
            name = itemView.findViewById(R.id.p_name);
            designation = itemView.findViewById(R.id.p_designation);
            edit.setOnClickListener(v -> {
                if (listener != null) {
                    // getAdapterPosition gives the card's current place and returns NO_POSITION
                    // while the card is being removed or rebound, so such taps are dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ProfilesFragment.showEditDialog(((ProfileItemCallback) listener).owner ,position);
                    }
                }
            });
            delete.setOnClickListener(v -> {
                if (listener != null) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ProfilesFragment.showDeleteDialog(((ProfileItemCallback) listener).owner ,position);
                    }
                }
            });
            select.setOnClickListener(v -> {
                if (listener != null) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ProfilesFragment.showSelectDialog(((ProfileItemCallback) listener).owner ,position);
                    }
                }
            });
        }
    }
}
