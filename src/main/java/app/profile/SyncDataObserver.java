/*
 * Firebase listener that turns a snapshot of share entries into ShareItem objects for the main
 * activity. Each child whose key is not null and differs from userId becomes a ShareItem built
 * from its key and its s, ts, t, b and d children. A non-empty list goes to
 * MainActivity.requestSync with the key of the last child. Otherwise, and also when the read is
 * cancelled, the first page is refreshed.
 */
package app.profile;

import android.util.Log;
import android.widget.Toast;

import app.storage.ShareItem;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.zennerel.politicalbanners.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SyncDataObserver implements ValueEventListener
{
    public final MainActivity activity;
    public final String userId;

    public SyncDataObserver(MainActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Log.w("error", error.toException());
        // The toast tells an offline state, detected by NETWORK_ERROR, apart from any other
        // failure.
        Toast.makeText(activity, (error.getCode()==DatabaseError.NETWORK_ERROR)?"App is Offline. Showing saved data":"New Data sync Failed. Showing Saved Data", Toast.LENGTH_SHORT).show();
        MainActivity.refreshFirstPage(activity);
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        if(snapshot.exists()){
            ArrayList<ShareItem> items = new ArrayList<>();
            // i counts the children visited, skipped ones included, and j is their total, so i ==
            // j holds only on the last child.
            long i = 0, j = snapshot.getChildrenCount();
            // last stays the text "null" when the last child is skipped, for example when its key
            // equals userId.
            String last = "null";
            Iterator<DataSnapshot> children = snapshot.getChildren().iterator();
            while (children.hasNext()){
                DataSnapshot child = children.next();
                i++;
                String k = child.getKey();
                // A null userId skips every child, which leaves the list empty and leads to
                // refreshFirstPage.
                if(k != null && userId != null && !userId.equals(k)){
                    // Only the key of the very last child is passed on
                    if(i == j){
                        last = k;
                    }
                    ShareItem item = new ShareItem(k,
                            child.child("s").getValue(String.class),
                            child.child("ts").getValue(Long.class),
                            child.child("t").getValue(String.class),
                            child.child("b").getValue(String.class),
                            child.child("d").getValue(Integer.class));
                    items.add(item);
                }
            }
            if(items.size() > 0){
                MainActivity.requestSync(activity, items, last);
                return;
            }
        }
        // Reached when the snapshot does not exist or every child was skipped.
        MainActivity.refreshFirstPage(activity);
    }
}
