// Replacement for minified a.a.a.a.a_2 (CursorUtil), handing on to Cursor.getColumnIndexOrThrow.
package a.a.a.a;

import android.database.Cursor;

public final class a_2 {
    public static int a(Cursor cursor, String name) {
        // Only the plain name is looked up, unlike Room's CursorUtil, which also tries it in
        // backticks.
        return cursor.getColumnIndexOrThrow(name);
    }
}
