/*
 * Deletes the on-disk image files of the share items it receives, then removes those items'
 * records through the view model. Each item has two files under the app's files directory,
 * ShareItemImages/<pushId>.jpeg and public_folder/rvi_<pushId>.png, and a file that does not exist
 * counts as removed. It is created by ShareItemsObserver, whose activity it uses, and passes
 * itself on to ClearOldDataObserver.
 */
package app.profile;

import app.storage.ShareItem;

import d.a.r;
import d.a.u.c_2;
import d.a.y.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteShareFilesObserver implements r
{
    public final ShareItemsObserver owner;

    public DeleteShareFilesObserver(ShareItemsObserver owner) {
        this.owner = owner;
    }

    @Override
    public void a(c_2 d) {
        owner.activity.viewModel.addDisposable(d);
    }

    @Override
    public void a(Object o) {
        List<ShareItem> items = (List<ShareItem>) o;
        ArrayList<ShareItem> deleted = new ArrayList<>();
        for(ShareItem item : items){
            File tempImage = new File(owner.activity.getFilesDir() + "/ShareItemImages/" + item.pushId+".jpeg");
            File tempImageScaled = new File(owner.activity.getFilesDir() + "/public_folder/rvi_" + item.pushId+".png");
            // Stop at the first item whose files cannot be removed
            if(tempImage.exists()){
                if(!tempImage.delete()){
                    break;
                }
            }
            if(tempImageScaled.exists()){
                if(!tempImageScaled.delete()){
                    break;
                }
            }
            // Reached only when both files are gone, either deleted now or absent before.
            deleted.add(item);
        }
        // Only the items before the first failure are passed on; for items A, B and C where B's
        // JPEG cannot be deleted, only A's record is removed, and if A fails nothing is.
        if(deleted.size() != 0){
            owner.activity.viewModel.deleteShareItems(deleted).b(b_2.a()).a(b_2.a()).a(new ClearOldDataObserver(this));
        }
    }

    @Override
    public void a(Throwable e) {
    }
}
