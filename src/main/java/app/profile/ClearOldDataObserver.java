/*
 * Logs the count of cleared old share items, casting the received value to int, and registers the
 * handle from a(c_2) with the main activity's view model, reached through two owner links; errors
 * are ignored.
 */
package app.profile;

import android.util.Log;

import d.a.r;
import d.a.u.c_2;

public class ClearOldDataObserver implements r
{
    public final DeleteShareFilesObserver owner;

    public ClearOldDataObserver(DeleteShareFilesObserver owner) {
        this.owner = owner;
    }

    @Override
    public void a(c_2 d) {
        owner.owner.activity.viewModel.addDisposable(d);
    }

    @Override
    public void a(Object o) {
        Log.i("main", "Old data cleared success "+(int)o);
    }

    @Override
    public void a(Throwable e) {
    }
}
