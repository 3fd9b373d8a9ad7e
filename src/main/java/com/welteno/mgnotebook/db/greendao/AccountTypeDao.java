/*
 * Maps AccountType objects to rows of the account_type table and back, as the AbstractDao hooks
 * greenDAO calls during insert, update, load and query. Three things must stay in step: the
 * ordinals in Properties, the column order in createTable, and the bind slots and cursor offsets
 * in bindValues and readEntity. A column added in one place but not the others shifts every later
 * column. Nullable fields are bound only when set, while the type name is always bound to match
 * its NOT NULL column.
 */
package com.welteno.mgnotebook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.welteno.mgnotebook.db.contact.AccountType;

/**
 * DAO for table "account_type", in the shape greenDAO's generator gives.
 */
public class AccountTypeDao extends AbstractDao<AccountType, Long> {

    public static final String TABLENAME = "account_type";

    /**
     * Each Property's first argument is the column's position in the table, and query builders
     * refer to columns through these constants; for example TypeName is ordinal 1, bind slot 2 and
     * cursor offset + 1.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TypeName = new Property(1, String.class, "typeName", false, "TYPE_NAME");
        public final static Property TypeIcon = new Property(2, String.class, "typeIcon", false, "TYPE_ICON");
        public final static Property Mark = new Property(3, String.class, "mark", false, "MARK");
    }

    public AccountTypeDao(DaoConfig config) {
        super(config);
    }

    public AccountTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Passing ifNotExists = true makes the statement a no-op on an existing table instead of
        // an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"account_type\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TYPE_NAME\" TEXT NOT NULL," +
                "\"TYPE_ICON\" TEXT," +
                "\"MARK\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"account_type\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountType entity) {
        // Clearing first means a slot skipped below is bound as NULL, rather than keeping a value
        // bound for an earlier entity on the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // With no id bound, _id receives NULL, and since it is the INTEGER PRIMARY KEY, SQLite
        // assigns the next rowid itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound with no null check because TYPE_NAME is NOT NULL, so an AccountType needs a type
        // name before it is saved.
        stmt.bindString(2, entity.getTypeName());
        String typeIcon = entity.getTypeIcon();
        if (typeIcon != null) {
            stmt.bindString(3, typeIcon);
        }
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(4, mark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountType entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTypeName());
        String typeIcon = entity.getTypeIcon();
        if (typeIcon != null) {
            stmt.bindString(3, typeIcon);
        }
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(4, mark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row, so the same reader
        // works when other columns come first; the key is always at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AccountType readEntity(Cursor cursor, int offset) {
        AccountType entity = new AccountType();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AccountType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read without an isNull check because the column is NOT NULL.
        entity.setTypeName(cursor.getString(offset + 1));
        entity.setTypeIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(AccountType entity, long rowId) {
        // Writing the new rowid back into the entity lets a later save of the same object update
        // its row instead of inserting a second one.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AccountType entity) {
        // Returns null both for a null entity and for an entity not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AccountType entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that existing rows of this entity may be updated.
        return true;
    }
}
