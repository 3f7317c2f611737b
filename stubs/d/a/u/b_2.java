// Replacement for minified d.a.u.b_2, handing on to RxJava 2's CompositeDisposable.
package d.a.u;

public class b_2 {
    public final io.reactivex.disposables.CompositeDisposable real = new io.reactivex.disposables.CompositeDisposable();

    /**
     * The boolean that CompositeDisposable.add returns is dropped; when the composite is already
     * disposed, that result is false and the added item is disposed.
     */
    public void c(c_2 d) {
        real.add(d.real);
    }

    public void a() {
        real.dispose();
    }
}
