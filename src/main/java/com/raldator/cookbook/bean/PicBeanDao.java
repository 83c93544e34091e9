/*
 * Maps PicBean objects to rows of the PIC_BEAN SQLite table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues overloads copy an entity's
 * fields into a prepared statement, and readKey and the two readEntity methods rebuild keys and
 * entities from a cursor. Column order ties them together: Properties ordinal N is cursor column
 * offset+N and statement parameter N+1. Adding or reordering a column therefore means changing
 * createTable, both bindValues, both readEntity methods and Properties together.
 */
package com.raldator.cookbook.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PIC_BEAN".
 */
public class PicBeanDao extends AbstractDao<PicBean, Long> {

    public static final String TABLENAME = "PIC_BEAN";

    /**
     * Properties of entity PicBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; its column is _id, not id, and QueryBuilder conditions use
         * the column name given here.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property Len = new Property(4, int.class, "len", false, "LEN");
        public final static Property Wid = new Property(5, int.class, "wid", false, "WID");
        public final static Property LookNum = new Property(6, int.class, "lookNum", false, "LOOKNUM");
        public final static Property CollectNum = new Property(7, int.class, "collectNum", false, "COLLECTNUM");
        /**
         * New and Hot keep capitalised property names while their columns are NEW and HOT; the
         * Date column below is the only one not in upper case, and createTable quotes it the same
         * way.
         */
        public final static Property New = new Property(8, boolean.class, "New", false, "NEW");
        public final static Property Hot = new Property(9, boolean.class, "Hot", false, "HOT");
        public final static Property Date = new Property(10, java.util.Date.class, "date", false, "Date");
        public final static Property Collect = new Property(11, boolean.class, "collect", false, "COLLECT");
        public final static Property Xiao_man = new Property(12, boolean.class, "Xiao_man", false, "XIAOMAN");
    }


    public PicBeanDao(DaoConfig config) {
        super(config);
    }

    public PicBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does not raise an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Text and date columns are nullable and written only when non-null, while the int and
        // boolean columns are NOT NULL because their Java fields are primitives and are always
        // bound.
        db.execSQL("CREATE TABLE " + constraint + "\"PIC_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT," + // 2: type
                "\"PATH\" TEXT," + // 3: path
                "\"LEN\" INTEGER NOT NULL ," + // 4: len
                "\"WID\" INTEGER NOT NULL ," + // 5: wid
                "\"LOOKNUM\" INTEGER NOT NULL ," + // 6: lookNum
                "\"COLLECTNUM\" INTEGER NOT NULL ," + // 7: collectNum
                "\"NEW\" INTEGER NOT NULL ," + // 8: New
                "\"HOT\" INTEGER NOT NULL ," + // 9: Hot
                "\"Date\" INTEGER," + // 10: date
                "\"COLLECT\" INTEGER NOT NULL ," + // 11: collect
                "\"XIAOMAN\" INTEGER NOT NULL );"); // 12: Xiao_man
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIC_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PicBean entity) {
        // Clearing first matters because null fields below are skipped, not bound; without it a
        // reused statement would keep the previous entity's value for that parameter instead of
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the AUTOINCREMENT key,
        // which updateKeyAfterInsert later copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        // Parameter index is property ordinal plus one because SQLite parameters are 1-based: len,
        // ordinal 4, goes to parameter 5.
        stmt.bindLong(5, entity.getLen());
        stmt.bindLong(6, entity.getWid());
        stmt.bindLong(7, entity.getLookNum());
        stmt.bindLong(8, entity.getCollectNum());
        // Booleans are stored as 1 or 0, which readEntity turns back into booleans with getShort
        // != 0.
        stmt.bindLong(9, entity.getNew() ? 1L : 0L);
        stmt.bindLong(10, entity.getHot() ? 1L : 0L);

        java.util.Date date = entity.getDate();
        // Dates are stored as epoch milliseconds; a null date leaves the Date column NULL.
        if (date != null) {
            stmt.bindLong(11, date.getTime());
        }
        stmt.bindLong(12, entity.getCollect() ? 1L : 0L);
        stmt.bindLong(13, entity.getXiao_man() ? 1L : 0L);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PicBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getLen());
        stmt.bindLong(6, entity.getWid());
        stmt.bindLong(7, entity.getLookNum());
        stmt.bindLong(8, entity.getCollectNum());
        stmt.bindLong(9, entity.getNew() ? 1L : 0L);
        stmt.bindLong(10, entity.getHot() ? 1L : 0L);

        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(11, date.getTime());
        }
        stmt.bindLong(12, entity.getCollect() ? 1L : 0L);
        stmt.bindLong(13, entity.getXiao_man() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset+0; the isNull test keeps a NULL key as null instead of a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PicBean readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus ordinal, so other columns can come first in the
        // cursor: with offset 3 the name is read from column 4. Nullable columns are tested with
        // isNull first, and NOT NULL columns are read directly.
        PicBean entity = new PicBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
                cursor.getInt(offset + 4), // len
                cursor.getInt(offset + 5), // wid
                cursor.getInt(offset + 6), // lookNum
                cursor.getInt(offset + 7), // collectNum
                cursor.getShort(offset + 8) != 0, // New
                cursor.getShort(offset + 9) != 0, // Hot
                cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // date
                cursor.getShort(offset + 11) != 0, // collect
                cursor.getShort(offset + 12) != 0 // Xiao_man
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PicBean entity, int offset) {
        // This variant overwrites every field of an existing PicBean in place, using the same
        // column layout and null handling as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLen(cursor.getInt(offset + 4));
        entity.setWid(cursor.getInt(offset + 5));
        entity.setLookNum(cursor.getInt(offset + 6));
        entity.setCollectNum(cursor.getInt(offset + 7));
        entity.setNew(cursor.getShort(offset + 8) != 0);
        entity.setHot(cursor.getShort(offset + 9) != 0);
        entity.setDate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setCollect(cursor.getShort(offset + 11) != 0);
        entity.setXiao_man(cursor.getShort(offset + 12) != 0);
    }

    @Override
    public final Long updateKeyAfterInsert(PicBean entity, long rowId) {
        // Stores the row id of a fresh insert in the entity so hasKey and later updates see it as
        // saved; _id is an INTEGER PRIMARY KEY, so in SQLite the row id is the _id value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PicBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PicBean entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws
        // NullPointerException; an unsaved entity with a null id reports false.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
