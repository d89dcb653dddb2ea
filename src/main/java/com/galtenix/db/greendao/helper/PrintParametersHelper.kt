/*
 * Holds print parameter rows in a greenDAO table, matched by MAC address. The DAO comes from
 * DbHelper's session when the object is first accessed. insert keeps one row per MAC address by
 * deleting earlier ones, and findByAddress returns one match. The list, update, delete and paging
 * calls act on whole rows by primary key.
 */
package com.galtenix.db.greendao.helper

import com.galtenix.db.app.DbHelper
import com.galtenix.db.greendao.dao.DaoSession
import com.galtenix.db.greendao.dao.PrintParametersDao
import com.galtenix.db.greendao.entity.PrintParameters
import com.galtenix.l1.common.log.LogUtil

object PrintParametersHelper {

    private val TAG = PrintParametersHelper::class.java.simpleName
    private val mDaoSession : DaoSession = DbHelper.getDaoSession()
    private val dao : PrintParametersDao = mDaoSession.getPrintParametersDao()

    fun insertOrUpdate(data: PrintParameters) {
        dao.insertOrReplace(data)
    }

    fun insert(data: PrintParameters) {
        // Rows with the same macAddress are deleted first. insertOrReplace then writes data, which
        // also replaces any row that holds its primary key.
        val list = dao.queryBuilder()
            .where(PrintParametersDao.Properties.MacAddress.eq(data.macAddress)).list()
        if (list.size > 0) {
            dao.deleteInTx(list)
        }
        dao.insertOrReplace(data)
    }

    fun insertListData(data: List<PrintParameters>) {
        try {
            dao.insertInTx(data)
        } catch (e: Exception) {
            LogUtil.i("e:" + e.message, TAG)
        }
    }

    fun findByAddress(address: String) : PrintParameters? {
        val list = dao.queryBuilder().where(PrintParametersDao.Properties.MacAddress.eq(address)).list()
        return if (list.size > 0) {
            // When several rows share one address, the last row returned by the unordered query
            // wins.
            list[list.size - 1]
        } else  {
            null
        }
    }

    fun deleteData(data: PrintParameters) {
          // Deletes the row by the entity's primary key.
          dao.delete(data)
    }

    fun updateData(data: PrintParameters) {
        dao.update(data)
    }

    fun updateListData(dataList: List<PrintParameters>) {
        dao.updateInTx(dataList)
    }

    fun findAll() : List<PrintParameters> {
        LogUtil.i("BmpStartActivity-findAll()", "findAll()")
        return dao.queryBuilder().orderDesc(PrintParametersDao.Properties.UpdateTime).list()
    }

    /**
     * 按更新时间倒序查找全部数据
     */
    fun findAllBysDesc(): MutableList<PrintParameters> {
        return dao.queryBuilder().orderDesc(PrintParametersDao.Properties.UpdateTime).list()
    }

    fun deleteAll() {
        dao.deleteAll()
    }

    fun test(updateTime: Long) {
        dao.queryBuilder().where(PrintParametersDao.Properties.UpdateTime.eq(updateTime))
            .orderAsc(PrintParametersDao.Properties.UpdateTime).list()
    }

    fun deleteById(id: Long) {
        dao.deleteByKey(id)
    }

    fun queryPaging(pageSize: Int = 20, pageNum: Int = 0): List<PrintParameters> {
        // The page is zero-based: pageSize 10 and pageNum 1 give rows 11 to 20, with no order set.
        return dao.queryBuilder().offset(pageSize * pageNum).limit(pageSize).list()
    }


}
