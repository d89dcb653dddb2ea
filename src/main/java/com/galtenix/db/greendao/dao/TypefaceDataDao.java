/*
 * Converts TypefaceData objects to and from rows of the TYPEFACE_DATA SQLite table for greenDAO's
 * AbstractDao, with the nullable Long id in the "_id" column as key. The Properties ordinals, the
 * column order in createTable, the statement bind indexes and the cursor offsets all follow one
 * order: the field with ordinal n is bound at index n + 1, because SQLite parameters start at 1,
 * and is read at offset + n. Writes go through bindValues and reads through readKey and
 * readEntity. After an insert, updateKeyAfterInsert copies the new row id into the entity.
 */
package com.galtenix.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galtenix.db.greendao.entity.TypefaceData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TYPEFACE_DATA".
*/
public class TypefaceDataDao extends AbstractDao<TypefaceData, Long> {

    /**
     * Unquoted table name; createTable and dropTable write the quoted name themselves, so a rename
     * has to change all three.
     */
    public static final String TABLENAME = "TYPEFACE_DATA";

    /**
     * Properties of entity TypefaceData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property has the primary-key flag set, and its column is "_id" rather than
         * "ID", which is the column readKey reads at offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TypefaceName = new Property(1, String.class, "typefaceName", false, "TYPEFACE_NAME");
        public final static Property TypefaceStyle = new Property(2, String.class, "typefaceStyle", false, "TYPEFACE_STYLE");
        /**
         * The only primitive field, so it has no null state: it is stored as a NOT NULL 0 or 1 and
         * is the only column written and read without a null check.
         */
        public final static Property IsUse = new Property(3, boolean.class, "isUse", false, "IS_USE");
        public final static Property DataFrom = new Property(4, Integer.class, "dataFrom", false, "DATA_FROM");
        public final static Property FilePath = new Property(5, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileName = new Property(6, String.class, "fileName", false, "FILE_NAME");
        public final static Property CreateTime = new Property(7, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(8, Long.class, "updateTime", false, "UPDATE_TIME");
    }


    public TypefaceDataDao(DaoConfig config) {
        super(config);
    }
    
    public TypefaceDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "TYPEFACE_DATA"
        // (...), so running it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id means a row inserted with a NULL id gets a new row id from SQLite,
        // and ids of deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"TYPEFACE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPEFACE_NAME\" TEXT," + // 1: typefaceName
                "\"TYPEFACE_STYLE\" TEXT," + // 2: typefaceStyle
                "\"IS_USE\" INTEGER NOT NULL ," + // 3: isUse
                "\"DATA_FROM\" INTEGER," + // 4: dataFrom
                "\"FILE_PATH\" TEXT," + // 5: filePath
                "\"FILE_NAME\" TEXT," + // 6: fileName
                "\"CREATE_TIME\" INTEGER," + // 7: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 8: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of raising an SQL
        // error; the table's rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TYPEFACE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TypefaceData entity) {
        // Every parameter is reset to NULL first because the fields below are bound only when
        // non-null; without this, a statement bound earlier would keep the previous entity's
        // value, such as its file path, where NULL was meant.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so an insert lets SQLite assign the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String typefaceName = entity.getTypefaceName();
        if (typefaceName != null) {
            stmt.bindString(2, typefaceName);
        }
 
        String typefaceStyle = entity.getTypefaceStyle();
        if (typefaceStyle != null) {
            stmt.bindString(3, typefaceStyle);
        }
        // true is written as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(4, entity.getIsUse() ? 1L: 0L);
 
        Integer dataFrom = entity.getDataFrom();
        if (dataFrom != null) {
            stmt.bindLong(5, dataFrom);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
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

    /**
     * Binds the same values in the same order as the DatabaseStatement version, so a column added
     * to one must be added to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TypefaceData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String typefaceName = entity.getTypefaceName();
        if (typefaceName != null) {
            stmt.bindString(2, typefaceName);
        }
 
        String typefaceStyle = entity.getTypefaceStyle();
        if (typefaceStyle != null) {
            stmt.bindString(3, typefaceStyle);
        }
        stmt.bindLong(4, entity.getIsUse() ? 1L: 0L);
 
        Integer dataFrom = entity.getDataFrom();
        if (dataFrom != null) {
            stmt.bindLong(5, dataFrom);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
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
        // The key is the first column of the entity's block, so a NULL _id gives a null key rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TypefaceData readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the nine-argument constructor, passing columns in ordinal
        // order from offset. For example, with offset 0, typefaceName comes from column 1 and
        // isUse from column 3, where a stored 1 becomes true.
        TypefaceData entity = new TypefaceData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // typefaceName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // typefaceStyle
            cursor.getShort(offset + 3) != 0, // isUse
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // dataFrom
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // filePath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileName
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // createTime
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TypefaceData entity, int offset) {
        // Fills an existing object instead of creating one, using the same column mapping and null
        // rules as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTypefaceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypefaceStyle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsUse(cursor.getShort(offset + 3) != 0);
        entity.setDataFrom(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TypefaceData entity, long rowId) {
        // Copies the row id SQLite returned into the entity, for example 5, so hasKey then returns
        // true and getKey gives 5 for later updates or deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TypefaceData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(TypefaceData entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
