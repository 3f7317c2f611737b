/*
 * Checks MainActivity's start-up sync against a server whose data is a database.json file in the
 * per-test folder. seed() writes the JSON and the picture files, and start() launches the activity
 * while holding LocalServer.LOCK. Outcomes are read back from the last_push preference, the share
 * item rows, the toasts and the files in the app's files folder. Each test first resets static
 * state and stores one profile. drain() then waits for AsyncTask work, so files written late by
 * one test can't land after the next test's reset.
 */
package com.zennerel.politicalbanners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.graphics.Color;

import com.google.firebase.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ThreadPoolExecutor;

import app.politics.ui.HomeFragment;
import app.storage.ShareItem;
import io.reactivex.schedulers.Schedulers;

/** Jobs 8 and 9: sync of new items on start, its rules and errors, and the old-data cleanup. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * The folder returned by reset() and set as firebase.local.dir; database.json and
     * storage/images live under it.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        root = TestSupport.reset();
        TestSupport.storeProfile("Asha", "Rao", "Mayor");
    }

    /** Lets Home renders started by this test end here, not in the next test. */
    @After
    public void drain() {
        TestSupport.settle();
        // The cast assumes the default AsyncTask pool is a ThreadPoolExecutor. The wait ends when
        // it reports no active task.
        TestSupport.await(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
    }

    /** Writes database.json with the given images entries (key → status); a picture for each listed. */
    private void seed(Map<String, String> images, String... pictures) throws Exception {
        StringBuilder json = new StringBuilder("{\"images\":{");
        // ts both counts entries and sets timestamps. The n-th key in map order gets ts n*100, so
        // in a TreeMap a3 gets 300, and only the first entry is written without a leading comma.
        int ts = 0;
        for (Map.Entry<String, String> e : images.entrySet()) {
            json.append(ts == 0 ? "" : ",").append('"').append(e.getKey()).append("\":{\"s\":\"").append(e.getValue())
                    .append("\",\"ts\":").append(++ts * 100).append(",\"t\":\"#FF000000\",\"b\":\"#FFFFFFFF\",\"d\":2}");
        }
        // The whole file is rewritten on each call, so a later seed replaces every entry, not only
        // the new ones.
        Files.write(new File(root, "database.json").toPath(), json.append("}}").toString().getBytes("UTF-8"));
        for (String key : pictures) {
            picture(key);
        }
    }

    private void picture(String key) throws Exception {
        // Pictures go under storage/images as key.jpeg. An entry without one is what the failure
        // test uses to stop a sync part way.
        TestSupport.writeImage(new File(root, "storage/images/" + key + ".jpeg"), 900, 600, Color.RED, Bitmap.CompressFormat.JPEG);
    }

    /** Starts MainActivity; the server answers only once setup() is done, as on a device, where the
     *  first layout always comes before the answer. */
    private static void start() {
        synchronized (LocalServer.LOCK) {
            Robolectric.buildActivity(MainActivity.class).setup();
        }
    }

    private static String lastPush() {
        // "null" is the default the tests compare against when no push was ever stored; mode 0 is
        // MODE_PRIVATE.
        return TestSupport.app().getSharedPreferences("userData", 0).getString("last_push", "null");
    }

    private static Map<String, ShareItem> rows() {
        Map<String, ShareItem> rows = new TreeMap<>();
        // Every row is older than Long.MAX_VALUE, so this reads the whole table, running the query
        // on an io thread and blocking for it. The TreeMap keyed by pushId keeps keys sorted for
        // the set comparisons.
        List<ShareItem> all = TestSupport.database().shareItemDao().getShareItemsOlderThan(Long.MAX_VALUE).real
                .subscribeOn(Schedulers.io()).blockingGet();
        all.forEach(item -> rows.put(item.pushId, item));
        return rows;
    }

    private static File local(String name) {
        return new File(TestSupport.app().getFilesDir(), name);
    }

    @Test
    public void startSyncsNewItemsAndNextStartFetchesOnlyNewerOnes() throws Exception {
        Map<String, String> images = new TreeMap<>();
        for (String key : new String[]{"a1", "a2", "a3", "a4"}) {
            images.put(key, "status " + key);
        }
        seed(images, "a1", "a2", "a3", "a4");
        start();
        // last_push ends at the newest key once the batch is done, so waiting for a4 waits for the
        // whole sync.
        TestSupport.await(() -> lastPush().equals("a4"));
        assertTrue(ShadowToast.showedToast("New Data Available, Started syncing ..."));
        Map<String, ShareItem> rows = rows();
        assertEquals(images.keySet(), rows.keySet());
        ShareItem a3 = rows.get("a3");
        assertEquals("status a3", a3.status);
        assertEquals(300L, (long) a3.timeStamp);
        assertEquals("#FF000000", a3.colorText);
        assertEquals("#FFFFFFFF", a3.colorBg);
        assertEquals(2, (int) a3.design);
        for (String key : images.keySet()) {
            assertTrue(local("ShareItemImages/" + key + ".jpeg").length() > 0);
        }

        // Second start: the old entries change on the server, two newer ones arrive.
        images.replaceAll((key, status) -> "changed");
        images.put("a5", "status a5");
        images.put("a6", "status a6");
        seed(images, "a5", "a6");
        start();
        TestSupport.await(() -> lastPush().equals("a6"));
        rows = rows();
        // The key set still matches because old rows are kept, not because a1 to a4 were read
        // again.
        assertEquals(images.keySet(), rows.keySet());
        assertEquals("status a5", rows.get("a5").status);
        assertEquals("status a6", rows.get("a6").status);
        assertEquals("status a4", rows.get("a4").status); // start key skipped, older ones not read
        assertTrue(local("ShareItemImages/a6.jpeg").exists());
        TestSupport.await(() -> local("public_folder/rvi_a6.png").exists()); // Home reloaded
    }

    @Test
    public void failedSyncKeepsLastPushAndShowsItsToast() throws Exception {
        // Eleven entries; c05 has no picture yet and c11 never has one.
        Map<String, String> images = new TreeMap<>();
        // %02d pads to c01..c11, so the TreeMap's string order matches the numbers.
        for (int i = 1; i <= 11; i++) {
            images.put(String.format("c%02d", i), "s" + i);
        }
        seed(images, "c01", "c02", "c03", "c04", "c06", "c07", "c08", "c09", "c10");
        start();
        // Rows up to c04 are stored before the missing picture of c05 stops the sync. settle()
        // gives any further work time to show before the checks.
        TestSupport.await(() -> rows().containsKey("c04"));
        TestSupport.settle();
        // A stopped sync leaves last_push untouched, here still unset, and clears the downloading
        // flag.
        assertEquals("null", lastPush());
        assertFalse(rows().containsKey("c05"));
        assertFalse(HomeFragment.isDownloading());

        // With the picture there, the next start reads from the same point; only the first ten come.
        picture("c05");
        start();
        TestSupport.await(() -> lastPush().equals("c10"));
        // Ten rows means c01 to c04 kept plus c05 to c10 added, so one start takes at most ten
        // entries and c11 waits.
        assertEquals(10, rows().size());
        assertFalse(rows().containsKey("c11"));

        // Broken JSON makes the fetch fail after reaching the server, which gives the sync-failed
        // toast.
        Files.write(new File(root, "database.json").toPath(), "{not json".getBytes("UTF-8"));
        start();
        TestSupport.await(() -> "New Data sync Failed. Showing Saved Data".equals(ShadowToast.getTextOfLatestToast()));

        File unreachable = new File(root, "database.json");
        // Pointing firebase.local.dir at a file instead of a folder makes the server unreachable,
        // which gives the offline toast. Neither failure moves last_push off c10.
        System.setProperty("firebase.local.dir", unreachable.getAbsolutePath());
        start();
        TestSupport.await(() -> "App is Offline. Showing saved data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("c10", lastPush());
    }

    @Test
    public void startKeepsTheTenNewestItemsAndDeletesOlderRowsAndFiles() throws Exception {
        // Twelve rows with timestamps 1000 to 12000, each with pictures in both folders. Only i01
        // and i02 fall outside the ten newest.
        for (int i = 1; i <= 12; i++) {
            String id = String.format("i%02d", i);
            TestSupport.storeShareItem(id, i * 1000L, 1);
            TestSupport.writeImage(local("public_folder/rvi_" + id + ".png"), 10, 10, Color.GREEN, Bitmap.CompressFormat.PNG);
        }
        start();
        TestSupport.await(() -> rows().size() == 10);
        assertFalse(rows().containsKey("i02"));
        assertTrue(rows().containsKey("i03"));
        for (int i = 1; i <= 12; i++) {
            String id = String.format("i%02d", i);
            // The id is the assertion message. Each file must exist exactly when i > 2, so the
            // share item picture and the rvi_ png both go with their row.
            assertEquals(id, i > 2, local("ShareItemImages/" + id + ".jpeg").exists());
            assertEquals(id, i > 2, local("public_folder/rvi_" + id + ".png").exists());
        }
    }
}
