/*
 * Links one ShareItem to downstream as an r callback. The disposable it receives is passed to
 * repository.addDisposable. A value forwards the stored item, not the value, and then calls
 * downstream.a(). A failure forwards a Throwable with a fixed message in place of the original.
 * Both paths act only while g() on downstream, cast to d.a.x.e.c.b_2.a_2, returns false.
 */
package c.f.a.database;

import app.storage.AppViewModel;
import app.storage.ShareItem;

import d.a.k;
import d.a.r;

public final class LocalInsertObserver implements r {
    public final AppViewModel repository;
    public final k downstream;
    public final ShareItem item;

    public LocalInsertObserver(AppViewModel repository, k downstream, ShareItem item){
        this.repository = repository;
        this.downstream = downstream;
        this.item = item;
    }


    @Override
    public void a(d.a.u.c_2 disposable) {
        repository.addDisposable(disposable);
    }


    @Override
    public void a(Object aLong) {
        if (!((d.a.x.e.c.b_2.a_2) this.downstream).g()) {
            this.downstream.a(this.item);
            this.downstream.a();
        }
    }


    @Override
    public void a(Throwable throwable) {
        if (!((d.a.x.e.c.b_2.a_2) this.downstream).g()) {
            this.downstream.a(new Throwable("Error inserting items to local database"));
            this.downstream.a();
        }
    }
}
