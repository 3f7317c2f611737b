/*
 * Declares the ShareItemTable operations: insert one item, delete a batch, and read either the
 * items older than a timestamp or the recent ones.
 */
package app.storage;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to ShareItemTable; ShareItemDaoImpl is the implementation that Database hands out.
 */
public interface ShareItemDao {
    d.a.p<Long> insertShareItem(ShareItem item);

    d.a.p<Integer> deleteShareItems(ArrayList<ShareItem> items);

    d.a.p<List<ShareItem>> getShareItemsOlderThan(long timestamp);

    d.a.p<List<ShareItem>> getRecentShareItems();
}
