// Replacement for minified d.a.y.b_2 (Schedulers), handing on to io.reactivex.schedulers.Schedulers.
package d.a.y;

public final class b_2 {
    public static d.a.o a() {
        return new d.a.o(io.reactivex.schedulers.Schedulers.io());
    }
}
