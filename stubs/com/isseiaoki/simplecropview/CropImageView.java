// Working replacement for SimpleCropView's CropImageView (not the real library): shows a picture
// with the largest centred square frame over it and crops that square.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {
    public enum i { SQUARE }

    private static final int MAX_DECODE_SIDE = 2048;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF img = new RectF();
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private Uri source;
    private int outW, outH, maxW, maxH;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * The mode is ignored, whereas SimpleCropView switches frame shapes per mode; here the frame
     * is always the largest centred square and cannot be dragged or resized.
     */
    public void setCropMode(i mode) {
        // Only the square mode exists.
    }

    public Uri getSourceUri() {
        return source;
    }

    public void setOutputWidth(int width) {
        outW = width;
    }

    public void setOutputHeight(int height) {
        outH = height;
    }

    public void c(int maxWidth, int maxHeight) {
        maxW = maxWidth;
        maxH = maxHeight;
    }

    public c.e.a.b_2 d(final Uri uri) {
        return new c.e.a.b_2() {
            @Override
            public void a(c.e.a.f.c_2 callback) {
                // Decoding and setImageBitmap run on the calling thread, whereas SimpleCropView's
                // loadAsync does its work on a background executor.
                load(uri, callback);
            }
        };
    }

    public c.e.a.a_2 b(Uri uri) {
        return new c.e.a.a_2(this, uri);
    }

    /** Crops the framed square out of the loaded picture; the source Uri is informational. */
    public void a(Uri uri, final c.e.a.f.b_2 callback) {
        // Cropping runs on the calling thread, and the Uri argument is ignored.
        try {
            if (bitmap == null) throw new IllegalStateException("No image loaded");
            final Bitmap result = crop();
            main.post(() -> callback.a(result));
        } catch (final Exception e) {
            main.post(() -> callback.a(e));
        }
    }

    public c.e.a.c_2 c(final Bitmap bmp) {
        final Context ctx = getContext();
        return new c.e.a.c_2() {
            @Override
            public d.a.p<Uri> a(final Uri destination) {
                return d.a.p.a(() -> {
                    try (OutputStream os = ctx.getContentResolver().openOutputStream(destination)) {
                        if (os == null) throw new IOException("Cannot open " + destination);
                        if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                            throw new IOException("PNG encoding failed");
                        }
                    }
                    return destination;
                });
            }
        };
    }

    private void load(final Uri uri, final c.e.a.f.c_2 callback) {
        try {
            final Bitmap bmp = decode(uri);
            bitmap = bmp;
            source = uri;
            setImageBitmap(bmp);
            main.post(callback::a);
        } catch (final Exception e) {
            main.post(() -> callback.a(e));
        }
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try (InputStream in = open(uri)) {
            BitmapFactory.decodeStream(in, null, opts);
        }
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_DECODE_SIDE) sample *= 2;
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bmp;
        try (InputStream in = open(uri)) {
            bmp = BitmapFactory.decodeStream(in, null, opts);
        }
        if (bmp == null) throw new IOException("Cannot decode image " + uri);
        return bmp;
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Cannot open " + uri);
        return in;
    }

    private Bitmap crop() {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), side = Math.min(w, h);
        Bitmap sq = Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
        int tw = side, th = side;
        if (outW > 0 && outH > 0) {
            tw = outW;
            th = outH;
        } else if (outW > 0 || outH > 0) {
            tw = th = Math.max(outW, outH);
        }
        float scale = 1f;
        if (maxW > 0 && tw > maxW) scale = Math.min(scale, maxW / (float) tw);
        if (maxH > 0 && th > maxH) scale = Math.min(scale, maxH / (float) th);
        tw = Math.max(1, Math.round(tw * scale));
        th = Math.max(1, Math.round(th * scale));
        return tw == side && th == side ? sq : Bitmap.createScaledBitmap(sq, tw, th, true);
    }

    /**
     * Only a dark overlay and a white border are drawn, with no guide lines, handles or touch
     * handling as in SimpleCropView.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        img.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageMatrix().mapRect(img);
        img.offset(getPaddingLeft(), getPaddingTop());
        float half = Math.min(img.width(), img.height()) / 2;
        frame.set(img.centerX() - half, img.centerY() - half, img.centerX() + half, img.centerY() + half);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawRect(img.left, img.top, frame.left, img.bottom, paint);
        canvas.drawRect(frame.right, img.top, img.right, img.bottom, paint);
        canvas.drawRect(frame.left, img.top, frame.right, frame.top, paint);
        canvas.drawRect(frame.left, frame.bottom, frame.right, img.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(frame, paint);
    }
}
