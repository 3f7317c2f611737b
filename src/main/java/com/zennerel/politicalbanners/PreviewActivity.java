/*
 * Shows a banner rendered from an image file and a status text passed in the launching intent, and
 * lets the user share, save or submit it. onCreate checks the extras and renders the banner once
 * into the bitmap field. It then wires the buttons: share and save both write that rendered bitmap
 * as a PNG, while submit re-encodes the source image as a JPEG and uploads it to Firebase Storage.
 * After the upload it writes the status, colors and design to a Realtime Database node with the
 * same key. previewLayout and previewText work as a pair: they are swapped while submitting and
 * swapped back by showError.
 */
package com.zennerel.politicalbanners;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import c.f.a.database.AppFlags;
import c.f.a.database.ImageRenderer;
import app.storage.ShareItem;
import app.politics.ui.UploadFragment;

import com.politicals.politicalposts.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PreviewActivity extends AppCompatActivity {
    public TextView previewText;
    public LinearLayout previewLayout;
    /**
     * Colors are ARGB ints taken from the intent and later written as eight hex digits, so
     * Color.WHITE becomes "#FFFFFFFF" and Color.BLACK becomes "#FF000000".
     */
    public int bgColor;
    public int textColor;
    public String status;
    public String filePath;
    /**
     * Design number from the intent, defaulting to 1; it is passed to the renderer and stored with
     * each submission.
     */
    public int design;
    /**
     * Created in onCreate only when AppFlags.enabled is set, and the submit success handler checks
     * the same flag before loading it again.
     */
    public InterstitialAd interstitialAd;

    /**
     * Rendered banner, set once in onCreate and read by the share and save handlers; the submit
     * path does not use it.
     */
    public Bitmap bitmap = null;

    /**
     * Undoes the swap made at submit time, so the preview shows again and the progress text is
     * hidden, then shows a generic dialog; the exception is logged only when one is given, since
     * several callers pass null.
     */
    public final void showError(Exception ex){
        if(ex != null)
            Log.w("error", ex);
        previewLayout.setVisibility(LinearLayout.VISIBLE);
        previewText.setVisibility(TextView.GONE);
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("Error");
        adb.setMessage("Error occurred when submitting");
        adb.setPositiveButton("Ok", null);
        adb.setCancelable(true);
        adb.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Missing extras fall back to a white background, black text and design 1; status and
        // filePath have no fallback and are checked next.
        bgColor = getIntent().getIntExtra("bgColor", Color.WHITE);
        textColor = getIntent().getIntExtra("textColor", Color.BLACK);
        status = getIntent().getStringExtra("status");
        filePath = getIntent().getStringExtra("filePath");
        design = getIntent().getIntExtra("design", 1);
        // An empty status, or a path that names no existing file, ends the activity before any
        // rendering.
        if(status == null || status.length()<=0 || (new File(filePath)).exists() == false){
            Toast.makeText(this, "Error, Data is not sent correctly to preview", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Rendering below reads MainActivity.activeProfile, so there is nothing to preview without
        // it.
        if(MainActivity.activeProfile == null){
            Toast.makeText(this, "Error, No selected profile", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ImageView imageView = findViewById(R.id.share_image);
        TextView previewStatus = findViewById(R.id.text_status);
        final Button share = findViewById(R.id.btn_share);
        final Button download = findViewById(R.id.btn_download);
        Button prSubmit = findViewById(R.id.pr_submit);
        previewText = findViewById(R.id.preview_text);
        previewLayout = findViewById(R.id.linearLayout_pre);

        // The item carries the current colors as "#AARRGGBB" strings along with the design, for
        // ImageRenderer.render.
        ShareItem shareItem = new ShareItem("-1", "s", 0L,
                String.format("#%08X", textColor),
                String.format("#%08X", bgColor),
                design);

        bitmap = ImageRenderer.render(filePath, shareItem, this, MainActivity.activeProfile);
        // Load the rendered banner into the preview image
        RequestBuilder<Drawable> request = Glide.with(this).asDrawable().load(bitmap)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
        request.thumbnail(0.5f);
        request.into(imageView);
        previewStatus.setText(status);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shares go through app-private storage: the PNG is rewritten in
                // files/public_folder on every tap and handed out through the FileProvider
                // authority below.
                File dirPublic = new File(getFilesDir(), "public_folder");
                if(!(dirPublic.exists() || dirPublic.mkdirs())) {
                    Toast.makeText(PreviewActivity.this, "Error occurred", Toast.LENGTH_SHORT).show();
                    return;
                }
                File shareFile = new File(dirPublic, "shareImage.png");
                // Any existing shareImage.png is deleted first; if that deletion fails, the share
                // stops with a toast.
                if(shareFile.exists() && !shareFile.delete()) {
                    Toast.makeText(PreviewActivity.this, "Error occurred", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    FileOutputStream out = new FileOutputStream(shareFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PreviewActivity.this, "Error occurred", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT,status);
                intent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(PreviewActivity.this,
                                "com.zennerel.politicalbanners.fileprovider", shareFile));
                intent.setType("image/png");
                // The receiving app gets temporary read access to the content URI, and the status
                // travels alongside it as EXTRA_TEXT.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "send"));
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On API 23 and later, if either storage permission is missing, the permissions
                // are requested with code 111 and this tap saves nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.INTERNET}, 111);
                    return;
                }
                File dirPublic = new File(Environment.getExternalStorageDirectory()
                        , "Political Pictures");
                if(!(dirPublic.exists() || dirPublic.mkdirs())) {
                    Toast.makeText(PreviewActivity.this, "Error occurred", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Names follow local time down to the second, so two saves within the same second
                // go to the same file, which FileOutputStream truncates and overwrites.
                String fileName =
                        new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
                                .format(new Date()) + ".png";
                try {
                    File galleryFile = new File(dirPublic, fileName);
                    FileOutputStream out = new FileOutputStream(galleryFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    // The media scan broadcast lets the gallery index the new file.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(galleryFile));
                    sendBroadcast(intent);

                    AlertDialog.Builder adb = new AlertDialog.Builder(PreviewActivity.this);
                    adb.setTitle("Success");
                    adb.setMessage("Image saved to " +
                            dirPublic.getName() + " as " + fileName);
                    adb.setPositiveButton("Ok", null);
                    adb.setCancelable(true);
                    adb.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PreviewActivity.this, "Error occurred", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Tapping the status text copies it to the clipboard with the label "Status".
        previewStatus.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Status", status);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(PreviewActivity.this,
                    "Status copied to clip board", Toast.LENGTH_LONG).show();
        });
        prSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder adb = new AlertDialog.Builder(PreviewActivity.this);
                adb.setTitle("Confirm");
                adb.setMessage("Do you want to submit this?");
                adb.setPositiveButton("Submit", (dialog, which) -> {
                    // Swaps the preview out for the progress text; every failure path below goes
                    // through showError, which swaps them back.
                    previewLayout.setVisibility(LinearLayout.INVISIBLE);
                    previewText.setVisibility(TextView.VISIBLE);
                    dialog.dismiss();
                    // Directory and file
                    File dirPublic = new File(getFilesDir(), "public_folder");
                    if(!(dirPublic.exists() || dirPublic.mkdirs())) {
                        showError(null);
                        return;
                    }
                    File uploadFile = new File(dirPublic, "uploadImage.jpeg");
                    if(uploadFile.exists() && !uploadFile.delete()) {
                        showError(null);
                        return;
                    }
                    try {
                        // The upload is re-encoded from the source file at filePath as a JPEG at
                        // quality 80, not taken from the rendered bitmap.
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        previewText.setText("Adding files and readying to upload...\n" +
                                "Please wait");
                        try (FileOutputStream out = new FileOutputStream(uploadFile)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                            out.flush();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showError(e);
                        return;
                    }
                    // Submit to firebase
                    DatabaseReference bannersRef = FirebaseDatabase.getInstance()
                            .getReference("uploads");
                    // push makes a new unique child key under uploads without writing any data;
                    // the same key names the storage object, which ties the image to its database
                    // record.
                    DatabaseReference bannerRef = bannersRef.push();
                    if(bannerRef.getKey() == null) {
                        showError(null);
                        return;
                    }
                    previewText.setText("Submitting Image,\n00.00% Completed.\nPlease wait...");
                    StorageReference basicRef = FirebaseStorage.getInstance().getReference()
                            .child("uploads/" + bannerRef.getKey() + ".jpeg");
                    Uri uri = Uri.fromFile(uploadFile);
                    UploadTask uploadTask = basicRef.putFile(uri);

                    // The database record is written only after the image upload succeeds, so a
                    // failed upload leaves no record; if the record write then fails, the image
                    // stays in storage with no record.
                    uploadTask.addOnFailureListener(ex -> {
                        showError(ex);
                    }).addOnSuccessListener(taskSnapshot -> {
                        Map<String, Object> updates = new HashMap<>();
                        updates.put("s", status);
                        // ServerValue.TIMESTAMP is replaced with the server's clock when written,
                        // not the device's.
                        updates.put("ts", ServerValue.TIMESTAMP);
                        updates.put("b", String.format("#%08X", bgColor));
                        updates.put("t", String.format("#%08X", textColor));
                        updates.put("d", design);

                        bannerRef.updateChildren(updates).addOnSuccessListener($ -> {
                            previewText.setVisibility(TextView.GONE);
                            // Static flag on UploadFragment, set only once the record has been
                            // stored.
                            UploadFragment.resetForm = true;
                            AlertDialog.Builder adb1 = new AlertDialog.Builder(PreviewActivity.this);
                            adb1.setTitle("Success");
                            adb1.setMessage("Successfully submitted");
                            adb1.setPositiveButton("Ok", (dialog1, which1) -> {
                                // With ads enabled, Ok starts another interstitial load, which the
                                // listener set in onCreate shows once it has loaded, while the
                                // activity finishes straight away.
                                if(AppFlags.enabled)
                                    interstitialAd.loadAd(new AdRequest.Builder().build());
                                finish();
                            });
                            // Not cancelable, so after success the activity finishes only through
                            // Ok.
                            adb1.setCancelable(false);
                            adb1.show();
                        }).addOnFailureListener(PreviewActivity.this::showError);
                    });

                    OnProgressListener<UploadTask.TaskSnapshot>
                            progressListener = taskSnapshot -> {
                        // Percent of bytes sent: 512 of 2048 bytes gives 25.00, formatted with two
                        // decimals in the device locale.
                        double progress = (100.0 * taskSnapshot.getBytesTransferred())
                                / taskSnapshot.getTotalByteCount();
                        String progressText = "Submitting Image,\n"
                                + String.format(Locale.getDefault(), "%.2f", progress)
                                + "% Completed.\nPlease wait...";
                        previewText.setText(progressText);
                    };
                    uploadTask.addOnProgressListener(progressListener);
                });
                adb.setNegativeButton("Cancel", null);
                adb.setCancelable(true);
                adb.show();
            }
        });
        // The banner ad goes in at index 0 of previewLayout, above its other children.
        if(AppFlags.enabled) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            previewLayout.addView(adView,0);
            interstitialAd = new InterstitialAd(PreviewActivity.this);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            // The interstitial shows itself as soon as any load completes, and load failures are
            // ignored.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {}
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow behaves like Back.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
