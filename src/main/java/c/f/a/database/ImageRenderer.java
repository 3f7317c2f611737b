package c.f.a.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import app.storage.ProfileEntity;
import app.storage.ShareItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws a share banner: the user's picture combined with the profile photo, name, designation
 * lines and social ids in one of the eight {@link ImageStyle} designs. Every size is derived from
 * the picture width, so pictures of any size work.
 */
public final class ImageRenderer {

    private ImageRenderer() {
    }

    private static final class Line {
        final String text;
        final Paint paint;

        Line(String text, Paint paint) {
            this.text = text;
            this.paint = paint;
        }
    }

    public static Bitmap render(String imagePath, ShareItem item, Context context, ProfileEntity profile) {
        Bitmap pic = BitmapFactory.decodeFile(imagePath);
        if (pic == null) {
            throw new IllegalArgumentException("Cannot read image " + imagePath);
        }
        ProfileEntity p = profile;
        Bitmap photo = p.profileImageId == null ? null : BitmapFactory.decodeFile(
                new File(context.getFilesDir() + "/ProfileImages", p.profileImageId).getPath());
        int bg = color(item.colorBg, Color.WHITE);
        int fg = color(item.colorText, Color.BLACK);
        int design = item.design == null ? 1 : item.design;
        try {
            switch (design) {
                case 2: return bottomAppend(pic, photo, p, bg, fg, false);
                case 3: return card(pic, photo, p, bg, fg, false);
                case 4: return card(pic, photo, p, bg, fg, true);
                case 5: return sideOverlap(pic, photo, p, bg, fg, false);
                case 6: return sideOverlap(pic, photo, p, bg, fg, true);
                case 7: return facebook(pic, photo, p, bg, fg, true);
                case 8: return facebook(pic, photo, p, bg, fg, false);
                default: return bottomAppend(pic, photo, p, bg, fg, true);
            }
        } finally {
            pic.recycle();
            if (photo != null) {
                photo.recycle();
            }
        }
    }

    /** Designs 1 and 2: a colorBg band below the picture, photo at its left, texts beside it. */
    private static Bitmap bottomAppend(Bitmap pic, Bitmap photo, ProfileEntity p, int bg, int fg, boolean round) {
        int w = pic.getWidth(), h = pic.getHeight();
        float u = w / 100f, pad = 2.5f * u, size = 22 * u, x = 2 * pad + size;
        List<Line> lines = layout(p, u, fg, w - x - pad, true, true);
        float th = height(lines), band = ceil(Math.max(size, th) + 2 * pad);
        Canvas c = new Canvas();
        Bitmap out = create(c, w, h + band);
        drawPicture(c, pic, 0);
        fill(c, new RectF(0, h, w, h + band), bg);
        float cy = h + band / 2;
        drawPhoto(c, photo, new RectF(pad, cy - size / 2, pad + size, cy + size / 2), round, 0, bg);
        drawLines(c, lines, x, cy - th / 2, Paint.Align.LEFT);
        return out;
    }

    /** Designs 3 and 4: a colorBg card over the picture's lower part, photo and texts inside. */
    private static Bitmap card(Bitmap pic, Bitmap photo, ProfileEntity p, int bg, int fg, boolean round) {
        int w = pic.getWidth(), h = pic.getHeight();
        float u = w / 100f, pad = 2.5f * u, margin = 4 * u, size = 20 * u, x = margin + 2 * pad + size;
        List<Line> lines = layout(p, u, fg, w - margin - pad - x, true, true);
        float th = height(lines), cardH = Math.max(size, th) + 2 * pad;
        Canvas c = new Canvas();
        Bitmap out = create(c, w, Math.max(h, cardH + 2 * margin));
        if (out.getHeight() > h) {
            c.drawColor(bg);
        }
        drawPicture(c, pic, 0);
        RectF card = new RectF(margin, out.getHeight() - margin - cardH, w - margin, out.getHeight() - margin);
        Paint paint = fillPaint(bg);
        if (round) {
            c.drawRoundRect(card, 4 * u, 4 * u, paint);
        } else {
            c.drawRect(card, paint);
        }
        float cy = card.centerY(), left = margin + pad;
        drawPhoto(c, photo, new RectF(left, cy - size / 2, left + size, cy + size / 2), round, 0, bg);
        drawLines(c, lines, x, cy - th / 2, Paint.Align.LEFT);
        return out;
    }

