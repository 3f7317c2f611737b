// Replacement for minified d.a.c_2 (Flowable), handing on to io.reactivex.Flowable.
package d.a;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import org.reactivestreams.Subscription;

public class c_2<T> {
    public final Flowable<T> real;

    public c_2(Flowable<T> real) {
        this.real = real;
    }

    public c_2<T> b(o s) {
        return new c_2<T>(real.subscribeOn(s.real));
    }

    public c_2<T> a(o s) {
        return new c_2<T>(real.observeOn(s.real));
    }

    public c_2<T> a() {
        return new c_2<T>(real.onBackpressureLatest());
    }

    public void a(f_2<? super T> sub) {
        real.subscribe(new FlowableSubscriber<T>() {
            public void onSubscribe(Subscription sn) {
                sub.a(new e.a.c_2(sn));
            }

            public void onNext(T t) {
                sub.a(t);
            }

            public void onError(Throwable t) {
                sub.a(t);
            }

            public void onComplete() {
                sub.a();
            }
        });
    }
}
