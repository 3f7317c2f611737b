/*
 * Collects a photo, status text, two colors, a design number and three confirmations from the
 * user, then starts PreviewActivity with them as extras once every check passes. Tapping the image
 * view starts the system picker with request code 3333, and onActivityResult turns the returned
 * Uri into a File kept in imageFile. The two color views open a picker whose callback fills
 * bgColor and textColor. The preview button reads this shared state and shows a dialog for the
 * first check that fails. Views are bound in onCreateView, so the reset in onResume depends on
 * that having run first.
 */
package app.politics.ui;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import c.b.a.a.l;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.zennerel.politicalbanners.PreviewActivity;
import com.politicals.politicalposts.R;

import java.io.File;
import java.util.Objects;

public class UploadFragment extends Fragment {

    /**
     * View references, all assigned in onCreateView; they are null before it runs, and the
     * onResume reset writes to them.
     */
    public ScrollView scrollView;
    public EditText statusInput;
    public TextView bgColorView, textColorView;
    public RadioGroup designGroup;
    public ImageView previewImage;
    /**
     * Null until the matching picker callback sets them, and the preview check will not continue
     * while either is null.
     */
    public Integer bgColor, textColor;
    /**
     * Set only by onActivityResult to a file that existed when it was picked, and set to null by
     * the reset; the preview check calls exists() on it again before use.
     */
    public File imageFile;
    /**
     * The preview opens only when all three are checked.
     */
    public CheckBox agreeCheckBox1, agreeCheckBox2, agreeCheckBox3;

