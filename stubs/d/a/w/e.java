// Replacement for minified d.a.w.e (Function); d.a.j hands it on to io.reactivex.functions.Function.
package d.a.w;

public interface e<T, R> {
    R a(T t) throws Exception;
}
