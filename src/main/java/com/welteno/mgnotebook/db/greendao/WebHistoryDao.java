/*
 * Maps WebHistory entries, each a URL with its creation time, to the "web_history" table for
 * greenDAO's AbstractDao. Fields go into statements in the order _id, URL, CREATE_TIME and come
 * back from the cursor in the same order, with the Date kept as a number. An insert with a null id
 * lets SQLite choose the row id, which updateKeyAfterInsert then puts into the entity.
 */
package com.welteno.mgnotebook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.welteno.mgnotebook.db.contact.WebHistory;

import java.util.Date;

/**
 * DAO for table "web_history", in the shape greenDAO's generator gives.
 */
public class WebHistoryDao extends AbstractDao<WebHistory, Long> {

    public static final String TABLENAME = "web_history";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        /**
         * CreateTime is a Date in Java but an INTEGER column in the table, holding milliseconds
         * since the epoch.
         */
        public final static Property CreateTime = new Property(2, Date.class, "createTime", false, "CREATE_TIME");
    }

    public WebHistoryDao(DaoConfig config) {
        super(config);
    }

    public WebHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is SQLite's row id, so SQLite fills it in when the row is
        // inserted with NULL there.
        db.execSQL("CREATE TABLE " + constraint + "\"web_history\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"URL\" TEXT," +
                "\"CREATE_TIME\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"web_history\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WebHistory entity) {
        // Clearing first keeps a value from an earlier entity out of any slot whose field is null
        // now; unbound slots are stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // getTime() gives epoch milliseconds; for example, a Date one second after the epoch
            // is stored as 1000.
            stmt.bindLong(3, createTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WebHistory entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(3, createTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WebHistory readEntity(Cursor cursor, int offset) {
        WebHistory entity = new WebHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WebHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL CREATE_TIME gives a null Date, and any stored number n becomes new Date(n), the
        // inverse of getTime().
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
    }

    @Override
    protected final Long updateKeyAfterInsert(WebHistory entity, long rowId) {
        // Puts the row id SQLite assigned into the entity, so the entity now has a key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WebHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(WebHistory entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
