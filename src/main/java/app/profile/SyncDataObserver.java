package app.profile;

import android.util.Log;
import android.widget.Toast;

import c.d.c.i.a_2;
import c.d.c.i.b_2;
import c.d.c.i.c_2;
import c.d.c.i.s;
import app.storage.ShareItem;

import com.zennerel.politicalbanners.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns a sync snapshot into ShareItems from other users. When the sync fails or there is nothing
 * to sync, it refreshes the first page from saved data.
 */
public class SyncDataObserver implements s
{
    public final MainActivity activity;
    public final String userId;

    public SyncDataObserver(MainActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void a(c_2 p1) {
        Log.w("error", p1.a());
        // Only error code -24 gets the offline text; both messages are followed by the same
        // saved-data refresh.
        Toast.makeText(activity, (p1.a==-24)?"App is Offline. Showing saved data":"New Data sync Failed. Showing Saved Data", Toast.LENGTH_SHORT).show();
        MainActivity.refreshFirstPage(activity);
    }

    @Override
    public void a(b_2 p1) {
        if(!p1.a.c_4.isEmpty()){
            List<ShareItem> items = new ArrayList<>();
            // i counts every child, kept or skipped, so i == j marks the last of all j children.
            // If that child is skipped, last stays the text "null": with 3 children where the
            // third is the user's own, last is "null".
            long i = 0, j = p1.a.c_4.c();
            String last = "null";
            Iterator<b_2> children = new a_2(p1, p1.a.iterator()).iterator();
            while (children.hasNext()){
                b_2 child = children.next();
                i++;
                String k = child.b.b();
                // A null userId skips every child, which ends in the refresh below.
                if(k != null && userId != null && !userId.equals(k)){
                    // Only the key of the very last child is passed on
                    if(i == j){
                        last = k;
                    }
                    ShareItem item = new ShareItem(k,
                            c.d.c.i.w.v0.q.a_2.a(child.a("s").a.c_4.getValue(), String.class),
                            c.d.c.i.w.v0.q.a_2.a(child.a("ts").a.c_4.getValue(), Long.class),
                            c.d.c.i.w.v0.q.a_2.a(child.a("t").a.c_4.getValue(), String.class),
                            c.d.c.i.w.v0.q.a_2.a(child.a("b").a.c_4.getValue(), String.class),
                            c.d.c.i.w.v0.q.a_2.a(child.a("d").a.c_4.getValue(), Integer.class));
                    items.add(item);
                }
            }
            if(items.size() > 0){
                MainActivity.startSync(activity, items, last);
                // Returning here keeps the first page from also being refreshed.
                return;
            }
        }
        MainActivity.refreshFirstPage(activity);
    }
}
