/*
 * Keeps Gcode records in a greenDAO table, looked up by address or by file path. The helper is a
 * Kotlin object, so its DAO fields are read from DbHelper the first time it is used, and
 * DbHelper's session must be ready by then. Writes take one of three paths: replace by primary
 * key, replace every row that shares an address, or patch the latest match. Reads either pick one
 * match or list rows by update time or by page.
 */
package com.galtenix.db.greendao.helper

import com.galtenix.db.app.DbHelper
import com.galtenix.db.greendao.dao.DaoSession
import com.galtenix.db.greendao.dao.GcodeDataDao
import com.galtenix.db.greendao.entity.GcodeData
import com.galtenix.l1.common.log.LogUtil

/**
 * @description：Gcode数据帮助类
 */
object GcodeDataHelper {

    private val TAG = "GcodeDataHelper"
    private val mDaoSession : DaoSession = DbHelper.getDaoSession()
    private val dao : GcodeDataDao = mDaoSession.getGcodeDataDao()


    fun insertOrUpdate(data: GcodeData) {
        dao.insertOrReplace(data)
    }

    /**
     * Deletes every row with the same address before writing, so afterwards the table holds just
     * this one row for that address. With no match it is a plain insert-or-replace.
     */
    fun insert(data: GcodeData) {
        val list = dao.queryBuilder()
            .where(GcodeDataDao.Properties.Address.eq(data.address)).list()
        if (list.size > 0) {
            dao.deleteInTx(list)
        }
        dao.insertOrReplace(data)
    }

    fun updateByDevice(data: GcodeData) {
        val list =
            dao.queryBuilder().where(GcodeDataDao.Properties.Address.eq(data.address)).list()
        if (list.size > 0) {
            // The caller's object takes the id of the last matching row, so update overwrites that
            // row and leaves any other rows with the same address untouched.
            data.id = list[list.size - 1].id
            dao.update(data)
        } else {
            insert(data)
        }

    }

    fun insertListData(data: List<GcodeData>) {
        try {
            // A failure is only logged, and the caller gets no signal.
            dao.insertInTx(data)
        } catch (e: Exception) {
            LogUtil.i("e:" + e.message, TAG)
        }
    }

    fun findByAddress(address: String) : GcodeData? {
        val list = dao.queryBuilder().where(GcodeDataDao.Properties.Address.eq(address)).list()
        return if (list.size > 0) {
            // No ordering is set on the query, so "last" means the last row the database returns
            // for the address.
            list[list.size - 1]
        } else  {
            LogUtil.i("通过蓝牙地址没有找到查找数据 findByAddress", TAG)
            null
        }
    }

    fun findByFilePath(filePath: String) : GcodeData? {
        val list = dao.queryBuilder().where(GcodeDataDao.Properties.FilePath.eq(filePath)).list()
        return if (list.size > 0) {
            list[list.size - 1]
        } else  {
            LogUtil.i("通过蓝牙地址没有找到查找数据 findByAddress", TAG)
            null
        }
    }


    fun updateData(data: GcodeData) {
        dao.update(data)
    }

    fun updateListData(datas: List<GcodeData>) {
        LogUtil.i(TAG + "--updateListData", "updateListData--" + datas.size)
        dao.updateInTx(datas)
    }

    fun findAll() : List<GcodeData> {
        LogUtil.i("BmpStartActivity-findAll()", "findAll()")
        return dao.queryBuilder().orderDesc(GcodeDataDao.Properties.UpdateTime).list()
    }

    /**
     * 按更新时间倒序查找全部数据
     */
    fun findAllBysDesc(): MutableList<GcodeData> {
        return dao.queryBuilder().orderDesc(GcodeDataDao.Properties.UpdateTime).list()
    }

    fun deleteAll() {
        dao.deleteAll()
    }

    fun test(updateTime: Long) {
        dao.queryBuilder().where(GcodeDataDao.Properties.UpdateTime.eq(updateTime))
            .orderAsc(GcodeDataDao.Properties.UpdateTime).list()
    }

    fun deleteById(id: Long) {
        dao.deleteByKey(id)
    }

    /**
     * pageNum is zero-based: pageSize 20 and pageNum 2 skip 40 rows and return rows 41 to 60, in
     * no set order.
     */
    fun queryPaging(pageSize: Int = 20, pageNum: Int = 0): List<GcodeData> {
        return dao.queryBuilder().offset(pageSize * pageNum).limit(pageSize).list()
    }


}
