/*
 * Opens the greenDAO database and holds one DaoSession for the app. The table helpers read that
 * session when they are first used, so init must run before any helper is accessed.
 */
package com.galtenix.db.app

import android.content.Context

import com.galtenix.db.greendao.dao.DaoMaster
import com.galtenix.db.greendao.dao.DaoSession
import com.galtenix.db.greendao.helper.AccountDataHelper
import com.galtenix.db.greendao.helper.BluetoothDataHelper
import com.galtenix.db.greendao.helper.GcodeDataHelper
import com.galtenix.db.greendao.helper.MaterialDataHelper
import com.galtenix.db.greendao.helper.PrintHistoryDataHelper
import com.galtenix.db.greendao.helper.PrintParametersHelper
import com.galtenix.db.greendao.helper.TypefaceDataHelper

import org.greenrobot.greendao.database.Database

object DbHelper {
    /**
     * File name the open helper uses for the database.
     */
    private const val DATABASE_NAME = "hiPrint"

    /**
     * Set only by init; getDaoSession uses its null value to detect that init has not run.
     */
    private var mContext: Context? = null
    private lateinit var mDaoSession: DaoSession

    /**
     * Call once at startup; a second call opens the database again and replaces the session.
     */
    fun init(context: Context) {
        mContext = context
        setupDataBase(context)
    }

    private fun setupDataBase(context: Context) {
        // A schema version upgrade keeps the stored rows and only creates the tables that are new.
        val helper = object : DaoMaster.OpenHelper(context, DATABASE_NAME) {
            // The second argument asks greenDAO to create only the tables that do not yet exist.
            override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) = DaoMaster.createAllTables(db, true)
        }
        val db: Database = helper.writableDb
        val mDaoMaster = DaoMaster(db)
        mDaoSession = mDaoMaster.newSession()
    }

    /**
     * Throws a RuntimeException when init has not been called.
     */
    fun getDaoSession(): DaoSession {
        if (mContext == null) {
            throw RuntimeException("数据库未初始化，请先初始化")
        }
        return this.mDaoSession
    }

    /**
     * Each helper is a Kotlin object, so these accessors return the same instance each time.
     */
    val accountDataHelper: AccountDataHelper
        get() = AccountDataHelper

    val accountGcodeDataHelper: GcodeDataHelper
        get() = GcodeDataHelper

    fun getMaterialDataHelper(): MaterialDataHelper = MaterialDataHelper

    val printHistoryDataHelper: PrintHistoryDataHelper
        get() = PrintHistoryDataHelper

    fun getPrintParametersHelper(): PrintParametersHelper = PrintParametersHelper

    val typefaceDataHelper: TypefaceDataHelper
        get() = TypefaceDataHelper

    val bluetoothDataHelper: BluetoothDataHelper
        get() = BluetoothDataHelper
}
