// Replacement for minified b.u.d_2, handing on to androidx.room.EntityInsertionAdapter.
package b.u;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class d_2<T> extends androidx.room.EntityInsertionAdapter<T> {
    public d_2(i db) {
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

    public final long a(T entity) {
        return insertAndReturnId(entity);
    }
}
