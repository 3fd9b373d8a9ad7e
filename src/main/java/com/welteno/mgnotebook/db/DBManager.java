/*
 * Singleton that owns a greenDAO DevOpenHelper for one database file. Every getWriteDaoSession or
 * getReadDaoSession call builds a new DaoMaster and session on the helper's database, so sessions
 * and their cached entities are never shared between calls.
 */
package com.welteno.mgnotebook.db;

import android.content.Context;

import com.welteno.mgnotebook.db.greendao.DaoMaster;
import com.welteno.mgnotebook.db.greendao.DaoSession;

/**
 * Opens the app's greenDAO database once; the tables are created on first open.
 */
public class DBManager {
    private static final String DB_NAME = "mgnotebook.db";
    private static DBManager mInstance;
    private final DaoMaster.DevOpenHelper openHelper;

    private DBManager(Context context) {
        // Keeps the application context, so the singleton doesn't hold on to whichever Activity
        // first asked for it.
        openHelper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
    }

    public static DBManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(context);
                }
            }
        }
        return mInstance;
    }

    public DaoSession getWriteDaoSession() {
        // A fresh session each time means each caller starts with an empty entity cache.
        return new DaoMaster(openHelper.getWritableDb()).newSession();
    }

    public DaoSession getReadDaoSession() {
        return new DaoMaster(openHelper.getReadableDb()).newSession();
    }
}
