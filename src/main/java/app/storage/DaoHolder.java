/*
 * Fetches the shared Database instance for the application and keeps its profile and share-item
 * DAOs in public fields.
 */
package app.storage;

import android.app.Application;

import com.zennerel.politicalbanners.database.Database;

public class DaoHolder {
    public ProfileDao profileDao;
    public ShareItemDao shareDao;

    public DaoHolder(Application application) {
        Database db = Database.getInstance(application);
        profileDao = db.profileDao();
        shareDao = db.shareItemDao();
    }
}