    /** Designs 5 and 6: band below, ringed photo on the picture's bottom edge, texts beside it. */
    private static Bitmap sideOverlap(Bitmap pic, Bitmap photo, ProfileEntity p, int bg, int fg, boolean right) {
        int w = pic.getWidth(), h = pic.getHeight();
        float u = w / 100f, pad = 2.5f * u, size = 24 * u, ring = 1.2f * u;
        List<Line> lines = layout(p, u, fg, w - 3 * pad - size, true, true);
        float th = height(lines), band = ceil(Math.max(size / 2 + ring + pad, th + 2 * pad));
        Canvas c = new Canvas();
        Bitmap out = create(c, w, h + band);
        drawPicture(c, pic, 0);
        fill(c, new RectF(0, h, w, h + band), bg);
        float left = right ? w - pad - size : pad;
        drawPhoto(c, photo, new RectF(left, h - size / 2, left + size, h + size / 2), !right, ring, bg);
        float x = right ? w - 2 * pad - size : 2 * pad + size;
        drawLines(c, lines, x, h + (band - th) / 2, right ? Paint.Align.RIGHT : Paint.Align.LEFT);
        return out;
    }

    /** Designs 7 and 8: a post-like header above the picture, social ids in a footer below it. */
    private static Bitmap facebook(Bitmap pic, Bitmap photo, ProfileEntity p, int bg, int fg, boolean round) {
        int w = pic.getWidth(), h = pic.getHeight();
        float u = w / 100f, pad = 2.5f * u, size = 14 * u, x = 2 * pad + size;
        List<Line> head = layout(p, u, fg, w - x - pad, true, false);
        List<Line> foot = layout(p, u, fg, w - 2 * pad, false, true);
        float hh = height(head), header = ceil(Math.max(size, hh) + 2 * pad);
        float fh = height(foot), footer = foot.isEmpty() ? 0 : ceil(fh + 1.6f * pad);
        Canvas c = new Canvas();
        Bitmap out = create(c, w, header + h + footer);
        fill(c, new RectF(0, 0, w, header), bg);
        drawPhoto(c, photo, new RectF(pad, (header - size) / 2, pad + size, (header + size) / 2), round, 0, bg);
        drawLines(c, head, x, (header - hh) / 2, Paint.Align.LEFT);
        drawPicture(c, pic, header);
        if (footer > 0) {
            fill(c, new RectF(0, header + h, w, header + h + footer), bg);
            drawLines(c, foot, w / 2f, header + h + (footer - fh) / 2, Paint.Align.CENTER);
        }
        return out;
    }

    /** Wrapped lines: name and designations ({@code main}) and/or the social ids. */
    private static List<Line> layout(ProfileEntity p, float u, int fg, float maxWidth, boolean main, boolean social) {
        List<Line> lines = new ArrayList<>();
        if (main) {
            Paint small = textPaint(fg, 4f * u, false);
            wrap(lines, words(text(p.firstName) + " " + text(p.lastName)), " ", textPaint(fg, 5.5f * u, true), maxWidth);
            wrap(lines, words(p.designationLine01), " ", small, maxWidth);
            wrap(lines, words(p.designationLine02), " ", small, maxWidth);
        }
        if (social) {
            List<String> ids = new ArrayList<>();
            addId(ids, "fb/ ", p.facebookId);
            addId(ids, "tw/ ", p.twitterId);
            addId(ids, "ig/ ", p.instagramId);
            addId(ids, "wa/ ", p.whatsappId);
            wrap(lines, ids, "   ", textPaint(fg, 3.5f * u, false), maxWidth);
        }
        return lines;
    }

