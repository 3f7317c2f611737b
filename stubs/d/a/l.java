// Replacement for minified d.a.l (ObservableOnSubscribe); d.a.x.e.c.b_2 hands it on to Observable.create.
package d.a;

public interface l<T> {
    void a(k<T> emitter) throws Exception;
}
