/*
 * Maps Account objects to rows of the account table for greenDAO, and back. Properties fixes each
 * field's ordinal and column. createTable declares the columns in that order, both bindValues
 * methods write the fields to statement slots 1 to 8, and readEntity reads cursor columns offset+0
 * to offset+7, so all four must keep one order. After an insert, updateKeyAfterInsert stores the
 * new row id in the entity.
 */
package com.welteno.mgnotebook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.welteno.mgnotebook.db.contact.Account;

/**
 * DAO for table "account", in the shape greenDAO's generator gives.
 */
public class AccountDao extends AbstractDao<Account, Long> {

    /**
     * The same name appears in the CREATE and DROP statements below, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "account";

    public static class Properties {
        /**
         * Ordinal 0, primary key, column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * TYPE is the only text column declared NOT NULL.
         */
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property Mark = new Property(5, String.class, "mark", false, "MARK");
        public final static Property OpenPassword = new Property(6, String.class, "openPassword", false, "OPEN_PASSWORD");
        /**
         * A new field needs a Property with the next ordinal, a column in createTable, a bind at
         * slot ordinal+1 in both bindValues methods, and a read at offset+ordinal.
         */
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
    }

    public AccountDao(DaoConfig config) {
        super(config);
    }

    /**
     * This form ties the DAO to a DaoSession.
     */
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call does nothing instead of failing with an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"account\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TYPE\" TEXT NOT NULL," +
                "\"ACCOUNT\" TEXT," +
                "\"PASSWORD\" TEXT," +
                "\"USER_ID\" TEXT," +
                "\"MARK\" TEXT," +
                "\"OPEN_PASSWORD\" TEXT," +
                "\"NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of failing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"account\"");
    }

    /**
     * Used with greenDAO's Database wrapper; the SQLiteStatement version below must bind the same
     * slots in the same way.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Account entity) {
        // Statements are reused, and a null field skips its bind, so without this the slot would
        // keep the previous entity's value instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // An id left unbound stays NULL, and SQLite then assigns the next rowid, because _id
            // is INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
        // Bound without a null check to match the NOT NULL column; a null type throws from
        // bindString.
        stmt.bindString(2, entity.getType());
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(6, mark);
        }
        String openPassword = entity.getOpenPassword();
        if (openPassword != null) {
            stmt.bindString(7, openPassword);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Account entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // As in the DatabaseStatement version, type is bound without a null check.
        stmt.bindString(2, entity.getType());
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(6, mark);
        }
        String openPassword = entity.getOpenPassword();
        if (openPassword != null) {
            stmt.bindString(7, openPassword);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from the first column at offset, and is null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Account readEntity(Cursor cursor, int offset) {
        Account entity = new Account();
        // Delegates so the per-column reading exists only once.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Column indexes are relative to offset, so the same code can read this entity from a
        // cursor where its columns begin later.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read without an isNull check because the column is NOT NULL.
        entity.setType(cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOpenPassword(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Account entity, long rowId) {
        // The entity takes SQLite's new rowid, so later updates and deletes by key find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Account entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Account entity) {
        // True once the entity has an id, for example after updateKeyAfterInsert has run.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO run updates on Account rows by key.
        return true;
    }
}
