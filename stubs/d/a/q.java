// Replacement for minified d.a.q (SingleEmitter); d.a.p hands it on to the real emitter.
package d.a;

public interface q<T> {
    void a(T value);

    void a(Throwable t);

    boolean g();
}
