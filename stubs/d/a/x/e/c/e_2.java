// Replacement for minified d.a.x.e.c.e_2 (ObservableFromIterable), handing on to Observable.fromIterable.
package d.a.x.e.c;

public class e_2<T> extends d.a.j<T> {
    public e_2(Iterable<? extends T> source) {
        super(io.reactivex.Observable.fromIterable(source));
    }
}
