// Replacement for minified d.a.j (Observable), handing on to io.reactivex.Observable.
package d.a;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class j<T> {
    public final Observable<T> real;

    public j(Observable<T> real) {
        this.real = real;
    }

    public <R> j<R> a(d.a.w.e<? super T, ? extends j<? extends R>> mapper) {
        return new j<R>(real.concatMap(t -> mapper.a(t).real));
    }

    public j<T> a(long times) {
        return new j<T>(real.retry(times));
    }

    public j<T> b(o s) {
        return new j<T>(real.subscribeOn(s.real));
    }

    public j<T> a(o s) {
        return new j<T>(real.observeOn(s.real));
    }

    public void a(n<? super T> observer) {
        real.subscribe(new Observer<T>() {
            public void onSubscribe(Disposable dis) {
                observer.a(new d.a.u.c_2(dis));
            }

            public void onNext(T t) {
                observer.a(t);
            }

            public void onError(Throwable t) {
                observer.a(t);
            }

            public void onComplete() {
                observer.a();
            }
        });
    }
}