    /**
     * Static, so it outlives any one instance; setting it true makes the next onResume() call clear the
     * form once.
     */
    public static boolean resetForm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops any reset requested before this instance was created, so a new fragment does not
        // clear its form on its first resume.
        resetForm = false;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the reset, so one request clears the form only once; both
        // color views get the same fixed background and their default labels back.
        if (resetForm) {
            resetForm = false;
            previewImage.setImageResource(R.drawable.ic_add_a_photo_black_24dp);
            statusInput.setText("");
            statusInput.clearFocus();
            designGroup.check(R.id.radio_1);
            bgColorView.setText("Background Color");
            textColorView.setText("Text Color");
            bgColorView.setBackgroundColor(Color.parseColor("#B8E5EB"));
            textColorView.setBackgroundColor(Color.parseColor("#B8E5EB"));
            agreeCheckBox1.setChecked(false);
            agreeCheckBox2.setChecked(false);
            agreeCheckBox3.setChecked(false);
            // With imageFile null, the preview check fails until a new photo is picked.
            imageFile = null;
            scrollView.scrollTo(0,0);
        }
    }

    /**
     * Opens the picker with defaultColor preselected; listener receives the chosen color and its
     * name.
     */
    public final void showColorPicker(int defaultColor, l.a_2 listener) {
        // The context is wrapped with l.H as its theme; defaultColor and listener are set on the
        // dialog before show() is called.
        l dialog = new l(new androidx.appcompat.view.ContextThemeWrapper(getContext(), l.H), l.H);
        dialog.C = defaultColor;
        dialog.G = listener;
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view=inflater.inflate(R.layout.fragment_upload, container, false);

        scrollView=view.findViewById(R.id.scroll_upload_frag);

        // Image Choose
        previewImage = view.findViewById(R.id.u_u_i_view);

        // color assignment
        bgColorView = view.findViewById(R.id.u_bg_color);
        textColorView = view.findViewById(R.id.u_text_color);
        Button previewButton = view.findViewById(R.id.u_preview);
        statusInput = view.findViewById(R.id.u_status);
        designGroup = view.findViewById(R.id.radioGroup);

        // check-box
        agreeCheckBox1 = view.findViewById(R.id.checkBox1);
        agreeCheckBox2 = view.findViewById(R.id.checkBox2);
        agreeCheckBox3 = view.findViewById(R.id.checkBox3);


        previewImage.setOnClickListener(v -> {
            // With no context, for example after detaching, the tap does nothing.
            if(getContext()==null)
                return;
            // Runtime permission checks exist only from Android M, so older versions open the
            // picker directly; if either storage permission is missing, all three permissions are
            // requested with code 1111 and this tap ends without opening the picker.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getContext().checkSelfPermission(WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED || getContext().checkSelfPermission(READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET}, 1111);
                    return;
                }
            }
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 3333);

        });


        previewButton.setOnClickListener(v -> {
            // Each failing branch assigns builder and fills the same params fields; the success
            // path returns before builder.b(), so that call runs only after a failed check.
            b.b.k.l.a_2 builder;
            b.b.k.l.b_2 params;
            // Checks run in a fixed order: file present, photo decodes and is wide enough, status
            // not empty, both colors chosen, all boxes checked; only the first failure is
            // reported.
            if (imageFile != null&&imageFile.exists()) {


                // The width must be at least 800px: a 799px photo gets "Photo Is Small", an 800px
                // one passes. A file that does not decode gets the same dialog.
                Bitmap photo = BitmapFactory.decodeFile(imageFile.getPath());
                if (photo != null && 800 <= photo.getWidth()) {
                    // Any non-empty text passes, even spaces only: "  " has length 2.
                    if (statusInput.getText().toString().length() > 0) {
                        if (bgColor != null && textColor != null) {
                            if (agreeCheckBox1.isChecked() &&
                                    agreeCheckBox2.isChecked() &&
                                    agreeCheckBox3.isChecked()) {

                                int design;
                                // Maps the checked button to a number from 1 to 8; with no button
                                // checked the id is -1, which reaches default and gives 1, the
                                // same as radio_1.
                                switch (designGroup.getCheckedRadioButtonId()) {
                                    case R.id.radio_1:
                                    default:
                                        design = 1;
                                        break;
                                    case R.id.radio_2:
                                        design = 2;
                                        break;
                                    case R.id.radio_3:
                                        design = 3;
                                        break;
                                    case R.id.radio_4:
                                        design = 4;
                                        break;
                                    case R.id.radio_5:
                                        design = 5;
                                        break;
                                    case R.id.radio_6:
                                        design = 6;
                                        break;
                                    case R.id.radio_7:
                                        design = 7;
                                        break;
                                    case R.id.radio_8:
                                        design = 8;
                                        break;
                                }
                                // The extras go under the keys bgColor, textColor, status,
                                // filePath and design, so whatever reads them has to use these
                                // same names.
                                Intent i = new Intent(getContext(), PreviewActivity.class);
                                i.putExtra("bgColor", bgColor);
                                i.putExtra("textColor", textColor);
                                i.putExtra("status", statusInput.getText().toString());
                                i.putExtra("filePath", imageFile.getAbsolutePath());
                                i.putExtra("design", design);
                                startActivity(i);

                                return;


                            }  else {
                                // requireNonNull throws if the fragment has lost its context by
                                // the time the button is pressed.
                                builder = new b.b.k.l.a_2(Objects.requireNonNull(getContext()));
                                params = builder.a;
                                params.f = "Empty data";
                                params.h = "Please Accept Check boxes.";
                                params.i = "Ok";
                                params.k = null;
                                params.r = true;

                            }
                        } else {
                            builder = new b.b.k.l.a_2(Objects.requireNonNull(getContext()));
                            params = builder.a;
                            params.f = "Empty data";
                            params.h = "Please select a proper color for background and text.";
                            params.i = "Ok";
                            params.k = null;
                            params.r = true;

                        }
                    } else {
                        builder = new b.b.k.l.a_2(Objects.requireNonNull(getContext()));
                        params = builder.a;
                        params.f = "Empty data";
                        params.h = "Please enter a proper status.";
                        params.i = "Ok";
                        params.k = null;
                        params.r = true;
                    }

                }
                else
                {

                    builder = new b.b.k.l.a_2(Objects.requireNonNull(getContext()));
                    params = builder.a;
                    params.f = "Photo Is Small";
                    params.h = "Please upload a proper photo." +
                            "\nMinimum width is 800px";
                    params.i = "Ok";
                    params.k = null;
                    params.r = true;
                }

            }
            else
            {

                builder = new b.b.k.l.a_2(Objects.requireNonNull(getContext()));
                params = builder.a;
                params.f = "Empty Data";
                params.h = "Please select a proper image";
                params.i = "Ok";
                params.k = null;
                params.r = true;

            }
            builder.b();

        });

        // The background picker starts at white and the text picker at black; each callback stores
        // the chosen color and shows its name and color on the view that was tapped.
        bgColorView.setOnClickListener(v -> showColorPicker(Color.WHITE, (color, colorName) -> {
            bgColor = color;
            bgColorView.setText(colorName);
            bgColorView.setBackgroundColor(color);
        }));

        textColorView.setOnClickListener(v -> showColorPicker(Color.BLACK, (color, colorName) -> {
            textColor = color;
            textColorView.setText(colorName);
            textColorView.setBackgroundColor(color);
        }));
        return view;


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is handled while getContext() returns null.
        if(getContext()==null)
            return;
        String path;
        // Only the picker's request code 3333 is handled; results for other codes are ignored.
        if (requestCode == 3333) {
            if (resultCode == RESULT_OK && null != data && data.getData() != null) {
                Uri uri = data.getData();
                if ("content".equals(uri.getScheme())) {
                    Cursor cursor = getContext().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    // A null cursor means the query failed, so the method stops after showing a
                    // toast.
                    if (cursor == null) {
                        Toast.makeText(getContext(), "Image not taken,Unknown Error occurred", Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        // An empty cursor gives a null path, and the finally block closes the
                        // cursor in both cases.
                        path = cursor.moveToFirst() ? cursor.getString(0) : null;
                    } finally {
                        cursor.close();
                    }
                } else
                    path = uri.getPath();
                File file = path == null ? null : new File(path);
                // No path, or one that does not exist, leaves imageFile unchanged and only shows a toast.
                if (file != null && file.exists()) {
                    imageFile = file;
                    // Glide.with(this) ties the load into previewImage to this fragment's
                    // lifecycle.
                    RequestBuilder<Drawable> builder = Glide.with(this).load(imageFile);
                    builder.thumbnail(0.5f);
                    builder.into(previewImage);
                } else
                    Toast.makeText(getContext(), "Image not taken,No such file Error occurred", Toast.LENGTH_LONG).show();

            } else
                Toast.makeText(getContext(), "Image not taken", Toast.LENGTH_LONG).show();
        }


    }




}
