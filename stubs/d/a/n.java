// Replacement for minified d.a.n (Observer); d.a.j adapts it to the real Observer.
package d.a;

public interface n<T> {
    void a(d.a.u.c_2 d);

    void a(T t);

    void a(Throwable e);

    void a();
}
