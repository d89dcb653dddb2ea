/*
 * Maps PrintParameters objects to rows of the PRINT_PARAMETERS table, keyed by an auto-incremented
 * long _id, with sixteen nullable columns. Most of the columns are text; the PINT_TYPE and TIMES
 * columns hold integers, and the two timestamps hold longs. createTable and dropTable issue the
 * DDL, which DaoMaster runs when the schema is created or rebuilt. bindValues copies an object
 * into a prepared statement by position, and readEntity reads a cursor row back by position from a
 * given offset. updateKeyAfterInsert then puts the generated id on the object.
 */
package com.galtenix.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galtenix.db.greendao.entity.PrintParameters;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PRINT_PARAMETERS".
*/
public class PrintParametersDao extends AbstractDao<PrintParameters, Long> {

    public static final String TABLENAME = "PRINT_PARAMETERS";

    /**
     * Properties of entity PrintParameters.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each Property is its column index from the read offset and one less than
         * its bind position; UpdateTime, for instance, is ordinal 16, read at offset + 16 and
         * bound at 17.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PrintKey = new Property(1, String.class, "printKey", false, "PRINT_KEY");
        public final static Property PicName = new Property(2, String.class, "picName", false, "PIC_NAME");
        public final static Property PicPath = new Property(3, String.class, "picPath", false, "PIC_PATH");
        /**
         * The Java name, property name and column name are all spelled PintType, pintType and
         * PINT_TYPE, and queries built from this Property use the column spelled PINT_TYPE.
         */
        public final static Property PintType = new Property(4, Integer.class, "pintType", false, "PINT_TYPE");
        public final static Property PintDataName = new Property(5, String.class, "pintDataName", false, "PINT_DATA_NAME");
        public final static Property PrintMaterial = new Property(6, String.class, "printMaterial", false, "PRINT_MATERIAL");
        public final static Property PrintPower = new Property(7, String.class, "printPower", false, "PRINT_POWER");
        public final static Property PrintSpeedUi = new Property(8, String.class, "printSpeedUi", false, "PRINT_SPEED_UI");
        public final static Property PrintSpeedDevice = new Property(9, String.class, "printSpeedDevice", false, "PRINT_SPEED_DEVICE");
        /**
         * Bitmap size, width and height, like power and the two speeds, are Strings in TEXT
         * columns, so queries compare them as text: "1000" orders before "200".
         */
        public final static Property BitmapSize = new Property(10, String.class, "bitmapSize", false, "BITMAP_SIZE");
        public final static Property BitmapWidth = new Property(11, String.class, "bitmapWidth", false, "BITMAP_WIDTH");
        public final static Property BitmapHeight = new Property(12, String.class, "bitmapHeight", false, "BITMAP_HEIGHT");
        /**
         * Times and PintType are Integer, bound as long and read with getInt, so they keep their
         * values when written and read through this class.
         */
        public final static Property Times = new Property(13, Integer.class, "times", false, "TIMES");
        public final static Property MacAddress = new Property(14, String.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property CreateTime = new Property(15, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(16, Long.class, "updateTime", false, "UPDATE_TIME");
    }


    public PrintParametersDao(DaoConfig config) {
        super(config);
    }
    
    public PrintParametersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left untouched; when it is false,
        // creating over an existing table makes SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The seventeen columns are listed in ordinal order, which readEntity depends on because
        // it reads by index and not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"PRINT_PARAMETERS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRINT_KEY\" TEXT," + // 1: printKey
                "\"PIC_NAME\" TEXT," + // 2: picName
                "\"PIC_PATH\" TEXT," + // 3: picPath
                "\"PINT_TYPE\" INTEGER," + // 4: pintType
                "\"PINT_DATA_NAME\" TEXT," + // 5: pintDataName
                "\"PRINT_MATERIAL\" TEXT," + // 6: printMaterial
                "\"PRINT_POWER\" TEXT," + // 7: printPower
                "\"PRINT_SPEED_UI\" TEXT," + // 8: printSpeedUi
                "\"PRINT_SPEED_DEVICE\" TEXT," + // 9: printSpeedDevice
                "\"BITMAP_SIZE\" TEXT," + // 10: bitmapSize
                "\"BITMAP_WIDTH\" TEXT," + // 11: bitmapWidth
                "\"BITMAP_HEIGHT\" TEXT," + // 12: bitmapHeight
                "\"TIMES\" INTEGER," + // 13: times
                "\"MAC_ADDRESS\" TEXT," + // 14: macAddress
                "\"CREATE_TIME\" INTEGER," + // 15: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 16: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist raises an error, and
        // DevOpenHelper avoids this by passing true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRINT_PARAMETERS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PrintParameters entity) {
        // Clearing first is what makes a null field end up as NULL on a reused statement, since
        // the checks below skip binding for nulls.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is not bound, so position 1 stays NULL and SQLite assigns a new row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String printKey = entity.getPrintKey();
        if (printKey != null) {
            stmt.bindString(2, printKey);
        }
 
        String picName = entity.getPicName();
        if (picName != null) {
            stmt.bindString(3, picName);
        }
 
        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(4, picPath);
        }
 
