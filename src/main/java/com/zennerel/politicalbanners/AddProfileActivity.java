/*
 * Screen for creating a profile or editing an existing one, where a form collects names,
 * designation, detail and social handles plus a square-cropped picture. When launched with isEdit
 * and an id, it loads that ProfileEntity through AppViewModel, fills the inputs and decodes the
 * stored picture from the ProfileImages folder under the app's files directory. A picture comes
 * from the camera (request 2222, through a FileProvider temp file) or the gallery (request 3333),
 * is loaded into the crop view, and the crop button hands the crop request to a ProfileImageTarget
 * bound to this activity. Saving validates the form, then passes croppedBitmap and a target file
 * to cropImageView with SaveProfileObserver for a new profile or ProfileUpdateObserver for an
 * edit. The static fields croppedBitmap and profileData hold the picked image and the loaded
 * entity, and static helpers expose them and the result messages to code outside the instance.
 */
package com.zennerel.politicalbanners;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import b.b.k.l;

import app.profile.ProfileImageTarget;
import app.profile.ProfileUpdateObserver;
import app.profile.SaveProfileObserver;
import c.f.a.database.AppFlags;
import app.storage.AppViewModel;
import app.storage.ProfileEntity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.isseiaoki.simplecropview.CropImageView;
import com.politicals.politicalposts.R;

