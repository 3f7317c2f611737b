// Save request for the CropImageView replacement (not the real SimpleCropView library).
package c.e.a;

import android.net.Uri;

public abstract class c_2 {
    /** Returns a Single that writes the bitmap as PNG to destination and emits destination. */
    public abstract d.a.p<Uri> a(Uri destination);
}
