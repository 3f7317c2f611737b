// Replacement for minified d.a.x.b.b_2, handing on to RxJava 2's ObjectHelper.
package d.a.x.b;

public final class b_2 {
    public static <T> T a(T object, String message) {
        return io.reactivex.internal.functions.ObjectHelper.requireNonNull(object, message);
    }
}
