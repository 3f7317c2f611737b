/*
 * Entry to the old share item cleanup for the main activity. It is followed by
 * DeleteShareFilesObserver and then ClearOldDataObserver, each holding the one before it to reach
 * the activity's view model. Errors are ignored.
 */
package app.profile;

import app.storage.ShareItem;

import com.zennerel.politicalbanners.MainActivity;

import d.a.r;
import d.a.u.c_2;
import d.a.y.b_2;

import java.util.List;

/**
 * Starts old-data cleanup, using the last element's timeStamp as the cutoff for
 * getShareItemsOlderThan.
 */
public class ShareItemsObserver implements r
{
    public final MainActivity activity;

    public ShareItemsObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c_2 d) {
        activity.viewModel.addDisposable(d);
    }

    @Override
    public void a(Object o) {
        List<ShareItem> items = (List<ShareItem>) o;
        // An empty list has no last element, so nothing is cleaned up.
        if(items.size() != 0){
            activity.viewModel.getShareItemsOlderThan(items.get(items.size()-1).timeStamp).b(b_2.a()).a(b_2.a()).a(new DeleteShareFilesObserver(this));
        }
    }

    @Override
    public void a(Throwable e) {
    }
}
