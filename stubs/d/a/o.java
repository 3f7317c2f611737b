// Replacement for minified d.a.o: wraps an RxJava 2 Scheduler.
package d.a;

public class o {
    public final io.reactivex.Scheduler real;

    public o(io.reactivex.Scheduler real) {
        this.real = real;
    }
}