import d.a.r;
import d.a.u.c_2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddProfileActivity extends AppCompatActivity{

    /**
     * Shows the chosen picture after it passes through AppHelpers.roundBitmap; tapping it opens
     * the camera or gallery menu.
     */
    public ImageView profileImageView;
    /**
     * Hidden until a picked image loads into it, then shown together with cropButton.
     */
    public CropImageView cropImageView;
    /**
     * Static, so it is cleared in onCreate. Save is refused while it is null. It is set by
     * setCroppedBitmap or by loading an existing profile.
     */
    public static Bitmap croppedBitmap;
    public AppViewModel viewModel;

    /**
     * Non-null only after an existing profile loads in edit mode; the save handler uses null
     * versus non-null to choose between creating and updating, and showSaveSuccess reads its
     * rowId.
     */
    public static ProfileEntity profileData;
    /**
     * The first three inputs are required at save; the rest are optional and on edit are filled
     * only when the stored value is non-null.
     */
    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText designationInput;
    public EditText detailInput;
    public EditText facebookInput;
    public EditText twitterInput;
    public EditText instagramInput;
    public EditText whatsappInput;
    public Button cropButton;

    /**
     * Shown with contentLayout hidden while a profile loads or a save runs.
     */
    public ProgressBar progressBar;
    public LinearLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_profile);
        // Reset because the field is static: an entity left from an earlier edit would otherwise
        // make a new form take the update path.
        profileData = null;
        // Also static: a picture left by an earlier screen must not count for this form.
        croppedBitmap = null;

        //obtain the view model from the store, creating it with the factory if absent
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(AppViewModel.class);

        //get all references
        firstNameInput = findViewById(R.id.in_f_name);
        lastNameInput = findViewById(R.id.in_l_name);
        designationInput = findViewById(R.id.in_d_01);
        detailInput = findViewById(R.id.in_d_02);
        facebookInput = findViewById(R.id.in_fb);
        twitterInput = findViewById(R.id.in_twitter);
        instagramInput = findViewById(R.id.in_insta);
        whatsappInput = findViewById(R.id.in_whatsapp);

        profileImageView = findViewById(R.id.imageView);
        cropButton = findViewById(R.id.saveCrop);
        Button saveButton = findViewById(R.id.in_btn_add);
        cropImageView = findViewById(R.id.cropView);
        // Square mode gives the saved picture equal width and height.
        cropImageView.setCropMode(CropImageView.i.SQUARE);

        progressBar = findViewById(R.id.progressBar);
        contentLayout = findViewById(R.id.linearLayout01);

        //get data for editing (if available)


        if(getIntent().getBooleanExtra("isEdit", false)){

            //get the profile
            int id = getIntent().getIntExtra("id", -1);
            // -1 is the fallback when no id extra was passed; the form then stays empty as for a
            // new profile.
            if(id != -1){

                //show progress while loading
                progressBar.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);

                // The form stays hidden until the entity callback fills it; the error callback
                // instead shows a message whose Ok handler closes the screen.
                viewModel.getProfileById(id)
                        .b(d.a.y.b_2.a())
                        .a(d.a.t.a.a_2.a())
                        .a(new r<ProfileEntity>() {
                            @Override
                            public void a(c_2 disposable) {
                                viewModel.addDisposable(disposable);
                            }

                            @Override
                            public void a(ProfileEntity profileEntity) {
                                firstNameInput.setText(profileEntity.firstName);
                                lastNameInput.setText(profileEntity.lastName);
                                designationInput.setText(profileEntity.designationLine01);
                                // Optional columns may be null, so they are copied only when set
                                // and the inputs otherwise keep their empty default.
                                if(profileEntity.designationLine02 != null){
                                    detailInput.setText(profileEntity.designationLine02);
                                }
                                if(profileEntity.facebookId != null){
                                    facebookInput.setText(profileEntity.facebookId);
                                }
                                if(profileEntity.twitterId != null){
                                    twitterInput.setText(profileEntity.twitterId);
                                }
                                if(profileEntity.instagramId != null){
                                    instagramInput.setText(profileEntity.instagramId);
                                }
                                if(profileEntity.whatsappId != null){
                                    whatsappInput.setText(profileEntity.whatsappId);
                                }
                                // Marks the form as an edit so the save handler takes the update
                                // path.
                                profileData = profileEntity;

                                //image
                                Bitmap bitmap;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                // Same folder the save handler targets, joined with the stored
                                // bare file name, so the picture saved for this profile is found
                                // here.
                                File imgFile = new File(getFilesDir()+"/ProfileImages",profileData.profileImageId);
                                bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                                // Setting croppedBitmap lets save pass the picture check without
                                // the user choosing a new image.
                                croppedBitmap = bitmap;
                                profileImageView.setImageBitmap(AppHelpers.roundBitmap(croppedBitmap));

                                progressBar.setVisibility(View.INVISIBLE);
                                contentLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void a(Throwable e) {

                                l.a_2 builder = new l.a_2(AddProfileActivity.this);
                                builder.a.f = "Error";
                                builder.a.h = "Error getting profile data";

                                builder.a.i = "Ok";
                                builder.a.k = (dialog, which) -> {
                                    finish();
                                };
                                builder.a.r = false;
                                builder.b();
                            }

                        });
            }
        }

        //get cropped bitmap
        cropButton.setOnClickListener(v1 -> {
            // The output width and height setters run only for values above zero, then the request
            // is handed back to cropImageView with a ProfileImageTarget bound to this activity.
            c.e.a.a_2 request = cropImageView.b(cropImageView.getSourceUri());
            ProfileImageTarget target = new ProfileImageTarget(AddProfileActivity.this);
            if (request.c > 0) request.a.setOutputWidth(request.c);
            if (request.d > 0) request.a.setOutputHeight(request.d);
            request.a.c(request.e,request.f);
            request.a.a(request.b, target);
        });

        //for profile image choose
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.outHeight = profileImageView.getHeight();
        options.outWidth = profileImageView.getWidth();
        // Placeholder shown until a picture is chosen or a loaded profile's picture replaces it.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.upload_placeholder,options);

        profileImageView.setImageBitmap(AppHelpers.roundBitmap(bitmap));
        profileImageView.setOnClickListener(v -> {

            PopupMenu popupMenu = new PopupMenu(AddProfileActivity.this,profileImageView, Gravity.BOTTOM);
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                Intent intent;
                switch (menuItem.getItemId()){
                    case R.id.popup_camera:
                        // On API 23 and up, both storage write and camera permission must be
                        // granted; otherwise it requests permissions under code 1111 and returns
                        // false without starting the camera, so the user picks the menu item again
                        // after granting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                            //request permission
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.INTERNET,Manifest.permission.CAMERA}, 1111);
                            return false;
                        }
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture goes to public_folder/tempImage.jpg in the files directory;
                        // onActivityResult and onStop rebuild this exact path, so all three places
                        // must stay in step.
                        File privateRootDir = new File(getFilesDir(), "public_folder");
                        if (!privateRootDir.exists()) {
                            privateRootDir.mkdirs();
                        }
                        File file = new File(privateRootDir, "tempImage.jpg");
                        // The authority must match a FileProvider declared in the manifest with
                        // paths covering public_folder, or getUriForFile throws
                        // IllegalArgumentException.
                        Uri photoURI = FileProvider.getUriForFile(AddProfileActivity.this, "com.zennerel.politicalbanners.fileprovider", file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
                        // The grant flags let the camera app write its picture through the content
                        // URI.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        startActivityForResult(intent, 2222);
                        break;
                    case R.id.popup_storage:
                        // The gallery path needs both read and write storage permission on API 23
                        // and up, and likewise returns false after requesting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                            //request permission
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.INTERNET}, 1111);
                            return false;
                        }
                        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 3333);
                        break;
                    default:
                        return false;
                }
                return true;
            });
            popupMenu.inflate(R.menu.bottom_popup);
            popupMenu.show();
        });

        // Ads are created only when AppFlags.enabled is true.
        if(AppFlags.enabled) {
        //banner ad
        FrameLayout adContainerView = findViewById(R.id.add_ad_view);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("BANNER_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adContainerView.addView(adView);
        //interstitial ad
            InterstitialAd interstitialAd;
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID");
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
                @Override
                public void onAdLoaded() {
                    // The interstitial is shown as soon as it loads; a failed load is ignored.
                    interstitialAd.show();
                }
            });
            AdRequest iAdRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(iAdRequest);
        }

        // Enables the up arrow handled in onOptionsItemSelected.
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //save button clicked
        saveButton.setOnClickListener(view -> {
                // Checks stop at the first failure, in the order picture, first name, last name,
                // designation. Text is tested only for length, so a single space passes: a first
                // name of " " has length 1 and is accepted.
                boolean canSave = true;
                if(croppedBitmap == null){
                    canSave = false;
                }
                else if(firstNameInput.getText() == null || firstNameInput.getText().length() <= 0){
                    canSave = false;
                }
                else if(lastNameInput.getText() == null || lastNameInput.getText().length() <= 0){
                    canSave = false;
                }
                else if(designationInput.getText() == null || designationInput.getText().length() <= 0){
                    canSave = false;
                }

                // Every failure shows the same message listing the four required fields.
                if(!canSave){
                    l.a_2 builder = new l.a_2(this);
                    builder.a.f = "Form Incomplete";
                    builder.a.h = "First Name, Last Name, \nDesignation, \nand Profile Picture are required fields";

                    builder.a.i = "Ok";
                    builder.a.k = null;
                    builder.a.r = true;
                    builder.b();
                    return;
                }

                progressBar.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);

                if(profileData == null){ //save new data
                    // The name is the current local time as year_month_day_hour_minute_second plus
                    // .png, so two new saves in the same second get the same name.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss",
                            Locale.getDefault());
                    Date date = new Date();
                    String imgName = formatter.format(date)+".png";
                    File file = new File(getFilesDir()+"/ProfileImages", imgName);
                    if(!file.getParentFile().exists()){
                        if(!file.getParentFile().mkdir()){
                            showSaveError();
                        }
                    }

                    // croppedBitmap and the file URI go to cropImageView, while
                    // SaveProfileObserver receives only imgName, the bare file name, matching how
                    // the edit load joins profileImageId to ProfileImages.
                    cropImageView.c(croppedBitmap).a(Uri.fromFile(file))
                            .b(d.a.y.b_2.a())
                            .a(d.a.t.a.a_2.a())
                            .a(new SaveProfileObserver(this, imgName));

                }
                else{ //update existing data
                    // Reuses the stored profileImageId, so on update the target path and the
                    // entity's image name stay the same.
                    File file = new File(getFilesDir()+"/ProfileImages", profileData.profileImageId);
                    if(!file.getParentFile().exists()){
                        if(!file.getParentFile().mkdir()){
                            showSaveError();
                        }
                    }
                    cropImageView.c(croppedBitmap).a(Uri.fromFile(file))
                            .b(d.a.y.b_2.a())
                            .a(d.a.t.a.a_2.a())
                            .a(new ProfileUpdateObserver(this, profileData));
                }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // The up arrow acts as back; super still runs afterwards.
        if(item.getItemId() == android.R.id.home){

            onBackPressed(); //go back
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Brings the form back and hides the spinner so the user can edit and retry, then shows an
     * "Error Saving" message.
     */
    public final void showSaveError(){

        contentLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        l.a_2 builder = new l.a_2(this);
        builder.a.f = "Error Saving";
        builder.a.h = "Error Saving Profile Data";

        builder.a.i = "Ok";
        builder.a.k = null;
        builder.a.r = true;
        builder.b();
    }

    /**
     * Static forwarder so code holding only the activity reference can report a save failure.
     */
    public static void showSaveErrorFor(AddProfileActivity context){

        context.showSaveError();
    }

    /**
     * Reads profileData.rowId, so profileData must be set before this runs. An update always
     * copies the entity into MainActivity.activeProfile and currentProfileId and returns
     * RESULT_OK; a new profile does so only when its rowId already equals currentProfileId, so
     * rowId 5 with currentProfileId 5 sets the result while rowId 6 leaves it unset.
     */
    public final void showSaveSuccess(boolean isNew){

        Intent resultIntent;
        if(isNew) {
            resultIntent = new Intent();

            // For a new profile, the result and MainActivity's shared fields are set only when the
            // new row id equals MainActivity.currentProfileId.
            if(profileData.rowId == MainActivity.currentProfileId){

                MainActivity.activeProfile = profileData;
                MainActivity.currentProfileId = profileData.rowId;
                setResult(Activity.RESULT_OK, resultIntent);
            }


        }
        else{
            //pass intent back
            resultIntent = new Intent();

            MainActivity.activeProfile = profileData;
            MainActivity.currentProfileId = profileData.rowId;
            setResult(Activity.RESULT_OK, resultIntent);
        }

        // Only the spinner is hidden; the form stays invisible behind the success message, whose
        // Ok handler closes the screen.
        progressBar.setVisibility(View.INVISIBLE);

        l.a_2 builder = new l.a_2(this);
        builder.a.f = "Success";
        builder.a.h = "Profile Saved Successfully";

        builder.a.i = "Ok";
        builder.a.k = (dialog, which) -> {
            finish();
        };
        builder.a.r = false;
        builder.b();
    }

    /**
     * Static forwarder to showSaveSuccess for code holding only the activity reference.
     */
    public static void showSaveResult(AddProfileActivity context, boolean isNew){

        context.showSaveSuccess(isNew);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        //after capturing image
        if (requestCode == 2222) {
            if(resultCode == RESULT_OK){
                final File imgPath = new File(getFilesDir().getAbsolutePath()+"/public_folder", "tempImage.jpg");
                if(imgPath.exists()){

                    // After a successful load the crop view and its button appear; on failure they
                    // stay hidden and a toast reports the error.
                    cropImageView.d(Uri.fromFile(imgPath)).a(new c.e.a.f.c_2() {
                        @Override
                        public void a() {
                            cropImageView.setVisibility(View.VISIBLE);
                            cropButton.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void a(Throwable e) {
                            Toast.makeText(AddProfileActivity.this,"Image loading error", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                else{
                    Toast.makeText(this,"Captured image not found", Toast.LENGTH_LONG).show();
                }
            }
            else{
                Toast.makeText(this,"Camera Capture Canceled", Toast.LENGTH_LONG).show();
            }
        }
        //after choosing image from storage
        if (requestCode == 3333) {
            if(resultCode == RESULT_OK && data != null){
                Uri imageUri = data.getData();

                cropImageView.d(imageUri).a(new c.e.a.f.c_2() {
                    @Override
                    public void a() {
                        cropImageView.setVisibility(View.VISIBLE);
                        cropButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void a(Throwable e) {
                        Toast.makeText(AddProfileActivity.this,"Image loading error", Toast.LENGTH_LONG).show();
                    }
                });
            }
            else{
                Toast.makeText(this, "Image not taken", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onStop(){
        super.onStop();
        // Deletes the camera temp file each time the activity stops; the boolean from delete,
        // false when the file is already gone, is ignored.
        File imgPath = new File(getFilesDir().getAbsolutePath()+"/public_folder", "tempImage.jpg");
        imgPath.delete();
    }

    //set croppedImage from observer
    public static Bitmap setCroppedBitmap(Bitmap bmp){
        croppedBitmap = bmp;
        return bmp;
    }

    /**
     * Null means no picture has been chosen or loaded on this form yet.
     */
    public static Bitmap getCroppedBitmap(){
        return croppedBitmap;
    }

    /**
     * Static accessor for the instance's rounded profile image view.
     */
    public static ImageView getProfileImageView(AddProfileActivity context){
        return context.profileImageView;
    }

}
