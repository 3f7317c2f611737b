// Replacement for minified d.a.f_2 (FlowableSubscriber); d.a.c_2 adapts it to the real one.
package d.a;

public interface f_2<T> {
    void a(e.a.c_2 s);

    void a(T t);

    void a(Throwable e);

    void a();
}
