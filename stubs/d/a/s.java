// Replacement for minified d.a.s (SingleOnSubscribe); d.a.p hands it on to Single.create.
package d.a;

public interface s<T> {
    void a(q<T> emitter) throws Exception;
}
