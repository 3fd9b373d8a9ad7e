/*
 * Maps Contact objects to rows of the contact table and back for greenDAO's AbstractDao. The
 * ordinals in Properties, the column order in createTable, the bind slots and the cursor offsets
 * all follow the same order (_id, NAME, MOBILE), so they must be changed together. Every column
 * other than the key is nullable. Each field is therefore bound only when non-null and read back
 * with an isNull check, so null values survive a round trip.
 */
package com.welteno.mgnotebook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.welteno.mgnotebook.db.contact.Contact;

/**
 * DAO for table "contact", in the shape greenDAO's generator gives.
 */
public class ContactDao extends AbstractDao<Contact, Long> {

    public static final String TABLENAME = "contact";

    /**
     * Ordinal = column position; Mobile is ordinal 2, bind slot 3 and cursor offset + 2.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
    }

    public ContactDao(DaoConfig config) {
        super(config);
    }

    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column has a NOT NULL constraint, so a Contact with neither name nor mobile can still
        // be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"contact\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"NAME\" TEXT," +
                "\"MOBILE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"contact\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        // Clearing first makes every skipped slot NULL instead of a value left from the previous
        // entity bound on this statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns a rowid, which updateKeyAfterInsert then
        // copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the first column of this entity in the cursor row; the key is always the first
        // of its columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        Contact entity = new Contact();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // Each nullable column is checked with isNull, so a SQL NULL comes back as Java null
        // rather than 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Contact entity, long rowId) {
        // The generated rowid becomes the entity's id, so the same object is updated rather than
        // inserted again when saved later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Contact entity) {
        // Null for a null entity as well as for one that was never inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Contact entity) {
        // False means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
