// Replacement for minified b.u.m (RxRoom), handing on to androidx.room.RxRoom and io.reactivex.Single.
package b.u;

import androidx.room.EmptyResultSetException;
import androidx.room.RxRoom;
import io.reactivex.Single;
import java.util.concurrent.Callable;

public final class m {
    public static <T> d.a.p<T> a(Callable<T> callable) {
        return new d.a.p<T>(Single.fromCallable(() -> {
            T value = callable.call();
            if (value == null) {
                throw new EmptyResultSetException("Query returned empty result set");
            }
            return value;
        }));
    }

    public static <T> d.a.c_2<T> a(i db, boolean inTransaction, String[] tableNames, Callable<T> callable) {
        // The inTransaction flag is ignored here, while Room's RxRoom.createFlowable runs the
        // callable inside a transaction when it is set.
        return new d.a.c_2<T>(RxRoom.createFlowable(db, tableNames, callable));
    }
}
