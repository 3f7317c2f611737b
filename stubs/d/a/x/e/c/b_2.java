// Replacement for minified d.a.x.e.c.b_2 (ObservableCreate), handing on to Observable.create.
package d.a.x.e.c;

import io.reactivex.ObservableEmitter;

public class b_2<T> extends d.a.j<T> {
    public b_2(d.a.l<T> source) {
        super(io.reactivex.Observable.create(em -> source.a(new a_2<T>(em))));
    }

    public static final class a_2<T> implements d.a.k<T> {
        public final ObservableEmitter<T> real;

        public a_2(ObservableEmitter<T> real) {
            this.real = real;
        }

        public void a(T value) {
            real.onNext(value);
        }

        public void a(Throwable e) {
            real.onError(e);
        }

        public void a() {
            real.onComplete();
        }

        public boolean g() {
            return real.isDisposed();
        }
    }
}
