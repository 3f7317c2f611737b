// Replacement for minified b.u.b_2, handing on to androidx.room.EmptyResultSetException.
package b.u;

public class b_2 extends androidx.room.EmptyResultSetException {
    public b_2(String message) {
        super(message);
    }
}
