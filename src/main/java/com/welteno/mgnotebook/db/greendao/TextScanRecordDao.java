/*
 * Maps TextScanRecord objects to rows of the text_scan_record table for greenDAO's AbstractDao.
 * createDate is kept as epoch milliseconds in an INTEGER column, and image is plain TEXT. userId
 * is the last column; it is NOT NULL, so it is always bound at slot 5 and read at offset + 4 with
 * no null check. All other fields are bound only when non-null. The Properties ordinals,
 * createTable column order, bind slots and cursor offsets must stay aligned, since columns are
 * matched by position.
 */
package com.welteno.mgnotebook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.welteno.mgnotebook.db.contact.TextScanRecord;

import java.util.Date;

/**
 * DAO for table "text_scan_record", in the shape greenDAO's generator gives.
 */
public class TextScanRecordDao extends AbstractDao<TextScanRecord, Long> {

    public static final String TABLENAME = "text_scan_record";

    /**
     * Ordinal = column position; UserId is ordinal 4, bind slot 5 and cursor offset + 4.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        /**
         * Typed Date here while the column is INTEGER; bindValues and readEntity convert through
         * milliseconds.
         */
        public final static Property CreateDate = new Property(2, Date.class, "createDate", false, "CREATE_DATE");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property UserId = new Property(4, Long.class, "userId", false, "USER_ID");
    }

    public TextScanRecordDao(DaoConfig config) {
        super(config);
    }

    public TextScanRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER_ID is NOT NULL, so inserting a row requires a user id, while text, date and image
        // may be absent.
        db.execSQL("CREATE TABLE " + constraint + "\"text_scan_record\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TEXT\" TEXT," +
                "\"CREATE_DATE\" INTEGER," +
                "\"IMAGE\" TEXT," +
                "\"USER_ID\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"text_scan_record\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextScanRecord entity) {
        // Clearing first means any slot skipped below is NULL rather than a value left from the
        // previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
        Date createDate = entity.getCreateDate();
        if (createDate != null) {
            // Stored as milliseconds since the epoch; for example Date(1500) is stored as 1500 and
            // read back as Date(1500).
            stmt.bindLong(3, createDate.getTime());
        }
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
        // Bound last and unconditionally, matching the NOT NULL USER_ID column at position 5.
        stmt.bindLong(5, entity.getUserId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TextScanRecord entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
        Date createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(3, createDate.getTime());
        }
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
        stmt.bindLong(5, entity.getUserId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns begin in the cursor row; the key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TextScanRecord readEntity(Cursor cursor, int offset) {
        TextScanRecord entity = new TextScanRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TextScanRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL column gives a null Date; otherwise the stored milliseconds become the same
        // instant again.
        entity.setCreateDate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Read with no isNull check because the column is NOT NULL.
        entity.setUserId(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(TextScanRecord entity, long rowId) {
        // Writes the generated rowid into the entity so that saving it again updates this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TextScanRecord entity) {
        // Null for a null entity as well as for one never inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(TextScanRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
