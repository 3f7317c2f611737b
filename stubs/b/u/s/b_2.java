// Replacement for minified b.u.s.b_2 (DBUtil), handing on to RoomDatabase.query.
package b.u.s;

import android.database.Cursor;
import android.os.CancellationSignal;

public final class b_2 {
    public static Cursor a(b.u.i db, b.u.k query, boolean maybeCopy, CancellationSignal signal) {
        // The maybeCopy and signal arguments are ignored here, unlike Room's DBUtil.query, which
        // hands the signal to the query.
        return db.query(query.real);
    }
}
