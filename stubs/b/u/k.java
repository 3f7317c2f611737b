// Replacement for minified b.u.k, handing on to androidx.room.RoomSQLiteQuery.
package b.u;

import androidx.room.RoomSQLiteQuery;

public class k {
    public final RoomSQLiteQuery real;
    public final String c;

    public k(RoomSQLiteQuery real) {
        this.real = real;
        this.c = real.getSql();
    }

    public static k a(String sql, int argCount) {
        return new k(RoomSQLiteQuery.acquire(sql, argCount));
    }

    public void a(int index, long value) {
        real.bindLong(index, value);
    }

    public void b() {
        real.release();
    }
}
