/*
 * Maps GcodeData objects to rows of the GCODE_DATA table, keyed by an auto-incremented long _id,
 * with four nullable columns. createTable and dropTable hold the DDL. bindValues writes an entity
 * into a prepared statement, readEntity builds a new object from a cursor row or refills an
 * existing one, and updateKeyAfterInsert copies the new row id back into the object. The column
 * order set by the Properties ordinals must match the bind positions, the CREATE TABLE order and
 * the cursor offsets.
 */
package com.galtenix.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galtenix.db.greendao.entity.GcodeData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GCODE_DATA".
*/
public class GcodeDataDao extends AbstractDao<GcodeData, Long> {

    public static final String TABLENAME = "GCODE_DATA";

    /**
     * Properties of entity GcodeData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are 0-based column indexes counted from the read offset, one less than the
         * 1-based statement positions in bindValues; FilePath, for example, is ordinal 3, is read
         * at offset + 3 and is bound at position 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property DataName = new Property(2, String.class, "dataName", false, "DATA_NAME");
        public final static Property FilePath = new Property(3, String.class, "filePath", false, "FILE_PATH");
        public final static Property UpdateTime = new Property(4, Long.class, "updateTime", false, "UPDATE_TIME");
    }


    public GcodeDataDao(DaoConfig config) {
        super(config);
    }
    
    public GcodeDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, SQLite skips the statement quietly when the table already exists;
        // with false it raises an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GCODE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"DATA_NAME\" TEXT," + // 2: dataName
                "\"FILE_PATH\" TEXT," + // 3: filePath
                "\"UPDATE_TIME\" INTEGER);"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GCODE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GcodeData entity) {
        // The statement can be reused, and a null field is simply left unbound; without this clear
        // it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 as NULL, so on insert the INTEGER PRIMARY KEY column
        // receives a new row id from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
 
        String dataName = entity.getDataName();
        if (dataName != null) {
            stmt.bindString(3, dataName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(5, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GcodeData entity) {
        // Makes the same bindings as the DatabaseStatement version above, for the platform
        // statement type; a column change must be made in both methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
 
        String dataName = entity.getDataName();
        if (dataName != null) {
            stmt.bindString(3, dataName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(5, updateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in the row, as when they follow
        // other columns in a joined query; with offset 0 the key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GcodeData readEntity(Cursor cursor, int offset) {
        GcodeData entity = new GcodeData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dataName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // filePath
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GcodeData entity, int offset) {
        // Refills an existing object in place; a null column sets the field to null rather than
        // leaving the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDataName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GcodeData entity, long rowId) {
        // Receives the id SQLite assigned during the insert, so the caller's object carries its
        // key without being loaded again.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GcodeData entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(GcodeData entity) {
        // Returns false for an object that has not been inserted yet, because its id is still
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write into existing entity objects, through
        // updateKeyAfterInsert and the in-place readEntity.
        return true;
    }
    
}
