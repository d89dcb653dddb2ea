/*
 * Maps PrintHistoryData objects to rows of a 28-column SQLite table through greenDAO's
 * AbstractDao, using the id field as the Long primary key. The Properties ordinals, the CREATE
 * TABLE column order, the statement bind positions and the cursor column offsets all describe the
 * same layout. A column with ordinal n is bound at parameter n+1 and read from cursor column
 * offset+n, so adding or reordering a column means changing all four places together. Writes go
 * through bindValues and reads through readEntity. After an insert, updateKeyAfterInsert copies
 * the new row id back into the entity so later updates and deletes can find the row.
 */
package com.galtenix.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galtenix.db.greendao.entity.PrintHistoryData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PRINT_HISTORY_DATA".
*/
public class PrintHistoryDataDao extends AbstractDao<PrintHistoryData, Long> {

    /**
     * Table name used by greenDAO when it builds queries; it must equal the quoted name in
     * createTable and dropTable, or generated SQL and the real table diverge.
     */
    public static final String TABLENAME = "PRINT_HISTORY_DATA";

    /**
     * Properties of entity PrintHistoryData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that bindValues and readEntity rely on; true
         * marks the primary key, and the column is named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
        public final static Property UniqueName = new Property(2, String.class, "uniqueName", false, "UNIQUE_NAME");
        public final static Property BitmapSize = new Property(3, String.class, "bitmapSize", false, "BITMAP_SIZE");
        public final static Property DataSizeShort = new Property(4, String.class, "dataSizeShort", false, "DATA_SIZE_SHORT");
        public final static Property DataSizeLong = new Property(5, String.class, "dataSizeLong", false, "DATA_SIZE_LONG");
        public final static Property FileType = new Property(6, String.class, "fileType", false, "FILE_TYPE");
        public final static Property DataType = new Property(7, Integer.class, "dataType", false, "DATA_TYPE");
        public final static Property Material = new Property(8, String.class, "material", false, "MATERIAL");
        public final static Property Power = new Property(9, String.class, "power", false, "POWER");
        /**
         * Stored in an INTEGER column as 1 or 0, so queries comparing this property must use 1 or
         * 0 rather than a boolean literal.
         */
        public final static Property ZFlag = new Property(10, Boolean.class, "zFlag", false, "Z_FLAG");
        public final static Property RFlag = new Property(11, Integer.class, "rFlag", false, "R_FLAG");
        public final static Property SFlag = new Property(12, Integer.class, "sFlag", false, "S_FLAG");
        public final static Property Depth = new Property(13, String.class, "depth", false, "DEPTH");
        public final static Property FilePath = new Property(14, String.class, "filePath", false, "FILE_PATH");
        public final static Property GCodeFilePath = new Property(15, String.class, "gCodeFilePath", false, "G_CODE_FILE_PATH");
        public final static Property DataName = new Property(16, String.class, "dataName", false, "DATA_NAME");
        public final static Property PrintTime = new Property(17, String.class, "printTime", false, "PRINT_TIME");
        public final static Property BitmapWidth = new Property(18, String.class, "bitmapWidth", false, "BITMAP_WIDTH");
        public final static Property BitmapHeight = new Property(19, String.class, "bitmapHeight", false, "BITMAP_HEIGHT");
        public final static Property MacAddress = new Property(20, String.class, "macAddress", false, "MAC_ADDRESS");
        /**
         * Nullable Long kept in an INTEGER column; a null entity value leaves the column NULL.
         */
        public final static Property CreateDate= new Property(21, Long.class, "createDate", false, "CREATE_DATE");
        /**
         * Primitive int, so the column is declared NOT NULL and the value is always bound, even
         * when it is 0.
         */
        public final static Property StartX = new Property(22, int.class, "startX", false, "START_X");
        public final static Property StartY = new Property(23, int.class, "startY", false, "START_Y");
        /**
         * Primitive float stored in a REAL column; it is written as a double and read back with
         * getFloat, so values pass through double precision on the way in.
         */
        public final static Property ResolvingPower = new Property(24, float.class, "resolvingPower", false, "RESOLVING_POWER");
        public final static Property SelectResolvingPower = new Property(25, String.class, "selectResolvingPower", false, "SELECT_RESOLVING_POWER");
        public final static Property DeviceVersion = new Property(26, int.class, "deviceVersion", false, "DEVICE_VERSION");
        public final static Property UpdateDate = new Property(27, Long.class, "updateDate", false, "UPDATE_DATE");
    }


    /**
     * Builds the DAO without a session; greenDAO passes the session through the other constructor.
     */
    public PrintHistoryDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also receives the owning DaoSession.
     */
    public PrintHistoryDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Chooses the optional guard; with ifNotExists true the statement begins CREATE TABLE IF
        // NOT EXISTS "PRINT_HISTORY_DATA", so repeated calls do not fail once the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id column is AUTOINCREMENT, so SQLite assigns ids for rows inserted with a NULL id.
        // FILE_PATH is UNIQUE, so inserting a second row with the same non-null path fails with a
        // constraint error, while several rows may still hold a NULL path. The four
        // primitive-backed columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PRINT_HISTORY_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_NAME\" TEXT," + // 1: fileName
                "\"UNIQUE_NAME\" TEXT," + // 2: uniqueName
                "\"BITMAP_SIZE\" TEXT," + // 3: bitmapSize
                "\"DATA_SIZE_SHORT\" TEXT," + // 4: dataSizeShort
                "\"DATA_SIZE_LONG\" TEXT," + // 5: dataSizeLong
                "\"FILE_TYPE\" TEXT," + // 6: fileType
                "\"DATA_TYPE\" INTEGER," + // 7: dataType
                "\"MATERIAL\" TEXT," + // 8: material
                "\"POWER\" TEXT," + // 9: power
                "\"Z_FLAG\" INTEGER," + // 10: zFlag
                "\"R_FLAG\" INTEGER," + // 11: rFlag
                "\"S_FLAG\" INTEGER," + // 12: sFlag
                "\"DEPTH\" TEXT," + // 13: depth
                "\"FILE_PATH\" TEXT UNIQUE ," + // 14: filePath
                "\"G_CODE_FILE_PATH\" TEXT," + // 15: gCodeFilePath
                "\"DATA_NAME\" TEXT," + // 16: dataName
                "\"PRINT_TIME\" TEXT," + // 17: printTime
                "\"BITMAP_WIDTH\" TEXT," + // 18: bitmapWidth
                "\"BITMAP_HEIGHT\" TEXT," + // 19: bitmapHeight
                "\"MAC_ADDRESS\" TEXT," + // 20: macAddress
                "\"CREATE_DATE\" INTEGER," + // 21: createDate
                "\"START_X\" INTEGER NOT NULL ," + // 22: startX
                "\"START_Y\" INTEGER NOT NULL ," + // 23: startY
                "\"RESOLVING_POWER\" REAL NOT NULL ," + // 24: resolvingPower
                "\"SELECT_RESOLVING_POWER\" TEXT," + // 25: selectResolvingPower
                "\"DEVICE_VERSION\" INTEGER NOT NULL ," + // 26: deviceVersion
                "\"UPDATE_DATE\" INTEGER);"); // 27: updateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement is DROP TABLE "PRINT_HISTORY_DATA", which raises an
        // error when the table is absent; true makes it a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRINT_HISTORY_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PrintHistoryData entity) {
        // The statement is reused across entities, and SQLite keeps parameter values between
        // executions. Without clearing, a field that is null now but was set on the previous
        // entity would silently inherit the old value, because null fields below are skipped
        // rather than bound.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, that is NULL, which lets SQLite pick the next
        // AUTOINCREMENT id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
 
        String uniqueName = entity.getUniqueName();
        if (uniqueName != null) {
            stmt.bindString(3, uniqueName);
        }
 
        String bitmapSize = entity.getBitmapSize();
        if (bitmapSize != null) {
            stmt.bindString(4, bitmapSize);
        }
 
        String dataSizeShort = entity.getDataSizeShort();
        if (dataSizeShort != null) {
            stmt.bindString(5, dataSizeShort);
        }
 
        String dataSizeLong = entity.getDataSizeLong();
        if (dataSizeLong != null) {
            stmt.bindString(6, dataSizeLong);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(7, fileType);
        }
 
        // Integer fields are widened to long for binding; a null leaves the column NULL.
        Integer dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindLong(8, dataType);
        }
 
        String material = entity.getMaterial();
        if (material != null) {
            stmt.bindString(9, material);
        }
 
        String power = entity.getPower();
        if (power != null) {
            stmt.bindString(10, power);
        }
 
        // Encodes the Boolean as 1 for true and 0 for false; null stays unbound and becomes NULL,
        // so three states are preserved.
        Boolean zFlag = entity.getZFlag();
        if (zFlag != null) {
            stmt.bindLong(11, zFlag ? 1L: 0L);
        }
 
        Integer rFlag = entity.getRFlag();
        if (rFlag != null) {
            stmt.bindLong(12, rFlag);
        }
 
        Integer sFlag = entity.getSFlag();
        if (sFlag != null) {
            stmt.bindLong(13, sFlag);
        }
 
        String depth = entity.getDepth();
        if (depth != null) {
            stmt.bindString(14, depth);
        }
 
        // This value feeds the UNIQUE FILE_PATH column; binding a path already stored makes an
        // insert fail.
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(15, filePath);
        }
 
        String gCodeFilePath = entity.getGCodeFilePath();
        if (gCodeFilePath != null) {
            stmt.bindString(16, gCodeFilePath);
        }
 
        String dataName = entity.getDataName();
        if (dataName != null) {
            stmt.bindString(17, dataName);
        }
 
        String printTime = entity.getPrintTime();
        if (printTime != null) {
            stmt.bindString(18, printTime);
        }
 
        String bitmapWidth = entity.getBitmapWidth();
        if (bitmapWidth != null) {
            stmt.bindString(19, bitmapWidth);
        }
 
        String bitmapHeight = entity.getBitmapHeight();
        if (bitmapHeight != null) {
            stmt.bindString(20, bitmapHeight);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(21, macAddress);
        }
 
        Long createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(22, createDate);
        }
        // Primitive fields need no null check and are bound on every call, matching their NOT NULL
        // columns.
        stmt.bindLong(23, entity.getStartX());
        stmt.bindLong(24, entity.getStartY());
        // The float is widened to double because the statement only offers a double binding for
        // REAL values.
        stmt.bindDouble(25, entity.getResolvingPower());
 
        String selectResolvingPower = entity.getSelectResolvingPower();
        if (selectResolvingPower != null) {
            stmt.bindString(26, selectResolvingPower);
        }
        stmt.bindLong(27, entity.getDeviceVersion());
 
        // Parameter 28 is the last position and corresponds to ordinal 27, the final column in
        // createTable.
        Long updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindLong(28, updateDate);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; any
     * change to columns must be made in both methods identically.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PrintHistoryData entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up
        // NULL, not keep a previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
 
        String uniqueName = entity.getUniqueName();
        if (uniqueName != null) {
            stmt.bindString(3, uniqueName);
        }
 
        String bitmapSize = entity.getBitmapSize();
        if (bitmapSize != null) {
            stmt.bindString(4, bitmapSize);
        }
 
        String dataSizeShort = entity.getDataSizeShort();
        if (dataSizeShort != null) {
            stmt.bindString(5, dataSizeShort);
        }
 
        String dataSizeLong = entity.getDataSizeLong();
        if (dataSizeLong != null) {
            stmt.bindString(6, dataSizeLong);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(7, fileType);
        }
 
        Integer dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindLong(8, dataType);
        }
 
        String material = entity.getMaterial();
        if (material != null) {
            stmt.bindString(9, material);
        }
 
        String power = entity.getPower();
        if (power != null) {
            stmt.bindString(10, power);
        }
 
        // Same 1/0/NULL encoding as the other overload, so both write paths store identical
        // values.
        Boolean zFlag = entity.getZFlag();
        if (zFlag != null) {
            stmt.bindLong(11, zFlag ? 1L: 0L);
        }
 
        Integer rFlag = entity.getRFlag();
        if (rFlag != null) {
            stmt.bindLong(12, rFlag);
        }
 
        Integer sFlag = entity.getSFlag();
        if (sFlag != null) {
            stmt.bindLong(13, sFlag);
        }
 
        String depth = entity.getDepth();
        if (depth != null) {
            stmt.bindString(14, depth);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(15, filePath);
        }
 
        String gCodeFilePath = entity.getGCodeFilePath();
        if (gCodeFilePath != null) {
            stmt.bindString(16, gCodeFilePath);
        }
 
        String dataName = entity.getDataName();
        if (dataName != null) {
            stmt.bindString(17, dataName);
        }
 
        String printTime = entity.getPrintTime();
        if (printTime != null) {
            stmt.bindString(18, printTime);
        }
 
        String bitmapWidth = entity.getBitmapWidth();
        if (bitmapWidth != null) {
            stmt.bindString(19, bitmapWidth);
        }
 
        String bitmapHeight = entity.getBitmapHeight();
        if (bitmapHeight != null) {
            stmt.bindString(20, bitmapHeight);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(21, macAddress);
        }
 
        Long createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(22, createDate);
        }
        // Always bound, as in the other overload, because these columns are NOT NULL.
        stmt.bindLong(23, entity.getStartX());
        stmt.bindLong(24, entity.getStartY());
        stmt.bindDouble(25, entity.getResolvingPower());
 
        String selectResolvingPower = entity.getSelectResolvingPower();
        if (selectResolvingPower != null) {
            stmt.bindString(26, selectResolvingPower);
        }
        stmt.bindLong(27, entity.getDeviceVersion());
 
        Long updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindLong(28, updateDate);
        }
    }

    /**
     * offset is the cursor column where this entity's columns begin, and the id is its first
     * column; for offset 5 the key is read from column 5. A NULL id yields null instead of a
     * number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PrintHistoryData readEntity(Cursor cursor, int offset) {
        // Arguments are passed in the order of the PrintHistoryData constructor, one per column.
        // Each nullable column is tested with isNull first, because the typed cursor getters
        // return primitives and cannot report NULL. For offset 0, updateDate comes from column 27;
        // for offset 3 it comes from column 30.
        PrintHistoryData entity = new PrintHistoryData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uniqueName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bitmapSize
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dataSizeShort
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dataSizeLong
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dataType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // material
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // power
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // zFlag
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // rFlag
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // sFlag
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // depth
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // filePath
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // gCodeFilePath
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // dataName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // printTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // bitmapWidth
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // bitmapHeight
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // macAddress
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // createDate
            cursor.getInt(offset + 22), // startX
            cursor.getInt(offset + 23), // startY
            cursor.getFloat(offset + 24), // resolvingPower
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // selectResolvingPower
            cursor.getInt(offset + 26), // deviceVersion
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27) // updateDate
        );
        // Returns a new object each call; the overload below is used instead when an existing
        // instance must be refilled.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PrintHistoryData entity, int offset) {
        // Overwrites every field of the given entity from the row at offset, including the id. A
        // NULL column sets the field to null, so no value from before the call survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUniqueName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBitmapSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDataSizeShort(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDataSizeLong(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDataType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMaterial(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPower(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Decodes the flag the same way as the constructor-based reader.
        entity.setZFlag(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setRFlag(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSFlag(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDepth(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFilePath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGCodeFilePath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDataName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPrintTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBitmapWidth(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBitmapHeight(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMacAddress(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCreateDate(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        // Primitive columns are read without a NULL test, matching their NOT NULL declarations.
        entity.setStartX(cursor.getInt(offset + 22));
        entity.setStartY(cursor.getInt(offset + 23));
        entity.setResolvingPower(cursor.getFloat(offset + 24));
        entity.setSelectResolvingPower(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setDeviceVersion(cursor.getInt(offset + 26));
        entity.setUpdateDate(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PrintHistoryData entity, long rowId) {
        // rowId is the id SQLite produced for the insert; storing it makes hasKey true and lets
        // later updates and deletes address this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PrintHistoryData entity) {
        // Tolerates a null entity and returns null for it, as well as for an entity that has not
        // yet been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PrintHistoryData entity) {
        // True once an id exists, whether the caller set it or updateKeyAfterInsert stored it
        // after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that these entities have setters and may be changed in place, which
        // the refilling readEntity overload and updateKeyAfterInsert depend on.
        return true;
    }
    
}
