package app.storage;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import d.a.p;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method casts the DAO from DaoHolder to its Impl class, so any other ProfileDao or
 * ShareItemDao implementation fails with ClassCastException.
 */
public class AppViewModel extends AndroidViewModel {
    public DaoHolder daos;
    public d.a.u.b_2 disposables = new d.a.u.b_2();
    public ArrayList<e.a.c_2> subscriptions = new ArrayList<>();

    public AppViewModel(Application application) {
        super(application);

        daos = new DaoHolder(application);
    }

    public p<Integer> deleteProfile(ProfileEntity profile) {
        return ((ProfileDaoImpl) daos.profileDao).deleteProfile(profile);
    }

    public p<Long> getProfileCount() {
        return ((ProfileDaoImpl) daos.profileDao).getProfileCount();
    }

    public p<List<ShareItem>> getRecentShareItems() {
        return ((ShareItemDaoImpl) daos.shareDao).getRecentShareItems();
    }

    public p<Long> insertShareItem(ShareItem item) {
        return ((ShareItemDaoImpl) daos.shareDao).insertShareItem(item);
    }

    public p<Integer> deleteShareItems(ArrayList<ShareItem> items) {
        return ((ShareItemDaoImpl) daos.shareDao).deleteShareItems(items);
    }

    public p<ProfileEntity> getProfileById(int profileId) {
        return ((ProfileDaoImpl) daos.profileDao).getProfileById(profileId);
    }

    public p<ProfileEntity> getFirstProfile() {
        return ((ProfileDaoImpl) daos.profileDao).getFirstProfile();
    }

    public p<ProfileEntity> getLatestProfile() {
        return ((ProfileDaoImpl) daos.profileDao).getLatestProfile();
    }

    public d.a.c_2<List<ProfileEntity>> getAllProfiles() {
        return ((ProfileDaoImpl) daos.profileDao).getAllProfiles();
    }

    public p<Integer> updateProfile(ProfileEntity entity) {
        return ((ProfileDaoImpl) daos.profileDao).updateProfile(entity);
    }

    public p<Long> insertProfile(ProfileEntity entity) {
        return ((ProfileDaoImpl) daos.profileDao).insertProfile(entity);
    }

    public p<List<ShareItem>> getShareItemsOlderThan(long timestamp) {
        return ((ShareItemDaoImpl) daos.shareDao).getShareItemsOlderThan(timestamp);
    }

    public void addDisposable(d.a.u.c_2 disposable) {
        disposables.c(disposable);
    }

    public void addSubscription(e.a.c_2 subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Cancels every added subscription, then clears the list so none is cancelled again on a later
     * call. Then it calls disposables.a() for everything added through addDisposable.
     */
    @Override
    public void onCleared() {
        for(e.a.c_2 subscription : subscriptions) {
            subscription.cancel();
        }
        subscriptions.clear();
        disposables.a();
    }
}
