/*
 * greenDAO mapping between BluetoothData and the BLUETOOTH_DATA table: an _id key, the text
 * columns BLUE_ADDRESS, BLUE_NAME_NATIVE and BLUE_NAME_MODIFY, and the integer columns CREATE_DATE
 * and UPDATE_DATE. A column's ordinal fixes its place in createTable, its bind index (ordinal + 1)
 * and its cursor position (offset + ordinal), so these must all change together. Null fields are
 * stored as SQL NULL and read back as null. An insert writes the new row id back into the entity.
 */
package com.galtenix.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galtenix.db.greendao.entity.BluetoothData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BLUETOOTH_DATA".
*/
public class BluetoothDataDao extends AbstractDao<BluetoothData, Long> {

    public static final String TABLENAME = "BLUETOOTH_DATA";

    /**
     * Properties of entity BluetoothData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name;
         * query builders refer to columns through these constants.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BlueAddress = new Property(1, String.class, "blueAddress", false, "BLUE_ADDRESS");
        public final static Property BlueNameNative = new Property(2, String.class, "blueNameNative", false, "BLUE_NAME_NATIVE");
        public final static Property BlueNameModify = new Property(3, String.class, "blueNameModify", false, "BLUE_NAME_MODIFY");
        public final static Property CreateDate = new Property(4, Long.class, "createDate", false, "CREATE_DATE");
        public final static Property UpdateDate = new Property(5, Long.class, "updateDate", false, "UPDATE_DATE");
    }


    public BluetoothDataDao(DaoConfig config) {
        super(config);
    }
    
    public BluetoothDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes creation a no-op when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here sets the positions that readEntity reads, from 0 for _id up to 5
        // for UPDATE_DATE.
        db.execSQL("CREATE TABLE " + constraint + "\"BLUETOOTH_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BLUE_ADDRESS\" TEXT," + // 1: blueAddress
                "\"BLUE_NAME_NATIVE\" TEXT," + // 2: blueNameNative
                "\"BLUE_NAME_MODIFY\" TEXT," + // 3: blueNameModify
                "\"CREATE_DATE\" INTEGER," + // 4: createDate
                "\"UPDATE_DATE\" INTEGER);"); // 5: updateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLUETOOTH_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BluetoothData entity) {
        // Cleared first because the statement is reused between entities; otherwise a null field
        // would be written with the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id, the _id column is left NULL and SQLite generates the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Text fields go to indexes 2 to 4, which are one higher than their property ordinals.
        String blueAddress = entity.getBlueAddress();
        if (blueAddress != null) {
            stmt.bindString(2, blueAddress);
        }
 
        String blueNameNative = entity.getBlueNameNative();
        if (blueNameNative != null) {
            stmt.bindString(3, blueNameNative);
        }
 
        String blueNameModify = entity.getBlueNameModify();
        if (blueNameModify != null) {
            stmt.bindString(4, blueNameModify);
        }
 
        // The dates are stored as plain integers, just as the entity holds them.
        Long createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(5, createDate);
        }
 
        Long updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindLong(6, updateDate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BluetoothData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String blueAddress = entity.getBlueAddress();
        if (blueAddress != null) {
            stmt.bindString(2, blueAddress);
        }
 
        String blueNameNative = entity.getBlueNameNative();
        if (blueNameNative != null) {
            stmt.bindString(3, blueNameNative);
        }
 
        String blueNameModify = entity.getBlueNameModify();
        if (blueNameModify != null) {
            stmt.bindString(4, blueNameModify);
        }
 
        Long createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(5, createDate);
        }
 
        Long updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindLong(6, updateDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as a null key, not as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BluetoothData readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. If this entity's columns start at offset 3 in a
        // joined row, blueNameModify is read from column 6.
        BluetoothData entity = new BluetoothData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // blueAddress
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // blueNameNative
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // blueNameModify
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // updateDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BluetoothData entity, int offset) {
        // Refreshes an existing entity in place, field by field, in column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBlueAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBlueNameNative(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBlueNameModify(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUpdateDate(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BluetoothData entity, long rowId) {
        // Stores the generated row id, so later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BluetoothData entity) {
        // A null entity has no key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(BluetoothData entity) {
        // A null entity throws a NullPointerException here, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows of this table may be updated after they are inserted.
        return true;
    }
    
}
