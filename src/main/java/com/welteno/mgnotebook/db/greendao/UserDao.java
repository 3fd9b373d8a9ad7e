/*
 * Maps User objects to rows of the "user" table for greenDAO's AbstractDao. The Properties
 * ordinals fix each field's column position. bindValues writes a User into an insert or update
 * statement, and readEntity builds one back from a cursor row. Both must use the same order (_id,
 * MOBILE, USER_NAME, MARK, IMAGE_URL), because statement slots are ordinal plus one and cursor
 * columns are offset plus ordinal. After an insert with no id, updateKeyAfterInsert stores the row
 * id SQLite assigned into the User.
 */
package com.welteno.mgnotebook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.welteno.mgnotebook.db.contact.User;

/**
 * DAO for table "user", in the shape greenDAO's generator gives.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "user";

    /**
     * Each Property's first argument is its ordinal, and the true flag on UserId marks the primary
     * key, which is stored in the _id column.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, Long.class, "userId", true, "_id");
        public final static Property Mobile = new Property(1, String.class, "mobile", false, "MOBILE");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Mark = new Property(3, String.class, "mark", false, "MARK");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Passing true for ifNotExists makes the call harmless when the table already exists; with
     * false, SQLite fails on an existing table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is SQLite's row id, so a row inserted with a null _id gets
        // a fresh number.
        db.execSQL("CREATE TABLE " + constraint + "\"user\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"MOBILE\" TEXT," +
                "\"USER_NAME\" TEXT," +
                "\"MARK\" TEXT," +
                "\"IMAGE_URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first means a field that is null here leaves its slot unbound, which SQLite
        // stores as NULL, rather than keeping a value bound for an earlier entity.
        stmt.clearBindings();
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(4, mark);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(4, mark);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Column offset+i holds the field of ordinal i; a query that selects other columns first
        // passes their count as offset.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMobile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        entity.setUserId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        return entity != null ? entity.getUserId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
