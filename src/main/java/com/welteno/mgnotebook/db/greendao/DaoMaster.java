/*
 * Ties the DAO classes into one schema at version 1. The constructor registers every DAO class,
 * and greenDAO builds a DaoConfig for each into daoConfigMap. newSession passes that map to a
 * DaoSession, which needs every class registered here. The static createAllTables and
 * dropAllTables run each DAO's DDL in the same fixed order. The OpenHelper subclasses call these
 * DDL methods when the database is first created or when its stored version differs from
 * SCHEMA_VERSION.
 */
package com.welteno.mgnotebook.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and creates their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper; raising it makes the helper call onUpgrade on
     * an existing database.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AccountDao.createTable(db, ifNotExists);
        AccountTypeDao.createTable(db, ifNotExists);
        ContactRecordDao.createTable(db, ifNotExists);
        TextScanRecordDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        IDCardDao.createTable(db, ifNotExists);
        WebHistoryDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AccountDao.dropTable(db, ifExists);
        AccountTypeDao.dropTable(db, ifExists);
        ContactRecordDao.dropTable(db, ifExists);
        TextScanRecordDao.dropTable(db, ifExists);
        ContactDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        IDCardDao.dropTable(db, ifExists);
        WebHistoryDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database interface so both constructors
        // share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig under the DAO class; DaoSession reads and clones
        // these entries, so a DAO left out here cannot be used in a session.
        registerDaoClass(AccountDao.class);
        registerDaoClass(AccountTypeDao.class);
        registerDaoClass(ContactRecordDao.class);
        registerDaoClass(TextScanRecordDao.class);
        registerDaoClass(ContactDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(IDCardDao.class);
        registerDaoClass(WebHistoryDao.class);
    }

    public DaoSession newSession() {
        // The default session uses the Session identity scope: greenDAO caches loaded entities by
        // key, so loading the same row twice in one session gives the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because onCreate runs only on a new, empty database, where no table
            // exists yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Dropping with ifExists = true tolerates tables that were never created; all tables
            // are then rebuilt empty, so every row is lost on any version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
