/*
 * Builds one DAO per entity table for a single unit of work, each on its own copy of the shared
 * configuration so that its identity cache belongs to this session alone. The constructor clones
 * each config from the map DaoMaster fills, sets the requested identity scope on the copy, and
 * builds the DAO from it and this session. It then registers each DAO under its entity class so
 * the inherited generic methods can find it. The getters return these same instances for the whole
 * life of the session.
 */
package com.galtenix.db.greendao.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.galtenix.db.greendao.entity.AccountData;
import com.galtenix.db.greendao.entity.BluetoothData;
import com.galtenix.db.greendao.entity.GcodeData;
import com.galtenix.db.greendao.entity.MaterialData;
import com.galtenix.db.greendao.entity.PrintHistoryData;
import com.galtenix.db.greendao.entity.PrintParameters;
import com.galtenix.db.greendao.entity.TypefaceData;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accountDataDaoConfig;
    private final DaoConfig bluetoothDataDaoConfig;
    private final DaoConfig gcodeDataDaoConfig;
    private final DaoConfig materialDataDaoConfig;
    private final DaoConfig printHistoryDataDaoConfig;
    private final DaoConfig printParametersDaoConfig;
    private final DaoConfig typefaceDataDaoConfig;

    private final AccountDataDao accountDataDao;
    private final BluetoothDataDao bluetoothDataDao;
    private final GcodeDataDao gcodeDataDao;
    private final MaterialDataDao materialDataDao;
    private final PrintHistoryDataDao printHistoryDataDao;
    private final PrintParametersDao printParametersDao;
    private final TypefaceDataDao typefaceDataDao;

    /**
     * daoConfigMap must hold an entry for each of the seven DAO classes below; a missing one makes
     * get return null, and the clone call then throws. The map entries themselves are left as they
     * are, since only the clones receive the identity scope.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope off the entry in the master's map, which every other
        // session also clones, so each session ends up with a separate cache.
        accountDataDaoConfig = daoConfigMap.get(AccountDataDao.class).clone();
        accountDataDaoConfig.initIdentityScope(type);

        bluetoothDataDaoConfig = daoConfigMap.get(BluetoothDataDao.class).clone();
        bluetoothDataDaoConfig.initIdentityScope(type);

        gcodeDataDaoConfig = daoConfigMap.get(GcodeDataDao.class).clone();
        gcodeDataDaoConfig.initIdentityScope(type);

        materialDataDaoConfig = daoConfigMap.get(MaterialDataDao.class).clone();
        materialDataDaoConfig.initIdentityScope(type);

        printHistoryDataDaoConfig = daoConfigMap.get(PrintHistoryDataDao.class).clone();
        printHistoryDataDaoConfig.initIdentityScope(type);

        printParametersDaoConfig = daoConfigMap.get(PrintParametersDao.class).clone();
        printParametersDaoConfig.initIdentityScope(type);

        typefaceDataDaoConfig = daoConfigMap.get(TypefaceDataDao.class).clone();
        typefaceDataDaoConfig.initIdentityScope(type);

        // All configs are prepared above before any DAO is built, because each DAO is created from
        // its finished config and is handed this session.
        accountDataDao = new AccountDataDao(accountDataDaoConfig, this);
        bluetoothDataDao = new BluetoothDataDao(bluetoothDataDaoConfig, this);
        gcodeDataDao = new GcodeDataDao(gcodeDataDaoConfig, this);
        materialDataDao = new MaterialDataDao(materialDataDaoConfig, this);
        printHistoryDataDao = new PrintHistoryDataDao(printHistoryDataDaoConfig, this);
        printParametersDao = new PrintParametersDao(printParametersDaoConfig, this);
        typefaceDataDao = new TypefaceDataDao(typefaceDataDaoConfig, this);

        // Registration ties an entity class to its DAO, so that passing, for example, a GcodeData
        // object to the session's inherited insert or delete reaches gcodeDataDao.
        registerDao(AccountData.class, accountDataDao);
        registerDao(BluetoothData.class, bluetoothDataDao);
        registerDao(GcodeData.class, gcodeDataDao);
        registerDao(MaterialData.class, materialDataDao);
        registerDao(PrintHistoryData.class, printHistoryDataDao);
        registerDao(PrintParameters.class, printParametersDao);
        registerDao(TypefaceData.class, typefaceDataDao);
    }

    /**
     * The field is final, so every call returns the same DAO, whose cache is shared only with the
     * other operations of this session.
     */
    public AccountDataDao getAccountDataDao() {
        return accountDataDao;
    }

    public BluetoothDataDao getBluetoothDataDao() {
        return bluetoothDataDao;
    }

    public GcodeDataDao getGcodeDataDao() {
        return gcodeDataDao;
    }

    public MaterialDataDao getMaterialDataDao() {
        return materialDataDao;
    }

    public PrintHistoryDataDao getPrintHistoryDataDao() {
        return printHistoryDataDao;
    }

    public PrintParametersDao getPrintParametersDao() {
        return printParametersDao;
    }

    public TypefaceDataDao getTypefaceDataDao() {
        return typefaceDataDao;
    }

}
