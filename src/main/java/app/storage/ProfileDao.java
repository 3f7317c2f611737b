/*
 * Declares the ProfileTable operations the app runs. Results arrive through d.a.p, except
 * getAllProfiles, which returns a d.a.c_2. Insert yields a Long, while delete and update yield an
 * Integer.
 */
package app.storage;

import java.util.List;

/**
 * Access to ProfileTable; ProfileDaoImpl is the implementation that Database hands out.
 */
public interface ProfileDao {
    d.a.p<Long> insertProfile(ProfileEntity profile);

    d.a.p<Integer> deleteProfile(ProfileEntity profile);

    d.a.c_2<List<ProfileEntity>> getAllProfiles();

    d.a.p<ProfileEntity> getProfileById(int id);

    d.a.p<Long> getProfileCount();

    d.a.p<ProfileEntity> getFirstProfile();

    d.a.p<ProfileEntity> getLatestProfile();

    d.a.p<Integer> updateProfile(ProfileEntity profile);
}
