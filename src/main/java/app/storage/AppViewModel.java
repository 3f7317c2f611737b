/*
 * Gives screens one object for reaching profile and share-item storage, and forwards each call
 * unchanged to the DAOs in a DaoHolder built from the application. It also collects subscriptions
 * and disposables handed in by callers. onCleared, which the lifecycle library calls when the view
 * model is discarded, cancels every collected subscription and then calls a() on the disposables
 * container.
 */
package app.storage;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import d.a.p;

import java.util.ArrayList;
import java.util.List;

public class AppViewModel extends AndroidViewModel {
    /**
     * Built once in the constructor, and every query method below reads from it. None of those
     * methods adds checks, ordering or caching, so the empty-table behaviour of the DAOs reaches
     * callers unchanged.
     */
    public DaoHolder daos;
    public d.a.u.b_2 disposables = new d.a.u.b_2();
    public ArrayList<e.a.c_2> subscriptions = new ArrayList<>();

    public AppViewModel(Application application) {
        super(application);

        daos = new DaoHolder(application);
    }

    public p<Integer> deleteProfile(ProfileEntity profile) {
        return daos.profileDao.deleteProfile(profile);
    }

    public p<Long> getProfileCount() {
        return daos.profileDao.getProfileCount();
    }

    public p<List<ShareItem>> getRecentShareItems() {
        return daos.shareDao.getRecentShareItems();
    }

    public p<Long> insertShareItem(ShareItem item) {
        return daos.shareDao.insertShareItem(item);
    }

    public p<Integer> deleteShareItems(ArrayList<ShareItem> items) {
        return daos.shareDao.deleteShareItems(items);
    }

    public p<ProfileEntity> getProfileById(int profileId) {
        return daos.profileDao.getProfileById(profileId);
    }

    public p<ProfileEntity> getFirstProfile() {
        return daos.profileDao.getFirstProfile();
    }

    public p<ProfileEntity> getLatestProfile() {
        return daos.profileDao.getLatestProfile();
    }

    public d.a.c_2<List<ProfileEntity>> getAllProfiles() {
        return daos.profileDao.getAllProfiles();
    }

    public p<Integer> updateProfile(ProfileEntity entity) {
        return daos.profileDao.updateProfile(entity);
    }

    public p<Long> insertProfile(ProfileEntity entity) {
        return daos.profileDao.insertProfile(entity);
    }

    public p<List<ShareItem>> getShareItemsOlderThan(long timestamp) {
        return daos.shareDao.getShareItemsOlderThan(timestamp);
    }

    public void addDisposable(d.a.u.c_2 disposable) {
        disposables.c(disposable);
    }

    public void addSubscription(e.a.c_2 subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onCleared() {
        // Each subscription is cancelled and the list is then cleared, so a second onCleared call
        // finds nothing left to cancel.
        for(e.a.c_2 subscription : subscriptions) {
            subscription.cancel();
        }
        subscriptions.clear();
        disposables.a();
    }
}
