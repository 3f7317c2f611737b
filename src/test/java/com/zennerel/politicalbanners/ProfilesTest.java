/*
 * Robolectric tests of profile handling. They cover MainActivity's first-run redirect to
 * AddProfileActivity, and the add form's picture picking, cropping and validation. They also cover
 * editing an existing row and the Profiles tab's select, edit and delete actions. count and row
 * read the database through TestSupport.database's profile DAO, subscribing the query's real
 * source on the io scheduler and blocking for the result. title and confirm read and accept the
 * latest AlertDialog, and userData opens the preferences file that holds current_profile_id.
 * Static fields such as AddProfileActivity.croppedBitmap, MainActivity.activeProfile and
 * MainActivity.currentProfileId carry state across activities, so tests set or check them
 * directly.
 */
package com.zennerel.politicalbanners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.politicals.politicalposts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.storage.ProfileEntity;
import io.reactivex.schedulers.Schedulers;

/** Jobs 3-6: first run, add and edit a profile, the Profiles tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private static String title() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown yet, otherwise the text of the AppCompat
        // alert title.
        return dialog == null ? null : ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click runs work the click posted before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static long count() {
        // The query runs on the io scheduler, and blockingGet makes the test thread wait for its
        // value.
        return TestSupport.database().profileDao().getProfileCount().real.subscribeOn(Schedulers.io()).blockingGet();
    }

    private static ProfileEntity row(int id) {
        return TestSupport.database().profileDao().getProfileById(id).real.subscribeOn(Schedulers.io()).blockingGet();
    }

    private static SharedPreferences userData() {
        // Mode 0 is Context.MODE_PRIVATE, the same userData file the tests write
        // current_profile_id into.
        return TestSupport.app().getSharedPreferences("userData", 0);
    }

    @Test
    public void firstRunOpensFormAndRestartsWhenItReturnsOk() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // With no stored profile, the activity is expected to start the add form for a result once
        // loading ends, so the test waits for that request.
        TestSupport.await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult form = shadow.getNextStartedActivityForResult();
        assertEquals(AddProfileActivity.class.getName(), form.intent.getComponent().getClassName());
        // Pins the request code the activity uses for the form.
        assertEquals(5555, form.requestCode);
        // Returning RESULT_OK must make the activity start a new MainActivity and finish itself.
        shadow.receiveResult(form.intent, Activity.RESULT_OK, new Intent());
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        shadow.clearNextStartedActivities();

        // With a profile now stored, a second launch sets the active profile and starts nothing.
        TestSupport.storeProfile("Asha", "Rao", "Mayor");
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await(() -> MainActivity.activeProfile != null);
        TestSupport.settle();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void galleryPictureIsCroppedAndNewProfileSaved() throws Exception {
        AddProfileActivity form = Robolectric.buildActivity(AddProfileActivity.class).setup().get();
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.imageView).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's storage item is fired through its listener. It must start a pick on the
        // external images URI with request code 3333.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.popup_storage));
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(3333, pick.requestCode);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        File jpeg = TestSupport.writeImage(new File(form.getCacheDir(), "pick.jpg"), 600, 400, Color.RED, Bitmap.CompressFormat.JPEG);
        // The pick result is delivered straight to onActivityResult with a file URI to a 600x400
        // JPEG. The crop view and its save button must then become visible.
        form.onActivityResult(3333, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        View crop = form.findViewById(R.id.saveCrop);
        TestSupport.await(() -> crop.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, form.findViewById(R.id.cropView).getVisibility());
        crop.performClick();
        TestSupport.await(() -> AddProfileActivity.croppedBitmap != null);
        // Whatever the source size, the saved crop is 200x200, and the save-crop button hides
        // again.
        assertEquals(200, AddProfileActivity.croppedBitmap.getWidth());
        assertEquals(200, AddProfileActivity.croppedBitmap.getHeight());
        assertEquals(View.GONE, crop.getVisibility());

        type(form, R.id.in_f_name, "Asha");
        type(form, R.id.in_l_name, "Rao");
        type(form, R.id.in_d_01, "Mayor");
        type(form, R.id.in_fb, "asha.fb");
        form.findViewById(R.id.in_btn_add).performClick();
        TestSupport.await(() -> "Success".equals(title()));
        String[] files = new File(form.getFilesDir(), "ProfileImages").list();
        assertEquals(1, files.length);
        // The image file must match four digits, then five groups of underscore and two digits,
        // then .png. The row stores that same name as profileImageId.
        assertTrue(files[0], files[0].matches("\\d{4}(_\\d\\d){5}\\.png"));
        ProfileEntity saved = row(AddProfileActivity.profileData.rowId);
        // Joining the fields into one string lets a single assertion show every mismatch.
        assertEquals("Asha Rao Mayor asha.fb " + files[0], saved.firstName + " " + saved.lastName + " "
                + saved.designationLine01 + " " + saved.facebookId + " " + saved.profileImageId);
        assertEquals(1, count());
        // RESULT_OK is already set while the Success dialog shows; confirming it finishes the
        // form.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        confirm();
        assertTrue(form.isFinishing());
    }

    @Test
    public void cameraPictureIsReadFromItsTempFileWhichStopRemoves() throws Exception {
        ActivityController<AddProfileActivity> controller = Robolectric.buildActivity(AddProfileActivity.class).setup();
        AddProfileActivity form = controller.get();
        // Request code 2222 reads public_folder/tempImage.jpg. Before that file exists, the form
        // only shows a toast.
        form.onActivityResult(2222, Activity.RESULT_OK, null);
        assertEquals("Captured image not found", ShadowToast.getTextOfLatestToast());
        File temp = TestSupport.writeImage(new File(form.getFilesDir(), "public_folder/tempImage.jpg"), 300, 500, Color.GREEN, Bitmap.CompressFormat.JPEG);
        form.onActivityResult(2222, Activity.RESULT_OK, null);
        View crop = form.findViewById(R.id.saveCrop);
        TestSupport.await(() -> crop.getVisibility() == View.VISIBLE);
        crop.performClick();
        TestSupport.await(() -> AddProfileActivity.croppedBitmap != null);
        assertEquals(200, AddProfileActivity.croppedBitmap.getWidth());
        // Stopping the activity must delete the temporary camera file.
        controller.pause().stop();
        assertTrue(!temp.exists());
    }

    @Test
    public void saveIsRefusedUntilPictureAndEachRequiredFieldArePresent() throws Exception {
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // croppedBitmap is static, so it is set before the form is built.
        AddProfileActivity.croppedBitmap = picture; // left by an earlier form
        AddProfileActivity form = Robolectric.buildActivity(AddProfileActivity.class).setup().get();
        int[] fields = {R.id.in_f_name, R.id.in_l_name, R.id.in_d_01};
        // Pass -1 fills every field and still expects refusal, so the picture set before launch
        // must not count. Passes 0 to 2 put the picture back and blank one required field each.
        for (int missing = -1; missing < fields.length; missing++) {
            if (missing >= 0) {
                AddProfileActivity.croppedBitmap = picture;
            }
            for (int n = 0; n < fields.length; n++) {
                type(form, fields[n], n == missing ? "" : "x");
            }
            form.findViewById(R.id.in_btn_add).performClick();
            TestSupport.settle();
            assertEquals("Form Incomplete", title());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // No refused attempt may create a row or the ProfileImages folder. list returns null when
        // that folder does not exist.
        assertEquals(0, count());
        assertNull(new File(form.getFilesDir(), "ProfileImages").list());
    }

    @Test
    public void editLoadsRowAndSaveOverwritesPictureAndRow() throws Exception {
        ProfileEntity asha = TestSupport.storeProfile("Asha", "Rao", "Mayor");
        // currentProfileId points at the edited row, and saving is expected to refresh
        // MainActivity.activeProfile as well.
        MainActivity.currentProfileId = asha.rowId;
        Intent intent = new Intent(TestSupport.app(), AddProfileActivity.class).putExtra("isEdit", true).putExtra("id", (int) asha.rowId);
        AddProfileActivity form = Robolectric.buildActivity(AddProfileActivity.class, intent).setup().get();
        EditText first = form.findViewById(R.id.in_f_name);
        // The row loads asynchronously, so the test waits until the first-name field is filled.
        TestSupport.await(() -> "Asha".equals(first.getText().toString()));
        assertEquals("Mayor", ((EditText) form.findViewById(R.id.in_d_01)).getText().toString());
        // The stored picture is expected to load into croppedBitmap, blue at its centre.
        assertEquals(Color.BLUE, AddProfileActivity.croppedBitmap.getPixel(100, 100));

        Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        AddProfileActivity.croppedBitmap = red;
        first.setText("Meera");
        form.findViewById(R.id.in_btn_add).performClick();
        TestSupport.await(() -> "Success".equals(title()));
        assertEquals("Meera", row(asha.rowId).firstName);
        assertEquals(1, count());
        File folder = new File(form.getFilesDir(), "ProfileImages");
        assertEquals(1, folder.list().length);
        // Saving overwrites the existing image file under its old name with the red picture, and
        // no second file appears.
        assertEquals(Color.RED, BitmapFactory.decodeFile(new File(folder, "Asha.png").getPath()).getPixel(100, 100));
        assertEquals("Meera", MainActivity.activeProfile.firstName);
    }

    private MainActivity openProfilesTab(int cards) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // bottomNav and pager are MainActivity fields the test reads directly.
        main.bottomNav.setSelectedItemId(R.id.navigation_profiles);
        RecyclerView list = main.findViewById(R.id.recycler_profile);
        // Waits for the active profile and for the expected number of card views. click then picks
        // a card by its child index in this recycler.
        TestSupport.await(() -> MainActivity.activeProfile != null && list.getChildCount() == cards);
        return main;
    }

    private static void click(MainActivity main, int card, int button) {
        RecyclerView list = main.findViewById(R.id.recycler_profile);
        list.getChildAt(card).findViewById(button).performClick();
    }

    @Test
    public void profilesTabListsLiveAndEditsDeletesSelects() throws Exception {
        ProfileEntity asha = TestSupport.storeProfile("Asha", "Rao", "Mayor");
        ProfileEntity bina = TestSupport.storeProfile("Bina", "Das", "MLA");
        // The first profile is made current so the header shows its name.
        userData().edit().putInt("current_profile_id", asha.rowId).commit();
        MainActivity main = openProfilesTab(2);
        TextView title = main.findViewById(R.id.textView2);
        RecyclerView list = main.findViewById(R.id.recycler_profile);
        assertEquals("Asha Rao", title.getText().toString());

        // A row stored after the tab is shown must appear without reopening the tab.
        TestSupport.storeProfile("Chitra", "Sen", "Clerk");
        TestSupport.await(() -> list.getChildCount() == 3);

        main.findViewById(R.id.floatingActionButton).performClick();
        assertEquals(AddProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Select asks first. Confirming saves the row id in preferences, sets the active profile,
        // updates the header and switches to the Home tab and page 0.
        click(main, 1, R.id.p_select);
        assertEquals("Select Profile", title());
        confirm();
        TestSupport.settle();
        assertEquals((int) bina.rowId, userData().getInt("current_profile_id", 0));
        assertEquals(bina.rowId, MainActivity.activeProfile.rowId);
        assertEquals("Bina Das", title.getText().toString());
        assertEquals(R.id.navigation_home, main.bottomNav.getSelectedItemId());
        assertEquals(0, main.pager.getCurrentItem());

        // Edit also asks first, then opens the form with isEdit true and the row's id.
        click(main, 0, R.id.p_edit);
        assertEquals("Edit Profile", title());
        confirm();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(AddProfileActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isEdit", false));
        assertEquals((int) asha.rowId, edit.getIntExtra("id", -1));

        // Deleting the third card removes its row and shows a toast whose text ends in a space.
        // Since profiles remain, nothing is started.
        click(main, 2, R.id.p_delete);
        assertEquals("Delete Profile", title());
        confirm();
        TestSupport.await(() -> list.getChildCount() == 2);
        assertEquals(2, count());
        assertEquals("Successfully deleted profile ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void deletingTheOnlyProfileOpensFormAndClearsActiveId() throws Exception {
        ProfileEntity asha = TestSupport.storeProfile("Asha", "Rao", "Mayor");
        userData().edit().putInt("current_profile_id", asha.rowId).commit();
        MainActivity main = openProfilesTab(1);
        // The saved id was loaded into the static at start.
        assertNotEquals(-1, MainActivity.currentProfileId);
        click(main, 0, R.id.p_delete);
        confirm();
        // Deleting the last profile must write -1 to preferences and to currentProfileId, and open
        // the add form.
        TestSupport.await(() -> userData().getInt("current_profile_id", 0) == -1);
        assertEquals(0, count());
        assertEquals(-1, MainActivity.currentProfileId);
        assertEquals(AddProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
