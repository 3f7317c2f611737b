// Load request for the CropImageView replacement (not the real SimpleCropView library).
package c.e.a;

public abstract class b_2 {
    /** Loads the picture; the callback runs on the main thread. */
    public abstract void a(c.e.a.f.c_2 callback);
}
