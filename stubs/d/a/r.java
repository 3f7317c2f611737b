// Replacement for minified d.a.r (SingleObserver); d.a.p adapts it to the real SingleObserver.
package d.a;

public interface r<T> {
    void a(d.a.u.c_2 d);

    void a(T value);

    void a(Throwable e);
}
