// Crop callback for the CropImageView replacement (not the real SimpleCropView library).
package c.e.a.f;

import android.graphics.Bitmap;

public interface b_2 {
    void a(Bitmap cropped);

    void a(Throwable e);
}
