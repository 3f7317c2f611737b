// Replacement for minified b.u.i (RoomDatabase), handing on to androidx.room.RoomDatabase.
package b.u;

public abstract class i extends androidx.room.RoomDatabase {
    public void c() {
        beginTransaction();
    }

    public void m() {
        setTransactionSuccessful();
    }

    public void e() {
        endTransaction();
    }
}
