// Replacement for minified d.a.p (Single), handing on to io.reactivex.Single.
package d.a;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import java.util.concurrent.Callable;

public class p<T> {
    public final Single<T> real;

    public p(Single<T> real) {
        this.real = real;
    }

    public static <T> p<T> a(Callable<? extends T> c) {
        return new p<T>(Single.fromCallable(c));
    }

    public static <T> p<T> a(s<T> source) {
        // Only onSuccess, onError and isDisposed reach the real SingleEmitter, so setCancellable,
        // setDisposable and tryOnError cannot be used.
        return new p<T>(Single.create(em -> source.a(new q<T>() {
            public void a(T value) {
                em.onSuccess(value);
            }

            public void a(Throwable t) {
                em.onError(t);
            }

            public boolean g() {
                return em.isDisposed();
            }
        })));
    }

    public p<T> b(o s) {
        return new p<T>(real.subscribeOn(s.real));
    }

    public p<T> a(o s) {
        return new p<T>(real.observeOn(s.real));
    }

    public void a(r<? super T> observer) {
        real.subscribe(new SingleObserver<T>() {
            public void onSubscribe(Disposable dis) {
                observer.a(new d.a.u.c_2(dis));
            }

            public void onSuccess(T value) {
                observer.a(value);
            }

            public void onError(Throwable t) {
                observer.a(t);
            }
        });
    }
}
