/*
 * Robolectric tests of PreviewActivity, which is started with background and text colours, a
 * status, an image path and a design number, and needs MainActivity.activeProfile set. The first
 * test compares the shown bitmap with ImageRenderer's output, then checks share, download and
 * status copy. It ends with a confirmed submit whose record and JPEG land under the directory that
 * TestSupport.reset returns. The second test points the firebase.local.dir property at a plain
 * file so the submit fails. It then checks that a blank status, a missing image or no active
 * profile make the activity finish at start.
 */
package com.zennerel.politicalbanners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.politicals.politicalposts.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.politics.ui.UploadFragment;
import app.storage.ShareItem;
import c.f.a.database.ImageRenderer;

/** Job 11: the preview renders the banner; Share, Download, copy, and Submit with its failure. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * The directory returned by TestSupport.reset. After a successful submit the first test reads
     * database.json and storage/uploads under it.
     */
    private File root;
    private String photo;

    @Before
    public void setUp() throws Exception {
        root = TestSupport.reset();
        // A 900x600 grey JPEG in the cache dir, the picture every preview in this class is started
        // with.
        photo = TestSupport.writeImage(new File(TestSupport.app().getCacheDir(), "photo.jpeg"), 900, 600, Color.GRAY, Bitmap.CompressFormat.JPEG).getPath();
    }

    private PreviewActivity start(String status, String path) {
        Intent intent = new Intent(TestSupport.app(), PreviewActivity.class).putExtra("bgColor", Color.RED)
                .putExtra("textColor", Color.WHITE).putExtra("status", status).putExtra("filePath", path).putExtra("design", 3);
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().visible().get();
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Submit first shows a Confirm dialog; clicking its positive button starts the upload.
     */
    private void submit(PreviewActivity preview) {
        preview.findViewById(R.id.pr_submit).performClick();
        assertEquals("Confirm", title(latestDialog()));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void previewRendersSharesDownloadsCopiesAndSubmits() throws Exception {
        MainActivity.activeProfile = TestSupport.storeProfile("Asha", "Rao", "Mayor");
        PreviewActivity preview = start("Vote for change", photo);
        // The same text colour, background and design as the intent, written as ARGB hex strings
        // (white, then red), so render should reproduce the preview's bitmap.
        ShareItem item = new ShareItem("-1", "s", 0L, "#FFFFFFFF", "#FFFF0000", 3);
        assertTrue(preview.bitmap.sameAs(ImageRenderer.render(photo, item, preview, MainActivity.activeProfile)));

        preview.findViewById(R.id.btn_share).performClick();
        // Share writes the banner to public_folder/shareImage.png before starting the chooser.
        assertTrue(new File(preview.getFilesDir(), "public_folder/shareImage.png").length() > 0);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Vote for change", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.zennerel.politicalbanners.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        preview.findViewById(R.id.btn_download).performClick();
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "Political Pictures").listFiles().length);
        assertEquals("Success", title(latestDialog()));

        preview.findViewById(R.id.text_status).performClick();
        ClipboardManager clipboard = (ClipboardManager) preview.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Vote for change", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Status copied to clip board", ShadowToast.getTextOfLatestToast());

        submit(preview);
        // The upload finishes off the click, so the test waits for the Success dialog before
        // checking resetForm, the progress text and the stored record.
        TestSupport.await(() -> "Success".equals(title(latestDialog())));
        assertEquals("Successfully submitted", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(UploadFragment.resetForm);
        assertTrue(((TextView) preview.findViewById(R.id.preview_text)).getText().toString().contains("100.00% Completed"));
        // database.json holds an uploads object. Its first key names both the record and the
        // uploaded JPEG. The record holds s for the status, ts for a numeric timestamp, b and t
        // for the colours and d for the design.
        JSONObject uploads = new JSONObject(new String(Files.readAllBytes(new File(root, "database.json").toPath()))).getJSONObject("uploads");
        String key = uploads.keys().next();
        JSONObject record = uploads.getJSONObject(key);
        assertEquals("Vote for change", record.getString("s"));
        assertTrue(record.get("ts") instanceof Number);
        assertEquals("#FFFF0000", record.getString("b"));
        assertEquals("#FFFFFFFF", record.getString("t"));
        assertEquals(3, record.getInt("d"));
        assertTrue(new File(root, "storage/uploads/" + key + ".jpeg").length() > 0);
    }

    @Test
    public void failedUploadRestoresButtonsAndBadStartsFinish() throws Exception {
        MainActivity.activeProfile = TestSupport.storeProfile("Asha", "Rao", "Mayor");
        PreviewActivity preview = start("Vote", photo);
        // A one-byte file sits where a directory is expected, so the upload cannot write beneath
        // it.
        File unreachable = new File(root, "not-a-folder");
        Files.write(unreachable.toPath(), new byte[1]);
        System.setProperty("firebase.local.dir", unreachable.getPath());
        submit(preview);
        TestSupport.await(() -> "Error".equals(title(latestDialog())));
        assertEquals("Error occurred when submitting", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        // After the failure the button row is visible again and resetForm stays false.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.linearLayout_pre).getVisibility());
        assertFalse(UploadFragment.resetForm);

        // Each bad start must finish the activity at once. The test checks the toast for the blank
        // status and for the missing profile.
        assertTrue(start("", photo).isFinishing());
        assertEquals("Error, Data is not sent correctly to preview", ShadowToast.getTextOfLatestToast());
        assertTrue(start("Vote", photo + ".missing").isFinishing());
        MainActivity.activeProfile = null;
        assertTrue(start("Vote", photo).isFinishing());
        assertEquals("Error, No selected profile", ShadowToast.getTextOfLatestToast());
    }
}
