// Replacement for minified b.u.p, handing on to androidx.room.SharedSQLiteStatement.
package b.u;

public abstract class p extends androidx.room.SharedSQLiteStatement {
    public p(i db) {
        super(db);
    }

    public abstract String c();

    protected String createQuery() {
        return c();
    }
}