    /** Greedily joins parts with sep into lines within maxWidth, hard-breaking long parts. */
    private static void wrap(List<Line> out, List<String> parts, String sep, Paint paint, float maxWidth) {
        String current = "";
        for (String part : parts) {
            String candidate = current.isEmpty() ? part : current + sep + part;
            if (paint.measureText(candidate) <= maxWidth) {
                current = candidate;
                continue;
            }
            if (!current.isEmpty()) {
                out.add(new Line(current, paint));
            }
            current = part;
            while (paint.measureText(current) > maxWidth && current.length() > 1) {
                int n = Math.max(1, paint.breakText(current, true, maxWidth, null));
                out.add(new Line(current.substring(0, n), paint));
                current = current.substring(n);
            }
        }
        if (!current.isEmpty()) {
            out.add(new Line(current, paint));
        }
    }

    /** Each line's ascent to descent, plus a gap between lines. */
    private static float height(List<Line> lines) {
        float total = 0;
        for (int i = 0; i < lines.size(); i++) {
            Paint paint = lines.get(i).paint;
            total += paint.descent() - paint.ascent() + (i > 0 ? gap(paint) : 0);
        }
        return total;
    }

    private static void drawLines(Canvas c, List<Line> lines, float x, float top, Paint.Align align) {
        float y = top;
        for (int i = 0; i < lines.size(); i++) {
            Paint paint = lines.get(i).paint;
            y += i > 0 ? gap(paint) : 0;
            paint.setTextAlign(align);
            c.drawText(lines.get(i).text, x, y - paint.ascent(), paint);
            y += paint.descent() - paint.ascent();
        }
    }

    /** Draws the photo centre-cropped into r (round or square), optionally ringed. */
    private static void drawPhoto(Canvas c, Bitmap photo, RectF r, boolean round, float ring, int ringColor) {
        Paint paint = fillPaint(ringColor);
        if (ring > 0) {
            RectF outer = new RectF(r);
            outer.inset(-ring, -ring);
            drawShape(c, outer, round, paint);
        }
        paint.setColor(Color.GRAY);
        if (photo != null) {
            float side = Math.min(photo.getWidth(), photo.getHeight());
            float left = (photo.getWidth() - side) / 2, top = (photo.getHeight() - side) / 2;
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(left, top, left + side, top + side), r, Matrix.ScaleToFit.FILL);
            BitmapShader shader = new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            paint.setColor(Color.BLACK);
            paint.setShader(shader);
        }
        drawShape(c, r, round, paint);
    }

    private static void drawShape(Canvas c, RectF r, boolean round, Paint paint) {
        if (round) {
            c.drawOval(r, paint);
        } else {
            c.drawRect(r, paint);
        }
    }

    private static void drawPicture(Canvas c, Bitmap pic, float top) {
        RectF dst = new RectF(0, top, pic.getWidth(), top + pic.getHeight());
        c.drawBitmap(pic, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    private static void fill(Canvas c, RectF r, int color) {
        c.drawRect(r, fillPaint(color));
    }

    private static Bitmap create(Canvas c, int w, float h) {
        Bitmap out = Bitmap.createBitmap(w, (int) Math.ceil(h), Bitmap.Config.ARGB_8888);
        c.setBitmap(out);
        return out;
    }

    private static Paint fillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(color);
        return paint;
    }

    private static Paint textPaint(int color, float size, boolean bold) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return paint;
    }

    private static float gap(Paint paint) {
        return 0.2f * paint.getTextSize();
    }

    private static float ceil(float v) {
        return (float) Math.ceil(v);
    }

    private static int color(String value, int fallback) {
        try {
            return value == null ? fallback : Color.parseColor(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }

    private static List<String> words(String s) {
        String t = text(s);
        return t.isEmpty() ? new ArrayList<>() : Arrays.asList(t.split("\\s+"));
    }

    private static void addId(List<String> ids, String prefix, String id) {
        if (id != null && !id.trim().isEmpty()) {
            ids.add(prefix + id.trim());
        }
    }
}
