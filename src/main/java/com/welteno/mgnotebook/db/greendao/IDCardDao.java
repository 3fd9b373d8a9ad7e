/*
 * Maps IDCard objects to rows of the id_card table for greenDAO's AbstractDao. Apart from the _id
 * key, every column is nullable. Each field is therefore bound only when non-null and read back
 * with an isNull check, so absent values stay null. The card image is stored as a BLOB straight
 * from the entity's byte array. USER_ID is a TEXT column here and valueTime a plain string, so
 * neither is converted on the way in or out. The Properties ordinals, createTable column order,
 * bind slots and cursor offsets run in the same seven-column order and must change together.
 */
package com.welteno.mgnotebook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.welteno.mgnotebook.db.contact.IDCard;

/**
 * DAO for table "id_card", in the shape greenDAO's generator gives.
 */
public class IDCardDao extends AbstractDao<IDCard, Long> {

    public static final String TABLENAME = "id_card";

    /**
     * Ordinal = column position; CardImage is ordinal 6, bind slot 7 and cursor offset + 6.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdNumber = new Property(1, String.class, "idNumber", false, "ID_NUMBER");
        public final static Property ValueTime = new Property(2, String.class, "valueTime", false, "VALUE_TIME");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Sex = new Property(4, String.class, "sex", false, "SEX");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
        /**
         * byte[] maps to the BLOB column with no conversion.
         */
        public final static Property CardImage = new Property(6, byte[].class, "cardImage", false, "CARD_IMAGE");
    }

    public IDCardDao(DaoConfig config) {
        super(config);
    }

    public IDCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No NOT NULL constraints apart from the key, so a row can be stored with any mix of
        // fields missing.
        db.execSQL("CREATE TABLE " + constraint + "\"id_card\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ID_NUMBER\" TEXT," +
                "\"VALUE_TIME\" TEXT," +
                "\"NAME\" TEXT," +
                "\"SEX\" TEXT," +
                "\"USER_ID\" TEXT," +
                "\"CARD_IMAGE\" BLOB);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"id_card\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IDCard entity) {
        // Clearing first sets every skipped slot to NULL, instead of keeping what the previous
        // entity bound on this statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns a rowid that updateKeyAfterInsert writes
        // back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(2, idNumber);
        }
        String valueTime = entity.getValueTime();
        if (valueTime != null) {
            stmt.bindString(3, valueTime);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(5, sex);
        }
        // userId is a String in this entity and goes to a TEXT column.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
        byte[] cardImage = entity.getCardImage();
        if (cardImage != null) {
            // The array is bound as raw bytes; an empty array is non-null, so it is stored as an
            // empty BLOB rather than NULL.
            stmt.bindBlob(7, cardImage);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IDCard entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(2, idNumber);
        }
        String valueTime = entity.getValueTime();
        if (valueTime != null) {
            stmt.bindString(3, valueTime);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(5, sex);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
        byte[] cardImage = entity.getCardImage();
        if (cardImage != null) {
            stmt.bindBlob(7, cardImage);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the first column of this entity in the cursor row, so the reader also works
        // when other columns come before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IDCard readEntity(Cursor cursor, int offset) {
        IDCard entity = new IDCard();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IDCard entity, int offset) {
        // The order of these reads must match the order of columns in createTable, since columns
        // are found by position and not by name.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValueTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // A NULL column gives a null image; otherwise the cursor's bytes are set on the entity.
        entity.setCardImage(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(IDCard entity, long rowId) {
        // The generated rowid becomes the entity's id, so the next save of the same object updates
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IDCard entity) {
        // Null for a null entity and for one that has no row yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(IDCard entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
