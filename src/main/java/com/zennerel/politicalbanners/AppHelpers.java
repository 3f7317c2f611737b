/*
 * Static helpers used by the activities. The static block installs one global RxJava error handler
 * when the class first loads; the handler reads errorHandler on each error, so the field can be
 * changed at any time. downloadShareItem chains a Firebase Storage download, a local insert
 * through AppViewModel and a LocalInsertObserver, and sends download failures to the emitter. The
 * remaining methods build intents and a dialog for sharing, rating, contacting and the about box.
 */
package com.zennerel.politicalbanners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.storage.FirebaseStorage;
import com.politicals.politicalposts.R;

import app.storage.AppViewModel;
import app.storage.ShareItem;
import c.f.a.database.LocalInsertObserver;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;

/**
 * The app's own helpers: the round profile picture, one sync step, the Rx hooks and the share /
 * rate / contact / about actions of the drawer and the options menu.
 */
public final class AppHelpers {
    /**
     * Receives the errors that RxJava cannot deliver; while it is null they go to the thread's
     * uncaught-exception handler, as RxJava does by default.
     */
    public static Consumer<? super Throwable> errorHandler;

    static {
        // This is installed only when AppHelpers is first loaded. Errors raised before any code
        // touches the class don't pass through here.
        RxJavaPlugins.setErrorHandler(e -> {
            // errorHandler is read once into a local, so a concurrent change can't make it null
            // between the check and the call.
            Consumer<? super Throwable> handler = errorHandler;
            if (handler != null) {
                handler.accept(e);
            } else {
                e.printStackTrace();
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
            }
        });
    }

    private AppHelpers() {
    }

    /** Assembly hook: the wrapped Observable already went through RxJava's own hooks. */
    public static <T> d.a.j<T> onAssembly(d.a.j<T> source) {
        return source;
    }

    /** A round copy of the (square) picture, for showing a profile; null stays null. */
    public static Bitmap roundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The largest centred square is used. translate moves the picture so its centre lands on
        // the output's centre, and the circle painted with the picture as shader leaves the
        // corners transparent. A 300x200 input gives 200x200, shifted 50 px left.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(round);
        canvas.translate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, size / 2f, paint);
        return round;
    }

    /**
     * One sync step: fetches images/<pushId>.jpeg into files/ShareItemImages, then stores the row;
     * LocalInsertObserver ends the step on emitter.
     */
    public static void downloadShareItem(MainActivity activity, Object item, AppViewModel model, d.a.k<Object> emitter) {
        // item must be a ShareItem; any other type throws ClassCastException.
        ShareItem shareItem = (ShareItem) item;
        File folder = new File(activity.getFilesDir(), "ShareItemImages");
        // The folder must exist before the download writes into it. mkdirs' result is not checked.
        folder.mkdirs();
        // The remote object and the local file are both named after pushId, so the stored row and
        // its image share that key. The row is inserted only after the file has arrived.
        FirebaseStorage.getInstance().getReference().child("images/" + shareItem.pushId + ".jpeg")
                .getFile(new File(folder, shareItem.pushId + ".jpeg"))
                .addOnSuccessListener(snapshot -> model.insertShareItem(shareItem)
                        .b(d.a.y.b_2.a())
                        .a(d.a.t.a.a_2.a())
                        .a(new LocalInsertObserver(model, emitter, shareItem)))
                .addOnFailureListener(e -> {
                    // On failure emitter.a(e) is called only when g() on the emitter returns
                    // false. The cast requires the emitter to be a d.a.x.e.c.b_2.a_2.
                    if (!((d.a.x.e.c.b_2.a_2) emitter).g()) {
                        emitter.a(e);
                    }
                });
    }

    /** Share the app: a chooser with a text naming it and its store page. */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "Make your own political banners with "
                + activity.getString(R.string.app_name) + ": " + storePage(activity));
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /** Rate the app: its store page in the store app, or in a browser when there is none. */
    public static void rateApp(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage(activity))));
        }
    }

    /** Contact: a new mail with the app's name as subject. */
    public static void contactUs(Activity activity) {
        // ACTION_SENDTO with a bare mailto: limits the targets to mail apps. When none exists a
        // toast is shown instead of the activity crashing.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " feedback");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No mail app found", Toast.LENGTH_SHORT).show();
        }
    }

    /** About: the app's name and version. */
    public static void showAbout(Activity activity) {
        String version;
        try {
            // If the app's own package can't be looked up, the version shows as "?".
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        new AlertDialog.Builder(activity)
                .setTitle("About")
                .setMessage(activity.getString(R.string.app_name) + "\nVersion " + version)
                .setPositiveButton("Ok", null)
                .show();
    }

    private static String storePage(Activity activity) {
        // Shared by shareApp and rateApp, and keyed by the running package's name.
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }
}