        Integer pintType = entity.getPintType();
        if (pintType != null) {
            // The Integer unboxes and widens to long here; only a non-null value reaches bindLong.
            stmt.bindLong(5, pintType);
        }
 
        String pintDataName = entity.getPintDataName();
        if (pintDataName != null) {
            stmt.bindString(6, pintDataName);
        }
 
        String printMaterial = entity.getPrintMaterial();
        if (printMaterial != null) {
            stmt.bindString(7, printMaterial);
        }
 
        String printPower = entity.getPrintPower();
        if (printPower != null) {
            stmt.bindString(8, printPower);
        }
 
        String printSpeedUi = entity.getPrintSpeedUi();
        if (printSpeedUi != null) {
            stmt.bindString(9, printSpeedUi);
        }
 
        String printSpeedDevice = entity.getPrintSpeedDevice();
        if (printSpeedDevice != null) {
            stmt.bindString(10, printSpeedDevice);
        }
 
        String bitmapSize = entity.getBitmapSize();
        if (bitmapSize != null) {
            stmt.bindString(11, bitmapSize);
        }
 
        String bitmapWidth = entity.getBitmapWidth();
        if (bitmapWidth != null) {
            stmt.bindString(12, bitmapWidth);
        }
 
        String bitmapHeight = entity.getBitmapHeight();
        if (bitmapHeight != null) {
            stmt.bindString(13, bitmapHeight);
        }
 
        Integer times = entity.getTimes();
        if (times != null) {
            // Position 14 is the fourteenth parameter; from here on, each bind position is still
            // ordinal plus one, ending with updateTime at 17.
            stmt.bindLong(14, times);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(15, macAddress);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(16, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // The last parameter must be position 17, matching the seventeen columns of the insert
            // statement the base class prepares.
            stmt.bindLong(17, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PrintParameters entity) {
        // Repeats the bindings of the DatabaseStatement version for the platform SQLiteStatement;
        // a change to one must be made to the other, position for position.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String printKey = entity.getPrintKey();
        if (printKey != null) {
            stmt.bindString(2, printKey);
        }
 
        String picName = entity.getPicName();
        if (picName != null) {
            stmt.bindString(3, picName);
        }
 
        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(4, picPath);
        }
 
        Integer pintType = entity.getPintType();
        if (pintType != null) {
            stmt.bindLong(5, pintType);
        }
 
        String pintDataName = entity.getPintDataName();
        if (pintDataName != null) {
            stmt.bindString(6, pintDataName);
        }
 
        String printMaterial = entity.getPrintMaterial();
        if (printMaterial != null) {
            stmt.bindString(7, printMaterial);
        }
 
        String printPower = entity.getPrintPower();
        if (printPower != null) {
            stmt.bindString(8, printPower);
        }
 
        String printSpeedUi = entity.getPrintSpeedUi();
        if (printSpeedUi != null) {
            stmt.bindString(9, printSpeedUi);
        }
 
        String printSpeedDevice = entity.getPrintSpeedDevice();
        if (printSpeedDevice != null) {
            stmt.bindString(10, printSpeedDevice);
        }
 
        String bitmapSize = entity.getBitmapSize();
        if (bitmapSize != null) {
            stmt.bindString(11, bitmapSize);
        }
 
        String bitmapWidth = entity.getBitmapWidth();
        if (bitmapWidth != null) {
            stmt.bindString(12, bitmapWidth);
        }
 
        String bitmapHeight = entity.getBitmapHeight();
        if (bitmapHeight != null) {
            stmt.bindString(13, bitmapHeight);
        }
 
        Integer times = entity.getTimes();
        if (times != null) {
            stmt.bindLong(14, times);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(15, macAddress);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(16, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(17, updateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the base class can look in the identity cache before
        // building the whole object.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PrintParameters readEntity(Cursor cursor, int offset) {
        // The arguments are positional, seventeen in all and mostly Strings, so an out-of-order
        // pair such as printSpeedUi and printSpeedDevice would compile but swap the stored values.
        PrintParameters entity = new PrintParameters( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // printKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // picPath
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // pintType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pintDataName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // printMaterial
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // printPower
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // printSpeedUi
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // printSpeedDevice
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bitmapSize
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bitmapWidth
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // bitmapHeight
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // times
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // macAddress
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // createTime
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PrintParameters entity, int offset) {
        // Overwrites all seventeen fields of an existing object, setting a field to null where its
        // column is NULL, so no value from before the refresh survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPrintKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPintType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPintDataName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrintMaterial(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPrintPower(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPrintSpeedUi(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPrintSpeedDevice(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBitmapSize(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBitmapWidth(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBitmapHeight(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Times is read at offset + 13, the column after the three bitmap strings; a change in the
        // column order would shift this index.
        entity.setTimes(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setMacAddress(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreateTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setUpdateTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PrintParameters entity, long rowId) {
        // Stores the id SQLite gave the new row, so later updates and deletes of this same object
        // find the row by that key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PrintParameters entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(PrintParameters entity) {
        // An object with a null id has not been inserted yet; one with an id is treated as stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class change existing PrintParameters objects, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}
