// Replacement for minified d.a.u.c_2: wraps an RxJava 2 Disposable.
package d.a.u;

/**
 * Only holds the Disposable and offers no dispose or isDisposed.
 */
public class c_2 {
    public final io.reactivex.disposables.Disposable real;

    public c_2(io.reactivex.disposables.Disposable real) {
        this.real = real;
    }
}
