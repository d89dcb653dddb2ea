/*
 * Stores material records in a greenDAO table, matched by their key column, with the same write,
 * lookup and paging paths as the other helpers in this package. The fields come from DbHelper when
 * the object is first touched, so its session must exist by then. insert keeps one row per key by
 * clearing matches first, while insertOrUpdate and updateData work only by primary key.
 */
package com.galtenix.db.greendao.helper

import com.galtenix.db.app.DbHelper
import com.galtenix.db.greendao.dao.DaoSession
import com.galtenix.db.greendao.dao.MaterialDataDao
import com.galtenix.db.greendao.entity.MaterialData
import com.galtenix.l1.common.log.LogUtil

object MaterialDataHelper {

    private val TAG = MaterialDataHelper::class.java.simpleName
    private val mDaoSession : DaoSession = DbHelper.getDaoSession()
    private val dao : MaterialDataDao = mDaoSession.getMaterialDataDao()


    /**
     * Inserts a new row, or replaces the row with the same id.
     */
    fun insertOrUpdate(data: MaterialData) {
        dao.insertOrReplace(data)
    }

    fun insert(data: MaterialData) {
        // Every row whose key equals data.key is removed in one transaction before the new row
        // goes in, so duplicates for that key do not survive this path.
        val list = dao.queryBuilder()
            .where(MaterialDataDao.Properties.Key.eq(data.key)).list()
        if (list.size > 0) {
            dao.deleteInTx(list)
        }
        dao.insertOrReplace(data)
    }

    fun insertListData(data: List<MaterialData>) {
        try {
            dao.insertInTx(data)
        } catch (e: Exception) {
            LogUtil.i("e:" + e.message, TAG)
        }
    }

    fun findByKey(key: String) : MaterialData? {
        val list = dao.queryBuilder().where(MaterialDataDao.Properties.Key.eq(key)).list()
        return if (list.size > 0) {
            // Returns the last of possibly several matches, and no order is set on the query.
            list[list.size - 1]
        } else  {
            null
        }
    }


    fun updateData(data: MaterialData) {
        dao.update(data)
    }

    fun updateListData(datas: List<MaterialData>) {
        LogUtil.i(TAG + "--updateListData", "updateListData--" + datas.size)
        dao.updateInTx(datas)
    }

    fun findAll() : List<MaterialData> {
        LogUtil.i("BmpStartActivity-findAll()", "findAll()")
        // Lists rows with the newest UpdateTime first; findAllBysDesc runs the same query.
        return dao.queryBuilder().orderDesc(MaterialDataDao.Properties.UpdateTime).list()
    }

    /**
     * 按更新时间倒序查找全部数据
     */
    fun findAllBysDesc(): MutableList<MaterialData> {
        return dao.queryBuilder().orderDesc(MaterialDataDao.Properties.UpdateTime).list()
    }

    fun deleteAll() {
        dao.deleteAll()
    }

    fun test(updateTime: Long) {
        dao.queryBuilder().where(MaterialDataDao.Properties.UpdateTime.eq(updateTime))
            .orderAsc(MaterialDataDao.Properties.UpdateTime).list()
    }

    fun deleteById(id: Long) {
        dao.deleteByKey(id)
    }

    fun queryPaging(pageSize: Int = 20, pageNum: Int = 0): List<MaterialData> {
        return dao.queryBuilder().offset(pageSize * pageNum).limit(pageSize).list()
    }


}
