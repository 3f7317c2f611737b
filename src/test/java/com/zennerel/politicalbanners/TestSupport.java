/*
 * Gives every Robolectric test here the same helpers. reset() clears static state that outlives a
 * test in the shared JVM and makes a new temp folder for the server data. The store methods put a
 * profile or share item into the app database along with its picture file. await() and settle()
 * step the main looper while background threads run. reset() must come first in each test, since
 * the database singleton and the firebase.local.dir property it sets are what the app and the
 * other helpers then use.
 */
package com.zennerel.politicalbanners;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import org.robolectric.RuntimeEnvironment;

import com.zennerel.politicalbanners.database.Database;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.politics.ui.HomeFragment;
import app.politics.ui.UploadFragment;
import app.storage.ProfileEntity;
import app.storage.ShareItem;
import c.f.a.database.AppFlags;

/** Shared set-up for the Robolectric tests: fresh state, a local server folder, waiting. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Clears the app's static state and points the local server stand-in at a new folder. */
    public static File reset() throws Exception {
        Field field = Database.class.getDeclaredField("instance");
        field.setAccessible(true);
        // Clearing the singleton makes the next Database.getInstance build a new database for this
        // test's Application.
        field.set(null, null);
        // AndroidViewModelFactory keeps the first test's Application, and with it that test's database
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // These static fields are set by the app during tests and are put back to their start
        // values, so one test's profile, crop or form state can't reach the next.
        MainActivity.activeProfile = null;
        MainActivity.currentProfileId = -1;
        AddProfileActivity.croppedBitmap = null;
        AddProfileActivity.profileData = null;
        UploadFragment.resetForm = false;
        AppFlags.enabled = false;
        AppHelpers.errorHandler = null;
        Field downloading = HomeFragment.class.getDeclaredField("downloading");
        downloading.setAccessible(true);
        // downloading is private, so reflection sets it false. Otherwise a test that ended
        // mid-download would leave HomeFragment.isDownloading() true.
        downloading.set(null, false);
        // FileProvider caches its roots, while each test gets a new data folder
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        File root = Files.createTempDirectory("firebase-local").toFile();
        // The new temp folder is published through the firebase.local.dir system property.
        // SyncTest later points that property at a file to make the server unreachable.
        System.setProperty("firebase.local.dir", root.getAbsolutePath());
        return root;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, letting background threads work. */
    public static void await(BooleanSupplier condition) {
        // The deadline is 15 s. The condition is tested after each idle of the main looper, so
        // callbacks that background work posted to the main thread run first, and the 10 ms sleep
        // gives those threads time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws AssertionError, so a caller never goes on past a condition that was not met.
        fail("condition not reached in time");
    }

    /** Lets queued background and main-thread work finish. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        // The time-only condition keeps the looper idling for about 300 ms. It turns true well
        // inside await's 15 s limit, so settle() never fails.
        await(() -> System.currentTimeMillis() > end);
    }

    public static Database database() {
        return Database.getInstance(app());
    }

    /** Stores a profile whose picture is a solid square in files/ProfileImages. */
    public static ProfileEntity storeProfile(String first, String last, String designation) throws IOException {
        // The file name is the first name plus .png, so two profiles with the same first name
        // share one picture file.
        String image = first + ".png";
        File folder = new File(app().getFilesDir(), "ProfileImages");
        folder.mkdirs();
        writeImage(new File(folder, image), 200, 200, Color.BLUE, Bitmap.CompressFormat.PNG);
        ProfileEntity profile = new ProfileEntity(first, last, designation, image);
        // The id returned by the insert is narrowed to int and kept in rowId.
        profile.rowId = database().profileDao().insertProfile(profile).real.subscribeOn(Schedulers.io()).blockingGet().intValue();
        return profile;
    }

    /** Stores a share item and its picture in files/ShareItemImages. */
    public static ShareItem storeShareItem(String pushId, long timeStamp, int design) throws IOException {
        File folder = new File(app().getFilesDir(), "ShareItemImages");
        folder.mkdirs();
        writeImage(new File(folder, pushId + ".jpeg"), 900, 600, Color.rgb(200, 120, 40), Bitmap.CompressFormat.JPEG);
        // Status is always "status <id>", with black text on white, the same colours SyncTest's
        // seed writes.
        ShareItem item = new ShareItem(pushId, "status " + pushId, timeStamp, "#FF000000", "#FFFFFFFF", design);
        database().shareItemDao().insertShareItem(item).real.subscribeOn(Schedulers.io()).blockingGet();
        return item;
    }

    public static File writeImage(File file, int width, int height, int color, Bitmap.CompressFormat format) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Fills an ARGB_8888 bitmap with one colour and compresses it at quality 90; PNG
            // ignores the quality. Parent folders are made first, and the stream is closed even if
            // compress throws.
            bitmap.compress(format, 90, out);
        }
        return file;
    }
}
