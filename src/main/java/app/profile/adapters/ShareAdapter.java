/*
 * Shows share items as cards, each with its rendered PNG from the app's public_folder, named rvi_
 * plus the item's pushId and loaded with Glide without disk or memory caching. Each card offers
 * three actions: sharing the image and status text through a chooser using a FileProvider URI,
 * copying the PNG to a Political Pictures folder on external storage after a permission check, and
 * copying the status text to the clipboard. The holders reach the home fragment through the
 * listener cast to HomeImageCallback, and they read items from that fragment's imageAdapter rather
 * than from the adapter that bound them.
 */
package app.profile.adapters;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.storage.ShareItem;
import app.politics.ui.HomeFragment;
import app.politics.ui.HomeImageCallback;

import com.politicals.politicalposts.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {

    /**
     * Used to inflate cards and to find the files directory that holds the pictures.
     */
    public Context context;
    /**
     * Source of the bound cards; the buttons read items from the home fragment's imageAdapter
     * instead, so the two lists must agree by position.
     */
    public List<ShareItem> shares;
    /**
     * Handed to each holder when it is created and cast to HomeImageCallback on tap; set it before
     * cards exist, because a holder made while it is null ignores taps.
     */
    public OnShareClickListener listener;

    public interface OnShareClickListener{};

    public ShareAdapter(Context context, List<ShareItem> shares) {
        this.context = context;
        this.shares = shares;
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_share_item, parent, false);
        return new ShareViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder viewHolder, int index) {
        ShareItem share = shares.get(index);
        viewHolder.status.setText(share.status);
        // This rvi_<pushId>.png path is also built by the share and download buttons and deleted
        // by DeleteShareFilesObserver, so all of them must agree on it.
        File src = new File(context.getFilesDir() + "/public_folder/rvi_" + share.pushId+".png");

        RequestBuilder<Drawable> request = Glide.with(viewHolder.image).load(src);
        request.thumbnail(0.2f);
        // With disk and memory caching off, a PNG rewritten under the same name shows its current
        // content when the card is bound again.
        request.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(viewHolder.image);
    }

    @Override
    public int getItemCount() {
        return shares.size();
    }

    /**
     * Holder for one card; its three listeners are attached once, when created, and look up the
     * item by the card's position at tap time.
     */
    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView status;

        public ShareViewHolder(@NonNull View itemView, final OnShareClickListener listener) {
            super(itemView);
            image = itemView.findViewById(R.id.share_image);
            status = itemView.findViewById(R.id.text_status);
            Button share = itemView.findViewById(R.id.btn_share);
            Button download = itemView.findViewById(R.id.btn_download);
            // Each handler acts only with a non-null listener and a valid adapter position.
            share.setOnClickListener(v -> {
                if (listener != null) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        HomeFragment homeFragment = ((HomeImageCallback) listener).home;
                        // The item comes from the home fragment's imageAdapter at this card's
                        // position.
                        ShareItem item = homeFragment.imageAdapter.shares.get(position);

                        // When getContext() is null the tap does nothing; download and status copy follow
                        // the same rule.
                        if(homeFragment.getContext() != null)
                        {
                            // A missing PNG shows an error toast instead of opening the chooser.
                            File f = new File(homeFragment.getContext().getFilesDir() + "/public_folder/rvi_" + item.pushId+".png");
                            if(f.exists()){
                                // Share intent carrying the status text and the image
                                Intent intentShare = new Intent();
                                intentShare.setAction(Intent.ACTION_SEND);
                                intentShare.putExtra(Intent.EXTRA_TEXT, item.status);
                                // Add File Content URI
                                Uri fURI = FileProvider.getUriForFile(homeFragment.getContext(),
                                        "com.zennerel.politicalbanners.fileprovider",
                                        f);
                                // The file travels as a content URI from the app's FileProvider,
                                // because a receiving app cannot open a path inside this app's
                                // private storage.
                                intentShare.putExtra(Intent.EXTRA_STREAM, fURI);
                                intentShare.setType("image/png");
                                // Grant Read Data Permission
                                intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // Start Intent Chooser
                                homeFragment.startActivity(Intent.createChooser(intentShare, "send"));
                            } else {
                                Toast.makeText(homeFragment.getContext(), "Error occurred", Toast.LENGTH_SHORT).show();
                            }


                        }
                    }
                }
            });
            download.setOnClickListener(v -> {
                if (listener != null) {

                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        HomeFragment homeFragment = ((HomeImageCallback) listener).home;
                        if(homeFragment.getContext() != null)
                        {
                            // Storage permissions are checked at run time only from API 23; below
                            // that they count as granted at install.
                            boolean hasDownloadPermission = android.os.Build.VERSION.SDK_INT < 23 || (
                                    homeFragment.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            == PackageManager.PERMISSION_GRANTED &&
                                            homeFragment.getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                                    == PackageManager.PERMISSION_GRANTED
                            );
                            if(!hasDownloadPermission){
                                Toast.makeText(homeFragment.getContext(), "Permission required to save banner", Toast.LENGTH_SHORT).show();
                                // The answer comes back to the home fragment under request code
                                // 111; this tap saves nothing, so the user has to tap again after
                                // granting.
                                homeFragment.requestPermissions(
                                        new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET},
                                        111);
                            } else {
                                // Read only after the permission check passes.
                                ShareItem item = homeFragment.imageAdapter.shares.get(position);
                                File f = new File(homeFragment.getContext().getFilesDir() + "/public_folder/rvi_" + item.pushId+".png");
                                if(f.exists()){
                                    // The folder sits at the top of external storage and is
                                    // created on first use; if mkdirs fails, the second exists
                                    // check leads to an error toast.
                                    File newFolder = new File(Environment.getExternalStorageDirectory(), "Political Pictures");
                                    if(!newFolder.exists()) newFolder.mkdirs();
                                    if(newFolder.exists()) {
                                        // Named by the current local time as year, month, day,
                                        // hour, minute and second joined by underscores; two saves
                                        // in the same second get one name, and the later copy
                                        // replaces the earlier one.
                                        final String name = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(new Date())+".png";
                                        try {
                                            File finalImage = new File(newFolder, name);
                                            // Both streams are closed by try-with-resources, even
                                            // when the copy throws.
                                            try (FileInputStream inStream = new FileInputStream(f);
                                                 FileOutputStream outStream = new FileOutputStream(finalImage)) {
                                                FileChannel inChannel = inStream.getChannel();
                                                FileChannel outChannel = outStream.getChannel();
                                                // Copies the whole file, starting at position 0 for
                                                // inChannel.size() bytes; an I/O error lands in the
                                                // catch below and shows an error toast.
                                                inChannel.transferTo(0, inChannel.size(), outChannel);
                                            }
                                            // Let the media scanner pick up the saved picture
                                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            intent.setData(Uri.fromFile(finalImage));
                                            homeFragment.getContext().sendBroadcast(intent);
                                            // The dialog names only the folder and the file name,
                                            // not the full path.
                                            new AlertDialog.Builder(homeFragment.getContext())
                                                    .setTitle("Success")
                                                    .setMessage("Image saved to "+newFolder.getName()+ " as "+name)
                                                    .setPositiveButton("Ok", null)
                                                    .setCancelable(true)
                                                    .show();
                                        } catch (Exception e){
                                            e.printStackTrace();
                                            Toast.makeText(homeFragment.getContext(), "Error occurred", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // The folder could not be created.
                                        Toast.makeText(homeFragment.getContext(), "Error occurred", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // The source PNG is missing.
                                    Toast.makeText(homeFragment.getContext(), "Error occurred", Toast.LENGTH_SHORT).show();
                                }
                            }



                        }
                    }
                }
            });
            // Tapping the status text copies it.
            status.setOnClickListener(v -> {
                if (listener != null) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        HomeFragment homeFragment = ((HomeImageCallback) listener).home;
                        if(homeFragment.getContext() != null)
                        {
                            ClipboardManager clipboard = (ClipboardManager) homeFragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            // The item's status becomes the primary clip, labelled Status,
                            // replacing whatever was on the clipboard.
                            ClipData clip = ClipData.newPlainText("Status",
                                    homeFragment.imageAdapter.shares.get(position).status);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(homeFragment.getContext(), "Status copied to clip board", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }
}
