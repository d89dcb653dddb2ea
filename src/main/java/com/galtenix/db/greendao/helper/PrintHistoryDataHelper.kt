/*
 * Records print history entries in a greenDAO table, with lookups by data name, unique name or MAC
 * address. The DAO is taken from DbHelper's session when the object is first used. insert logs the
 * entry as JSON, clears the rows that share its file path and then does a plain insert.
 * changPrintTime and updateData change rows in place by primary key.
 */
package com.galtenix.db.greendao.helper

import com.galtenix.db.app.DbHelper
import com.galtenix.db.greendao.dao.DaoSession
import com.galtenix.db.greendao.dao.PrintHistoryDataDao
import com.galtenix.db.greendao.entity.PrintHistoryData
import com.galtenix.l1.common.json.GsonUtil
import com.galtenix.l1.common.log.LogUtil

object PrintHistoryDataHelper {

    private val TAG = PrintHistoryDataHelper::class.java.simpleName

    private val mDaoSession : DaoSession = DbHelper.getDaoSession()
    private val dao : PrintHistoryDataDao = mDaoSession.getPrintHistoryDataDao()


    fun insertOrUpdate(data: PrintHistoryData) {
        dao.insertOrReplace(data)
    }

    fun insert(data: PrintHistoryData) {

        LogUtil.i("insert:" + GsonUtil.anyToJson(data), "printSpeedUi")

        val list = dao.queryBuilder().where(PrintHistoryDataDao.Properties.FilePath.eq(data.filePath)).list()
        if (list.size > 0) {
            dao.deleteInTx(list)
        }
        // This is a plain insert, not insert-or-replace. If data already carries the primary key
        // of a row with a different file path, that row was not cleared above, and the insert
        // fails on the key conflict.
        dao.insert(data)
    }

    fun insertListData(data: List<PrintHistoryData>) {
        try {
            dao.insertInTx(data)
        } catch (e: Exception) {
            LogUtil.i("e:" + e.message, TAG)
        }
    }

    fun findByDataName(dataName: String): PrintHistoryData?
    {
        val list = dao.queryBuilder().where(PrintHistoryDataDao.Properties.DataName.eq(dataName)).list()
        return if (list.size > 0) {
            // Returns the last unordered match by data name, while findDataByDataName returns the
            // first, so the two can disagree when several rows share a name.
            list[list.size - 1]
        } else  {
            null
        }

    }
    fun findByFileName(fileName: String): PrintHistoryData?
    {
        // The fileName argument is matched against the UniqueName column.
        val list = dao.queryBuilder().where(PrintHistoryDataDao.Properties.UniqueName.eq(fileName)).list()
        LogUtil.i("CommonSettingActivity", "findPO.size:" + list.size)
        return if (list.size > 0) {
            list[list.size - 1]
        } else  {
            null
        }

    }
    /**
     * 通过mac地址查找
     */
    fun findByMacAddress(macAddress: String): List<PrintHistoryData> {
        // Returns the matches with the newest UpdateDate first.
        return dao.queryBuilder().where(PrintHistoryDataDao.Properties.MacAddress.eq(macAddress)).orderDesc(
            PrintHistoryDataDao.Properties.UpdateDate).list()
    }


    /**
     * 更改数据的打印时间文字
     */
    fun changPrintTime(dataName: String, dataTime: String)
    {
        val list = dao.queryBuilder().where(PrintHistoryDataDao.Properties.DataName.eq(dataName)).list()
        if (list.size > 0) {
            // Only the first matching row gets the new print time; other rows with the same data
            // name keep theirs.
            val data = list[0]
            data.printTime = dataTime
            dao.update(data)
        }


    }


    fun findAll() : List<PrintHistoryData> {

        return dao.queryBuilder().orderDesc(PrintHistoryDataDao.Properties.UpdateDate).list()
    }

    fun findDataByDataName( dataName: String): PrintHistoryData? {
        val list = dao.queryBuilder().where(PrintHistoryDataDao.Properties.DataName.eq(dataName)).list()
        if (list.size > 0) {
            return list[0]
        }
        return null
    }


    fun updateData(data: PrintHistoryData)
    {
        dao.update(data)
    }

    fun deleteAll() {
        dao.deleteAll()
    }

    fun deleteById(id: Long) {
        dao.deleteByKey(id)
    }
    fun deleteByIds(ids: List<Long>) {
        // All the ids are deleted in one transaction.
        dao.deleteByKeyInTx(ids)
    }

    fun queryPaging(pageSize: Int = 20, pageNum: Int = 0): List<PrintHistoryData> {
        return dao.queryBuilder().offset(pageSize * pageNum).limit(pageSize).list()
    }


}
