/*
 * Lists eight image styles, each carrying a fixed number from 1 to 8 in declaration order,
 * available through value.
 */
package c.f.a.database;

public enum ImageStyle {
    IMAGE_BOTTOM_APPEND_ROUND(1),
    IMAGE_BOTTOM_APPEND_SQUARE(2),
    IMAGE_NORMAL_CARD_OVERLAP(3),
    IMAGE_ROUND_CARD_OVERLAP(4),
    IMAGE_SIDE_OVERLAP_ROUND(5),
    IMAGE_SIDE_OVERLAP_SQUARE(6),
    IMAGE_FACEBOOK_STYLE_ROUND(7),
    IMAGE_FACEBOOK_STYLE_SQUARE(8),;

    public final int value;

    ImageStyle(int value) {
        this.value = value;
    }
}
