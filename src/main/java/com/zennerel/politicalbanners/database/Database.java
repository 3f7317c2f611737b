/*
 * Hand-built Room database. getInstance constructs it once with the framework SQLite helper and a
 * TRUNCATE journal. createOpenHelper creates both tables on first creation and starts invalidation
 * tracking on every open. The DAO getters lazily build one ProfileDaoImpl and one ShareItemDaoImpl
 * bound to this database, so all callers share one instance and its DAOs.
 */
package com.zennerel.politicalbanners.database;

import android.app.Application;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.storage.ProfileDao;
import app.storage.ProfileDaoImpl;
import app.storage.ShareItemDao;
import app.storage.ShareItemDaoImpl;

import b.u.i;

/**
 * The app's one Room database, holding ProfileTable and ShareItemTable as the DAO SQL uses them.
 * getInstance returns the same instance to every caller.
 */
public class Database extends i {
    private static final String NAME = "political_banners.db";
    private static Database instance;

    private ProfileDao profileDao;
    private ShareItemDao shareItemDao;

    /**
     * synchronized, so two threads calling at once can't build two databases over the same file.
     */
    public static synchronized Database getInstance(Application application) {
        if (instance == null) {
            Database database = new Database();
            database.init(new DatabaseConfiguration(application, NAME,
                    new FrameworkSQLiteOpenHelperFactory(), new RoomDatabase.MigrationContainer(),
                    null, false, RoomDatabase.JournalMode.TRUNCATE,
                    ArchTaskExecutor.getIOThreadExecutor(), false, null));
            instance = database;
        }
        return instance;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1. The CREATE statements run only when the file is first created, and
        // their column names must match what the DAO implementations read and write.
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `ProfileTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " `firstName` TEXT, `lastName` TEXT, `designationLine01` TEXT, `designationLine02` TEXT,"
                        + " `facebookId` TEXT, `twitterId` TEXT, `instagramId` TEXT, `whatsappId` TEXT, `profileImageId` TEXT)");
                // pushId is the primary key and NOT NULL, so there is at most one row per pushId.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ShareItemTable` (`pushId` TEXT PRIMARY KEY NOT NULL,"
                        + " `status` TEXT, `timeStamp` INTEGER, `colorText` TEXT, `colorBg` TEXT, `design` INTEGER)");
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // lets the Flowable queries hear about writes to their tables (isOpen reads mDatabase)
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must match the tables created above. Only writes to these two tables notify
        // observing queries.
        return new InvalidationTracker(this, "ProfileTable", "ShareItemTable");
    }

    @Override
    public void clearAllTables() {
        // The two DELETEs run between c() and m(). e() sits in finally, so it runs even when a
        // DELETE throws.
        c();
        try {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `ProfileTable`");
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `ShareItemTable`");
            m();
        } finally {
            e();
        }
    }

    /**
     * synchronized lazy creation, so every caller gets the same DAO bound to this database.
     */
    public synchronized ProfileDao profileDao() {
        if (profileDao == null) {
            profileDao = new ProfileDaoImpl(this);
        }
        return profileDao;
    }

    public synchronized ShareItemDao shareItemDao() {
        if (shareItemDao == null) {
            shareItemDao = new ShareItemDaoImpl(this);
        }
        return shareItemDao;
    }
}
