/*
 * Maps ContactRecord objects to rows of the contact_record table for greenDAO's AbstractDao.
 * createTime is stored as epoch milliseconds in an INTEGER column: it is written with Date.getTime
 * and read back with new Date(long). A record at Date(1000) therefore stores 1000 and loads as an
 * equal Date. userId goes to a NOT NULL column and is always bound, while the other fields are
 * bound only when non-null. Properties ordinals, the createTable column order, bind slots and
 * cursor offsets must all stay aligned.
 */
package com.welteno.mgnotebook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.welteno.mgnotebook.db.contact.ContactRecord;

import java.util.Date;

/**
 * DAO for table "contact_record", in the shape greenDAO's generator gives.
 */
public class ContactRecordDao extends AbstractDao<ContactRecord, Long> {

    public static final String TABLENAME = "contact_record";

    /**
     * The Property type for CreateTime is Date even though the column is INTEGER; the conversion
     * happens in bindValues and readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateTime = new Property(1, Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property Mark = new Property(3, String.class, "mark", false, "MARK");
    }

    public ContactRecordDao(DaoConfig config) {
        super(config);
    }

    public ContactRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER_ID is the only NOT NULL column besides the key, and it is the one field bound and
        // read without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"contact_record\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"CREATE_TIME\" INTEGER," +
                "\"USER_ID\" INTEGER NOT NULL," +
                "\"MARK\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"contact_record\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactRecord entity) {
        // Clearing first means any slot skipped below (id, createTime, mark) is bound as NULL
        // instead of a value from an earlier entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Stored as milliseconds since the epoch, with no time zone kept.
            stmt.bindLong(2, createTime.getTime());
        }
        // Always bound, matching the NOT NULL USER_ID column.
        stmt.bindLong(3, entity.getUserId());
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(4, mark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactRecord entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(2, createTime.getTime());
        }
        stmt.bindLong(3, entity.getUserId());
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(4, mark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns begin in the cursor row; the key is always at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContactRecord readEntity(Cursor cursor, int offset) {
        ContactRecord entity = new ContactRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // A NULL column gives a null Date; otherwise the stored milliseconds are turned back into
        // the same instant.
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        // Read with no isNull check because the column cannot hold NULL.
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setMark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ContactRecord entity, long rowId) {
        // Copies the generated rowid into the entity so later saves update this row instead of
        // inserting another.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactRecord entity) {
        // Null for a null entity and for an entity that was never inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ContactRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
