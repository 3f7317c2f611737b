/*
 * Tests the Upload tab of MainActivity through its views. setUp resets state, stores a profile,
 * opens the tab and waits until the fragment is resumed and a profile is active. Helpers then feed
 * a photo through onActivityResult, pick colours from the colour dialog by their visible text, and
 * press Preview. Each press either shows an alert naming the first check that failed or, when all
 * pass, starts PreviewActivity with the form's values as extras. The clear after a submit is
 * triggered by setting UploadFragment.resetForm and then pausing and resuming.
 */
package com.zennerel.politicalbanners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.politicals.politicalposts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.politics.ui.UploadFragment;

/** Job 10: the Upload tab form, its checks in order, and the reset after a submit. */
@RunWith(RobolectricTestRunner.class)
public class UploadFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private UploadFragment upload;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.storeProfile("Asha", "Rao", "Mayor");
        // visible() attaches the activity's window, so clicks and dialogs act as they would on
        // screen.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main = controller.get();
        main.bottomNav.setSelectedItemId(R.id.navigation_upload);
        // fragments[2] is taken to be the Upload page. The wait covers both its resume and the
        // profile that MainActivity loads in the background.
        upload = (UploadFragment) main.pagerAdapter.fragments[2];
        TestSupport.await(() -> upload.isResumed() && MainActivity.activeProfile != null);
    }

    private void pickPhoto(int width) throws Exception {
        // The photo is a green JPEG, width by 500, in the cache folder. It is handed to
        // onActivityResult with request code 3333 as if the picker returned its file Uri, and
        // width lets tests land on either side of the 800 px minimum.
        File jpeg = TestSupport.writeImage(new File(main.getCacheDir(), "photo" + width + ".jpg"), width, 500, Color.GREEN, Bitmap.CompressFormat.JPEG);
        upload.onActivityResult(3333, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. It returns
     * null when there is none, so a colour name that isn't shown fails the caller with a
     * NullPointerException.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int n = 0; view instanceof ViewGroup && n < ((ViewGroup) view).getChildCount(); n++) {
            View found = find(((ViewGroup) view).getChildAt(n), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void pickColour(int button, String name) {
        main.findViewById(button).performClick();
        // The colour button opens a dialog, and the name is searched for and clicked in the latest
        // dialog's window.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name).performClick();
    }

    /** Clicks Preview and returns "title|message" of the dialog it shows. */
    private String preview() {
        main.findViewById(R.id.u_preview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is read from appcompat's alertTitle id and the message from the platform
        // message id. The dialog is then dismissed so the next press starts from a clean screen.
        String text = ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText() + "|"
                + ((TextView) dialog.findViewById(android.R.id.message)).getText();
        dialog.dismiss();
        return text;
    }

    /**
     * The first two boxes are always ticked; the third decides whether the check-box rule passes.
     */
    private void tick(boolean third) {
        ((CheckBox) main.findViewById(R.id.checkBox1)).setChecked(true);
        ((CheckBox) main.findViewById(R.id.checkBox2)).setChecked(true);
        ((CheckBox) main.findViewById(R.id.checkBox3)).setChecked(third);
    }

    @Test
    public void filledFormOpensPreviewAndIsClearedAfterSubmit() throws Exception {
        pickPhoto(1000);
        ((EditText) main.findViewById(R.id.u_status)).setText("Vote for change");
        pickColour(R.id.u_bg_color, "Saffron");
        pickColour(R.id.u_text_color, "Navy");
        assertEquals("Saffron", ((TextView) main.findViewById(R.id.u_bg_color)).getText().toString());
        ((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.radio_5);
        tick(true);
        main.findViewById(R.id.u_preview).performClick();

        // With every check passed, Preview starts PreviewActivity. Saffron and Navy arrive as ARGB
        // ints 0xFFFF9933 and 0xFF000080, the photo as its absolute path, and radio_5 as design 5.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0xFFFF9933, next.getIntExtra("bgColor", 0));
        assertEquals(0xFF000080, next.getIntExtra("textColor", 0));
        assertEquals("Vote for change", next.getStringExtra("status"));
        assertEquals(new File(main.getCacheDir(), "photo1000.jpg").getAbsolutePath(), next.getStringExtra("filePath"));
        assertEquals(5, next.getIntExtra("design", 0));

        UploadFragment.resetForm = true;
        // Setting the flag and then cycling pause and resume triggers the clear. The asserts below
        // find status, colour label, radio choice, boxes and imageFile back at their start values
        // and the flag turned off again.
        controller.pause().resume();
        assertEquals("", ((EditText) main.findViewById(R.id.u_status)).getText().toString());
        assertEquals("Background Color", ((TextView) main.findViewById(R.id.u_bg_color)).getText().toString());
        assertEquals(R.id.radio_1, ((RadioGroup) main.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        assertFalse(((CheckBox) main.findViewById(R.id.checkBox1)).isChecked());
        assertNull(upload.imageFile);
        assertFalse(UploadFragment.resetForm);
    }

    /** Answers the picker's query with no row for content://picker/empty, else a row without a path. */
    public static class NoPathProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.getPath().equals("/empty")) {
                cursor.addRow(new Object[]{null});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void picksWithoutPathOrPictureAreRefused() throws Exception {
        Robolectric.setupContentProvider(NoPathProvider.class, "picker");
        // A pick with no row and a pick with a null path both end in the same toast and leave
        // imageFile null.
        for (String path : new String[]{"empty", "1"}) {
            upload.onActivityResult(3333, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/" + path)));
            assertEquals("Image not taken,No such file Error occurred", ShadowToast.getTextOfLatestToast());
        }
        assertNull(upload.imageFile);

        File notAPicture = new File(main.getCacheDir(), "notes.jpg");
        Files.write(notAPicture.toPath(), "not a picture".getBytes("UTF-8"));
        upload.onActivityResult(3333, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPicture)));
        // A file that is not a picture still gets past the picker, but Preview answers with the
        // small-photo dialog, so it is refused like a narrow image.
        assertEquals("Photo Is Small|Please upload a proper photo.\nMinimum width is 800px", preview());
    }

    @Test
    public void checksRunInOrderEachWithItsOwnDialog() throws Exception {
        // Each press shows only the first failed check, in this order: no image, width under 800
        // (799 fails, 800 passes), empty status, a colour missing, and an unticked box. Only after
        // all of them pass does Preview start an activity.
        assertEquals("Empty Data|Please select a proper image", preview());
        pickPhoto(799);
        assertEquals("Photo Is Small|Please upload a proper photo.\nMinimum width is 800px", preview());
        pickPhoto(800);
        assertEquals("Empty data|Please enter a proper status.", preview());
        ((EditText) main.findViewById(R.id.u_status)).setText("Vote");
        pickColour(R.id.u_bg_color, "Red");
        assertEquals("Empty data|Please select a proper color for background and text.", preview());
        pickColour(R.id.u_text_color, "White");
        tick(false);
        assertEquals("Empty data|Please Accept Check boxes.", preview());
        // None of the refused presses started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        tick(true);
        main.findViewById(R.id.u_preview).performClick();
        assertEquals(PreviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
