/*
 * Turns a stored picture, a ShareItem and a ProfileEntity into a new banner bitmap. render decodes
 * both images, picks colours and design, dispatches to one of four layout methods and recycles the
 * decoded inputs afterwards. Each layout method sets a unit of one percent of the picture width
 * and builds wrapped text with layout and wrap. It sizes its band or card from height, makes the
 * output with create, then paints picture, fills, photo and text in an order where later steps
 * cover earlier ones.
 */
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

    /**
     * Pairs a wrapped text line with the paint that measured it, so height and drawLines use the
     * same size and spacing for that line.
     */
    private static final class Line {
        final String text;
        final Paint paint;

        Line(String text, Paint paint) {
            this.text = text;
            this.paint = paint;
        }
    }

    /**
     * Throws IllegalArgumentException when the picture can't be decoded. A missing or undecodable
     * profile photo is tolerated as null, and drawPhoto then paints a grey shape. The returned
     * banner is always a new bitmap.
     */
    public static Bitmap render(String imagePath, ShareItem item, Context context, ProfileEntity profile) {
        Bitmap picture = BitmapFactory.decodeFile(imagePath);
        if (picture == null) {
            throw new IllegalArgumentException("Cannot read image " + imagePath);
        }
        Bitmap photo = profile.profileImageId == null ? null : BitmapFactory.decodeFile(
                new File(context.getFilesDir() + "/ProfileImages", profile.profileImageId).getPath());
        // A null or unparsable colour falls back to a white background and black text.
        int backgroundColor = color(item.colorBg, Color.WHITE);
        int textColor = color(item.colorText, Color.BLACK);
        // IMAGE_BOTTOM_APPEND_ROUND stays selected when design is null or matches no style's
        // value. The loop doesn't stop at a match, so the last matching style wins.
        ImageStyle style = ImageStyle.IMAGE_BOTTOM_APPEND_ROUND;
        for (ImageStyle candidate : ImageStyle.values()) {
            if (item.design != null && candidate.value == item.design) {
                style = candidate;
            }
        }
        try {
            switch (style) {
                case IMAGE_BOTTOM_APPEND_SQUARE:
                    return bottomAppend(picture, photo, profile, backgroundColor, textColor, false);
                case IMAGE_NORMAL_CARD_OVERLAP:
                    return cardOverlap(picture, photo, profile, backgroundColor, textColor, false);
                case IMAGE_ROUND_CARD_OVERLAP:
                    return cardOverlap(picture, photo, profile, backgroundColor, textColor, true);
                case IMAGE_SIDE_OVERLAP_ROUND:
                    return sideOverlap(picture, photo, profile, backgroundColor, textColor, false);
                case IMAGE_SIDE_OVERLAP_SQUARE:
                    return sideOverlap(picture, photo, profile, backgroundColor, textColor, true);
                case IMAGE_FACEBOOK_STYLE_ROUND:
                    return facebookStyle(picture, photo, profile, backgroundColor, textColor, true);
                case IMAGE_FACEBOOK_STYLE_SQUARE:
                    return facebookStyle(picture, photo, profile, backgroundColor, textColor, false);
                default:
                    // Covers IMAGE_BOTTOM_APPEND_ROUND, which is also the fallback chosen above.
                    return bottomAppend(picture, photo, profile, backgroundColor, textColor, true);
            }
        } finally {
            // Runs even when a layout method throws. Because the inputs are recycled here, the
            // layout methods only draw picture and photo into the new banner and never return or
            // keep them.
            picture.recycle();
            if (photo != null) {
                photo.recycle();
            }
        }
    }

    /** IMAGE_BOTTOM_APPEND_*: a colorBg band below the picture, photo at its left, texts beside it. */
    private static Bitmap bottomAppend(Bitmap picture, Bitmap photo, ProfileEntity profile, int backgroundColor, int textColor, boolean round) {
        int pictureWidth = picture.getWidth();
        int pictureHeight = picture.getHeight();
        // Every size scales with the picture. For a 900 px width: unit 9, padding 22.5, photoSize
        // 198, textLeft 243 and a text width of 900 - 243 - 22.5 = 634.5.
        float unit = pictureWidth / 100f;
        float padding = 2.5f * unit;
        float photoSize = 22 * unit;
        float textLeft = 2 * padding + photoSize;
        List<Line> lines = layout(profile, unit, textColor, pictureWidth - textLeft - padding, true, true);
        float textHeight = height(lines);
        // The band fits the taller of photo and text block, plus padding above and below. It is
        // rounded up so the fill reaches the bitmap's last row. With a 900 px picture it is at
        // least 198 + 45 = 243 px.
        float bandHeight = ceil(Math.max(photoSize, textHeight) + 2 * padding);
        Canvas canvas = new Canvas();
        Bitmap banner = create(canvas, pictureWidth, pictureHeight + bandHeight);
        drawPicture(canvas, picture, 0);
        fill(canvas, new RectF(0, pictureHeight, pictureWidth, pictureHeight + bandHeight), backgroundColor);
        // Photo and text block are both centred vertically on the band's middle.
        float centerY = pictureHeight + bandHeight / 2;
        drawPhoto(canvas, photo, new RectF(padding, centerY - photoSize / 2, padding + photoSize, centerY + photoSize / 2), round, 0, backgroundColor);
        drawLines(canvas, lines, textLeft, centerY - textHeight / 2, Paint.Align.LEFT);
        return banner;
    }

    /** IMAGE_*_CARD_OVERLAP: a colorBg card over the picture's lower part, photo and texts inside. */
    private static Bitmap cardOverlap(Bitmap picture, Bitmap photo, ProfileEntity profile, int backgroundColor, int textColor, boolean round) {
        int pictureWidth = picture.getWidth();
        int pictureHeight = picture.getHeight();
        float unit = pictureWidth / 100f;
        float padding = 2.5f * unit;
        float margin = 4 * unit;
        float photoSize = 20 * unit;
        // Text starts after the margin, one padding, the photo and a second padding. The width
        // given to layout also leaves margin and padding on the right. At 900 px: textLeft 36 + 45
        // + 180 = 261, text width 580.5.
        float textLeft = margin + 2 * padding + photoSize;
        List<Line> lines = layout(profile, unit, textColor, pictureWidth - margin - padding - textLeft, true, true);
        float textHeight = height(lines);
        float cardHeight = Math.max(photoSize, textHeight) + 2 * padding;
        Canvas canvas = new Canvas();
        // The banner keeps the picture's height unless the card plus a margin above and below is
        // taller. Only then does it grow, and the whole canvas is first filled with colorBg so the
        // strip under the picture isn't transparent.
        Bitmap banner = create(canvas, pictureWidth, Math.max(pictureHeight, cardHeight + 2 * margin));
        if (banner.getHeight() > pictureHeight) {
            canvas.drawColor(backgroundColor);
        }
        drawPicture(canvas, picture, 0);
        // The card is anchored one margin above the banner's bottom and one margin in from each
        // side. Both round corners and a round photo depend on the same round flag.
        RectF card = new RectF(margin, banner.getHeight() - margin - cardHeight, pictureWidth - margin, banner.getHeight() - margin);
        Paint paint = fillPaint(backgroundColor);
        if (round) {
            canvas.drawRoundRect(card, 4 * unit, 4 * unit, paint);
        } else {
            canvas.drawRect(card, paint);
        }
        float centerY = card.centerY();
        float photoLeft = margin + padding;
        drawPhoto(canvas, photo, new RectF(photoLeft, centerY - photoSize / 2, photoLeft + photoSize, centerY + photoSize / 2), round, 0, backgroundColor);
        drawLines(canvas, lines, textLeft, centerY - textHeight / 2, Paint.Align.LEFT);
        return banner;
    }

    /** IMAGE_SIDE_OVERLAP_*: band below, ringed photo on the picture's bottom edge, texts beside it. */
    private static Bitmap sideOverlap(Bitmap picture, Bitmap photo, ProfileEntity profile, int backgroundColor, int textColor, boolean right) {
        int pictureWidth = picture.getWidth();
        int pictureHeight = picture.getHeight();
        float unit = pictureWidth / 100f;
        float padding = 2.5f * unit;
        float photoSize = 24 * unit;
        float ring = 1.2f * unit;
        List<Line> lines = layout(profile, unit, textColor, pictureWidth - 3 * padding - photoSize, true, true);
        float textHeight = height(lines);
        // The band must hold the photo's lower half, its ring and a padding, or the text block
        // with padding above and below, whichever is taller. At 900 px that is at least 108 + 10.8
        // + 22.5 = 141.3, rounded up to 142.
        float bandHeight = ceil(Math.max(photoSize / 2 + ring + padding, textHeight + 2 * padding));
        Canvas canvas = new Canvas();
        Bitmap banner = create(canvas, pictureWidth, pictureHeight + bandHeight);
        drawPicture(canvas, picture, 0);
        fill(canvas, new RectF(0, pictureHeight, pictureWidth, pictureHeight + bandHeight), backgroundColor);
        float photoLeft = right ? pictureWidth - padding - photoSize : padding;
        // The photo's centre lies on the picture's bottom edge, so its upper half covers the
        // picture. It is first ringed in colorBg, 1.2 units wider on each side.
        drawPhoto(canvas, photo, new RectF(photoLeft, pictureHeight - photoSize / 2, photoLeft + photoSize, pictureHeight + photoSize / 2), !right, ring, backgroundColor);
        // The x is the text's inner edge next to the photo. With RIGHT alignment the lines end
        // there instead of starting there.
        float textX = right ? pictureWidth - 2 * padding - photoSize : 2 * padding + photoSize;
        drawLines(canvas, lines, textX, pictureHeight + (bandHeight - textHeight) / 2, right ? Paint.Align.RIGHT : Paint.Align.LEFT);
        return banner;
    }

    /** IMAGE_FACEBOOK_STYLE_*: a post-like header above the picture, social ids in a footer below it. */
    private static Bitmap facebookStyle(Bitmap picture, Bitmap photo, ProfileEntity profile, int backgroundColor, int textColor, boolean round) {
        int pictureWidth = picture.getWidth();
        int pictureHeight = picture.getHeight();
        float unit = pictureWidth / 100f;
        float padding = 2.5f * unit;
        float photoSize = 14 * unit;
        float textLeft = 2 * padding + photoSize;
        // The header gets only name and designations, beside the photo. The footer gets only the
        // social ids, across the full width less padding.
        List<Line> headerLines = layout(profile, unit, textColor, pictureWidth - textLeft - padding, true, false);
        List<Line> footerLines = layout(profile, unit, textColor, pictureWidth - 2 * padding, false, true);
        float headerTextHeight = height(headerLines);
        float headerHeight = ceil(Math.max(photoSize, headerTextHeight) + 2 * padding);
        float footerTextHeight = height(footerLines);
        // With no social ids the footer is 0 high and never drawn, so the banner ends at the
        // picture's bottom edge. Otherwise it leaves 0.8 padding above and below the ids, before
        // rounding up.
        float footerHeight = footerLines.isEmpty() ? 0 : ceil(footerTextHeight + 1.6f * padding);
        Canvas canvas = new Canvas();
        Bitmap banner = create(canvas, pictureWidth, headerHeight + pictureHeight + footerHeight);
        fill(canvas, new RectF(0, 0, pictureWidth, headerHeight), backgroundColor);
        drawPhoto(canvas, photo, new RectF(padding, (headerHeight - photoSize) / 2, padding + photoSize, (headerHeight + photoSize) / 2), round, 0, backgroundColor);
        drawLines(canvas, headerLines, textLeft, (headerHeight - headerTextHeight) / 2, Paint.Align.LEFT);
        // The picture sits directly below the header, offset by headerHeight.
        drawPicture(canvas, picture, headerHeight);
        if (footerHeight > 0) {
            fill(canvas, new RectF(0, headerHeight + pictureHeight, pictureWidth, headerHeight + pictureHeight + footerHeight), backgroundColor);
            drawLines(canvas, footerLines, pictureWidth / 2f, headerHeight + pictureHeight + (footerHeight - footerTextHeight) / 2, Paint.Align.CENTER);
        }
        return banner;
    }

    /** Wrapped lines: name and designations ({@code main}) and/or the social ids. */
    private static List<Line> layout(ProfileEntity profile, float unit, int textColor, float maxWidth, boolean main, boolean social) {
        List<Line> lines = new ArrayList<>();
        if (main) {
            Paint smallPaint = textPaint(textColor, 4f * unit, false);
            // A null name part becomes empty and words drops blanks. A missing last name leaves
            // only the first name, and with both missing no name line is made. Sizes at 900 px:
            // name 49.5 bold, designations 36, ids 31.5.
            wrap(lines, words(text(profile.firstName) + " " + text(profile.lastName)), " ", textPaint(textColor, 5.5f * unit, true), maxWidth);
            wrap(lines, words(profile.designationLine01), " ", smallPaint, maxWidth);
            wrap(lines, words(profile.designationLine02), " ", smallPaint, maxWidth);
        }
        if (social) {
            List<String> ids = new ArrayList<>();
            // Only non-blank ids are added, each trimmed and prefixed. Three spaces join them, so
            // several ids share a line when they fit.
            addId(ids, "fb/ ", profile.facebookId);
            addId(ids, "tw/ ", profile.twitterId);
            addId(ids, "ig/ ", profile.instagramId);
            addId(ids, "wa/ ", profile.whatsappId);
            wrap(lines, ids, "   ", textPaint(textColor, 3.5f * unit, false), maxWidth);
        }
        return lines;
    }

    /** Greedily joins parts with sep into lines within maxWidth, hard-breaking long parts. */
    private static void wrap(List<Line> out, List<String> parts, String sep, Paint paint, float maxWidth) {
        // Greedy: a part joins current while the joined text fits maxWidth; otherwise current is
        // emitted and the part starts a new line. For example, if "Mayor of" fits but "Mayor of
        // Pune" doesn't, the lines are "Mayor of" and "Pune". An empty parts list adds nothing.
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
            // A single part wider than maxWidth is cut by breakText into pieces that fit, and the
            // remainder continues as current. Math.max(1, …) takes at least one character per
            // piece, so the loop always ends. A single remaining character is kept even when too
            // wide.
            while (paint.measureText(current) > maxWidth && current.length() > 1) {
                int count = Math.max(1, paint.breakText(current, true, maxWidth, null));
                out.add(new Line(current.substring(0, count), paint));
                current = current.substring(count);
            }
        }
        if (!current.isEmpty()) {
            out.add(new Line(current, paint));
        }
    }

    /** Each line's ascent to descent, plus a gap between lines. */
    private static float height(List<Line> lines) {
        // Must match drawLines step for step. Each line takes descent minus ascent of its paint,
        // and every line after the first adds gap, 20% of its text size. An empty list is 0 high.
        float total = 0;
        for (int i = 0; i < lines.size(); i++) {
            Paint paint = lines.get(i).paint;
            total += paint.descent() - paint.ascent() + (i > 0 ? gap(paint) : 0);
        }
        return total;
    }

    private static void drawLines(Canvas canvas, List<Line> lines, float x, float top, Paint.Align align) {
        float y = top;
        for (int i = 0; i < lines.size(); i++) {
            Paint paint = lines.get(i).paint;
            y += i > 0 ? gap(paint) : 0;
            paint.setTextAlign(align);
            // ascent is negative, so y - ascent is the baseline that puts the glyph tops at y. The
            // align set just above decides whether x is each line's left, right or centre.
            canvas.drawText(lines.get(i).text, x, y - paint.ascent(), paint);
            y += paint.descent() - paint.ascent();
        }
    }

    /** Draws the photo centre-cropped into bounds (round or square), optionally ringed. */
    private static void drawPhoto(Canvas canvas, Bitmap photo, RectF bounds, boolean round, float ring, int ringColor) {
        Paint paint = fillPaint(ringColor);
        // The ring is a larger shape in ringColor drawn first. The photo covers its middle,
        // leaving a border of width ring.
        if (ring > 0) {
            RectF outer = new RectF(bounds);
            outer.inset(-ring, -ring);
            drawShape(canvas, outer, round, paint);
        }
        // Without a photo the shape is filled grey. With one, the colour becomes opaque black so
        // the paint's alpha doesn't fade the shader's pixels.
        paint.setColor(Color.GRAY);
        if (photo != null) {
            // Centre crop: the largest centred square of the photo is mapped onto bounds. A
            // 300x200 photo gives side 200, left 50, top 0.
            float side = Math.min(photo.getWidth(), photo.getHeight());
            float left = (photo.getWidth() - side) / 2;
            float top = (photo.getHeight() - side) / 2;
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(left, top, left + side, top + side), bounds, Matrix.ScaleToFit.FILL);
            BitmapShader shader = new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            paint.setColor(Color.BLACK);
            paint.setShader(shader);
        }
        drawShape(canvas, bounds, round, paint);
    }

    private static void drawShape(Canvas canvas, RectF bounds, boolean round, Paint paint) {
        if (round) {
            canvas.drawOval(bounds, paint);
        } else {
            canvas.drawRect(bounds, paint);
        }
    }

    private static void drawPicture(Canvas canvas, Bitmap picture, float top) {
        RectF destination = new RectF(0, top, picture.getWidth(), top + picture.getHeight());
        // A null source rectangle draws the whole picture at its own size, offset down by top.
        // Bitmap filtering smooths it.
        canvas.drawBitmap(picture, null, destination, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    private static void fill(Canvas canvas, RectF bounds, int color) {
        canvas.drawRect(bounds, fillPaint(color));
    }

    private static Bitmap create(Canvas canvas, int width, float height) {
        // The height is rounded up to whole pixels. The shared canvas is pointed at the new
        // bitmap, so every draw must come after create, and any area left unpainted stays
        // transparent.
        Bitmap banner = Bitmap.createBitmap(width, (int) Math.ceil(height), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(banner);
        return banner;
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

    private static float ceil(float value) {
        return (float) Math.ceil(value);
    }

    private static int color(String value, int fallback) {
        try {
            // Color.parseColor throws on text it can't read. The RuntimeException catch turns that
            // into the fallback.
            return value == null ? fallback : Color.parseColor(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String text(String value) {
        return value == null ? "" : value.trim();
    }

    private static List<String> words(String value) {
        String trimmed = text(value);
        // The text is trimmed, then split on runs of whitespace, so no empty words reach wrap.
        return trimmed.isEmpty() ? new ArrayList<>() : Arrays.asList(trimmed.split("\\s+"));
    }

    private static void addId(List<String> ids, String prefix, String id) {
        if (id != null && !id.trim().isEmpty()) {
            ids.add(prefix + id.trim());
        }
    }
}
