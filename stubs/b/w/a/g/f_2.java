// Replacement for minified b.w.a.g.f_2, handing on to androidx.sqlite.db.SupportSQLiteStatement.
package b.w.a.g;

import androidx.sqlite.db.SupportSQLiteStatement;

public class f_2 implements b.w.a.f_2 {
    public final SupportSQLiteStatement real;

    public f_2(SupportSQLiteStatement real) {
        this.real = real;
    }

    public void a(int index) {
        real.bindNull(index);
    }

    public void a(int index, long value) {
        real.bindLong(index, value);
    }

    public void a(int index, String value) {
        real.bindString(index, value);
    }

    public int a() {
        return real.executeUpdateDelete();
    }
}
