/*
 * Robolectric tests that start MainActivity with profiles and share items stored through
 * TestSupport, then check the Home recycler's order and each card's rendered PNG, and what its
 * share, download and status-copy controls do. startHome is the shared entry point. It blocks the
 * task handed to LocalServer.run on a latch and waits until MainActivity.activeProfile is set and
 * matches the expected row. It then opens the latch and waits until the adapter holds the expected
 * count and the first card is bound. setUp calls TestSupport.reset, so stored rows, files and
 * statics do not carry over between tests.
 */
package com.zennerel.politicalbanners;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.LocalServer;
import com.politicals.politicalposts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import app.profile.adapters.ShareAdapter;
import app.storage.ProfileEntity;
import app.storage.ShareItem;
import c.f.a.database.ImageRenderer;

/** Job 7: the Home tab renders the stored items with the active profile; card actions. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Folder under the app's files dir holding each card's rvi_<pushId>.png. The first test
     * compares these files, and the second deletes one to make sharing fail.
     */
    private final File publicFolder = new File(TestSupport.app().getFilesDir(), "public_folder");

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** Starts MainActivity with the sync held back until the active profile is loaded, as on a device. */
    private RecyclerView startHome(ProfileEntity expected, int cards) {
        // With a count of one, the queued task waits in await until countDown below. An
        // interruption becomes a test failure rather than letting the task end early.
        CountDownLatch hold = new CountDownLatch(1);
        LocalServer.run(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The latch is still closed here, so the profile choice is checked before anything queued
        // after the blocked task can run.
        TestSupport.await(() -> MainActivity.activeProfile != null);
        assertEquals(expected.rowId, MainActivity.activeProfile.rowId);
        hold.countDown();
        RecyclerView recycler = main.findViewById(R.id.home_recycler);
        // Waiting for a bound holder at position 0, not only the count, lets callers cast and
        // click the first card at once. settle then flushes the remaining posted work.
        TestSupport.await(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == cards
                && recycler.findViewHolderForAdapterPosition(0) != null);
        TestSupport.settle();
        return recycler;
    }

    @Test
    public void savedProfileRendersEachItemIntoACardWithShareDownloadAndCopy() throws Exception {
        TestSupport.storeProfile("Asha", "Rao", "Mayor");
        ProfileEntity active = TestSupport.storeProfile("Ben", "Das", "Member of Parliament");
        // commit writes the id before the activity reads it. The second stored profile is chosen,
        // so a saved id can be told apart from the first-profile default.
        TestSupport.app().getSharedPreferences("userData", Context.MODE_PRIVATE).edit()
                .putInt("current_profile_id", active.rowId).commit();
        // The array is in the order the adapter is expected to show, so items[i] is compared with
        // shares.get(i), index 0 being k3.
        ShareItem[] items = {TestSupport.storeShareItem("k3", 300, 7), TestSupport.storeShareItem("k2", 200, 4),
                TestSupport.storeShareItem("k1", 100, 1)};
        RecyclerView recycler = startHome(active, 3);

        ShareAdapter adapter = (ShareAdapter) recycler.getAdapter();
        for (int i = 0; i < 3; i++) {
            assertEquals(items[i].pushId, adapter.shares.get(i).pushId);
            Bitmap shown = BitmapFactory.decodeFile(new File(publicFolder, "rvi_" + items[i].pushId + ".png").getPath());
            String picture = new File(TestSupport.app().getFilesDir(), "ShareItemImages/" + items[i].pushId + ".jpeg").getPath();
            // Each card's PNG must equal, pixel for pixel, ImageRenderer.render applied to the
            // item's stored JPEG with the active profile. The pushId serves as the failure
            // message.
            assertTrue(items[i].pushId, shown.sameAs(ImageRenderer.render(picture, items[i], TestSupport.app(), active)));
        }

        ShareAdapter.ShareViewHolder card = (ShareAdapter.ShareViewHolder) recycler.findViewHolderForAdapterPosition(0);
        assertEquals("status k3", card.status.getText().toString());
        card.itemView.findViewById(R.id.btn_share).performClick();
        // Share must start a chooser wrapping an ACTION_SEND whose text is the card's status and
        // whose stream is a FileProvider URI ending in the same rvi_k3.png.
        Intent chooser = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("status k3", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zennerel.politicalbanners.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("rvi_k3.png"));

        // Both storage permissions are granted before Download is clicked. The second test clicks
        // it without them.
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        card.itemView.findViewById(R.id.btn_download).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Political Pictures").listFiles();
        assertEquals(1, saved.length);
        // Exactly one file must be saved, and it must be a byte-for-byte copy of the card's PNG.
        assertArrayEquals(Files.readAllBytes(new File(publicFolder, "rvi_k3.png").toPath()), Files.readAllBytes(saved[0].toPath()));
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Success", title.getText().toString());

        card.status.performClick();
        ClipboardManager clipboard = (ClipboardManager) TestSupport.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("status k3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Status copied to clip board", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstProfileIsUsedWithoutSavedIdItemsWithoutPictureAreSkippedAndActionsRefuse() throws Exception {
        // No current_profile_id is written, so the first stored profile is expected to become
        // active and its id to be saved under that key.
        ProfileEntity first = TestSupport.storeProfile("Asha", "Rao", "Mayor");
        TestSupport.storeProfile("Ben", "Das", "Member of Parliament");
        TestSupport.storeShareItem("k1", 100, 2);
        TestSupport.storeShareItem("k2", 200, 2);
        // With k2's picture deleted, that item is expected to be left out, so startHome waits for
        // one card, not two.
        assertTrue(new File(TestSupport.app().getFilesDir(), "ShareItemImages/k2.jpeg").delete());
        RecyclerView recycler = startHome(first, 1);
        assertEquals("k1", ((ShareAdapter) recycler.getAdapter()).shares.get(0).pushId);
        assertEquals(first.rowId.intValue(),
                TestSupport.app().getSharedPreferences("userData", Context.MODE_PRIVATE).getInt("current_profile_id", -1));

        ShareAdapter.ShareViewHolder card = (ShareAdapter.ShareViewHolder) recycler.findViewHolderForAdapterPosition(0);
        // Without the permissions, Download must toast, launch the permission request and create
        // no folder.
        card.itemView.findViewById(R.id.btn_download).performClick();
        assertEquals("Permission required to save banner", ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(TestSupport.app()).getNextStartedActivity().getAction());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Political Pictures").exists());

        // Once the card's PNG is gone, Share must toast an error and start nothing.
        assertTrue(new File(publicFolder, "rvi_k1.png").delete());
        card.itemView.findViewById(R.id.btn_share).performClick();
        assertEquals("Error occurred", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(TestSupport.app()).getNextStartedActivity());
    }
}
