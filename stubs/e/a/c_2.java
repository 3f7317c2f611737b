// Replacement for minified e.a.c_2: wraps a Reactive Streams Subscription.
package e.a;

public class c_2 {
    public final org.reactivestreams.Subscription real;

    public c_2(org.reactivestreams.Subscription real) {
        this.real = real;
    }

    public void a(long n) {
        real.request(n);
    }

    public void cancel() {
        real.cancel();
    }
}
