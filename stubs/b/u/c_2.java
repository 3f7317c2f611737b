// Replacement for minified b.u.c_2, handing on to androidx.room.EntityDeletionOrUpdateAdapter.
package b.u;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class c_2<T> extends androidx.room.EntityDeletionOrUpdateAdapter<T> {
    public c_2(i db) {
        super(db);
    }

    public abstract String c();

    public abstract void a(b.w.a.f_2 stmt, T value);

    protected String createQuery() {
        return c();
    }

    protected void bind(SupportSQLiteStatement stmt, T value) {
        a(new b.w.a.g.f_2(stmt), value);
    }

    public final int a(T entity) {
        return handle(entity);
    }

    public b.w.a.f_2 a() {
        return new b.w.a.g.f_2(acquire());
    }

    public void a(b.w.a.f_2 stmt) {
        release(((b.w.a.g.f_2) stmt).real);
    }
}
