/*
 * Maps MaterialData objects to rows of the MATERIAL_DATA table, keyed by an auto-incremented long
 * _id, with eight nullable columns. Five are text, one is an integer sort value and two are long
 * timestamps. Writes go through bindValues, which fills the numbered parameters of a prepared
 * statement. Reads go through readEntity, which takes the columns in the same order from a cursor
 * starting at a given offset. After an insert, updateKeyAfterInsert stores the new id on the
 * object. Adding or moving a column means changing the Properties ordinals, the DDL, both
 * bindValues methods and both readEntity methods together.
 */
package com.galtenix.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galtenix.db.greendao.entity.MaterialData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MATERIAL_DATA".
*/
public class MaterialDataDao extends AbstractDao<MaterialData, Long> {

    public static final String TABLENAME = "MATERIAL_DATA";

    /**
     * Properties of entity MaterialData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is a column index from the read offset and is one below its bind position;
         * for example, Sort is ordinal 6, read at offset + 6 and bound at position 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property Power = new Property(4, String.class, "power", false, "POWER");
        /**
         * Power and Speed are declared as String and stored in TEXT columns, so SQLite compares
         * them as text in queries and ordering, where "100" sorts before "20".
         */
        public final static Property Speed = new Property(5, String.class, "speed", false, "SPEED");
        public final static Property Sort = new Property(6, Integer.class, "sort", false, "SORT");
        public final static Property CreateTime = new Property(7, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(8, Long.class, "updateTime", false, "UPDATE_TIME");
    }


    public MaterialDataDao(DaoConfig config) {
        super(config);
    }
    
    public MaterialDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here has to equal the Properties ordinals, because readEntity reads by
        // position rather than by name.
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"NAME\" TEXT," + // 2: name
                "\"PATH\" TEXT," + // 3: path
                "\"POWER\" TEXT," + // 4: power
                "\"SPEED\" TEXT," + // 5: speed
                "\"SORT\" INTEGER," + // 6: sort
                "\"CREATE_TIME\" INTEGER," + // 7: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 8: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIAL_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialData entity) {
        // The clear is needed because the statement may be reused across entities, and the null
        // checks below skip binding; an unbound parameter is written as NULL only once its old
        // value has been cleared.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving the id unbound makes it NULL, which lets SQLite choose the row id for a new
            // row.
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
 
        String power = entity.getPower();
        if (power != null) {
            stmt.bindString(5, power);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(6, speed);
        }
 
        // The Integer is widened to long for bindLong and read back with getInt, so a value stored
        // through this class comes back unchanged.
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(7, sort);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialData entity) {
        // Repeats the bindings above for the platform SQLiteStatement; both versions must stay in
        // step, position for position.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
 
        String power = entity.getPower();
        if (power != null) {
            stmt.bindString(5, power);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(6, speed);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(7, sort);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at the offset is read, so the identity cache can be checked before
        // the whole object is built.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MaterialData readEntity(Cursor cursor, int offset) {
        // The constructor arguments are positional and most are Strings, so swapping two of them,
        // such as key and name, would still compile but would store each value in the wrong field.
        MaterialData entity = new MaterialData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // power
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // speed
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sort
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // createTime
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MaterialData entity, int offset) {
        // Every field is overwritten, including with null for NULL columns, so the object matches
        // the row exactly after a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPower(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpeed(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSort(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MaterialData entity, long rowId) {
        // Stores the id that SQLite chose on insert, so the same object can be updated or deleted
        // later without being loaded again.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MaterialData entity) {
        // Handles a null entity by returning null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(MaterialData entity) {
        // Tells an entity that has not been inserted yet, with a null id, from one that is already
        // stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class set fields on existing MaterialData objects, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}
