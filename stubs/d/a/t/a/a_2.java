// Replacement for minified d.a.t.a.a_2, handing on to rxandroid's AndroidSchedulers.
package d.a.t.a;

public final class a_2 {
    public static d.a.o a() {
        return new d.a.o(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
