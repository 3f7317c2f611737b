// Crop request for the CropImageView replacement (not the real SimpleCropView library).
package c.e.a;

import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;

public class a_2 {
    public final CropImageView a;
    public final Uri b;
    /** Output width/height and max output width/height; 0 means unset. */
    public int c, d, e, f;

    public a_2(CropImageView view, Uri source) {
        a = view;
        b = source;
    }
}
