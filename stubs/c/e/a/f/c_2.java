// Load callback for the CropImageView replacement (not the real SimpleCropView library).
package c.e.a.f;

public interface c_2 {
    void a();

    void a(Throwable e);
}
