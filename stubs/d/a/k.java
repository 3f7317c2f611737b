// Replacement for minified d.a.k (ObservableEmitter); see d.a.x.e.c.b_2.a_2.
package d.a;

/**
 * Lacks ObservableEmitter's isDisposed, setCancellable and tryOnError.
 */
public interface k<T> {
    void a(T value);

    void a(Throwable e);

    void a();
}
