/*
 * Manages font records in a greenDAO table, kept to one row per typeface name when written through
 * insert. Its DAO is fetched from DbHelper's session when the object is first accessed. Lookups by
 * name return a single row, and findAll lists rows with the newest UpdateTime first. The update,
 * delete and paging calls work by primary key.
 */
package com.galtenix.db.greendao.helper

import com.galtenix.db.app.DbHelper
import com.galtenix.db.greendao.dao.DaoSession
import com.galtenix.db.greendao.dao.TypefaceDataDao
import com.galtenix.db.greendao.entity.TypefaceData
import com.galtenix.l1.common.log.LogUtil

object TypefaceDataHelper {

    private val TAG = TypefaceDataHelper::class.java.simpleName

    private val mDaoSession : DaoSession = DbHelper.getDaoSession()
    private val dao : TypefaceDataDao = mDaoSession.getTypefaceDataDao()


    fun insertOrUpdate(data: TypefaceData) {
        dao.insertOrReplace(data)
    }

    fun insert(data: TypefaceData) {
        // Every row with this typefaceName is removed before the write, so a font added again
        // replaces its old entry rather than adding a second one.
        val list = dao.queryBuilder().where(TypefaceDataDao.Properties.TypefaceName.eq(data.typefaceName)).list()
        if (list.size > 0) {
            dao.deleteInTx(list)
        }
        dao.insertOrReplace(data)
    }

    fun insertListData(data: List<TypefaceData>) {
        try {
            // On failure, nothing reaches the caller beyond the log line.
            dao.insertInTx(data)
        } catch (e: Exception) {
            LogUtil.i("e:" + e.message, TAG)
        }
    }

    fun findByTypefaceName(typefaceName: String): TypefaceData? {
        // Logs both the queried name and the name of the database column being matched.
        LogUtil.i(
            "typefaceName:" + typefaceName + " --TypefaceDataDao.Properties.TypefaceName:"
                    + TypefaceDataDao.Properties.TypefaceName.name, "TextActivity"
        )
        val list = dao.queryBuilder().where(TypefaceDataDao.Properties.TypefaceName.eq(typefaceName)).list()
        if (list.size > 0){
            // Returns the last of the unordered matches.
            return list[list.size - 1]
        }
        return null
    }

    fun updateData(data: TypefaceData) {
        dao.update(data)
    }

    fun updateListData(datas: List<TypefaceData>) {
        dao.updateInTx(datas)
    }

    fun findAll(): List<TypefaceData> {
        return dao.queryBuilder().orderDesc(TypefaceDataDao.Properties.UpdateTime).list()
    }

    fun deleteAll() {
        dao.deleteAll()
    }

    fun test(updateTime: Long) {
        dao.queryBuilder().where(TypefaceDataDao.Properties.UpdateTime.eq(updateTime))
            .orderDesc(TypefaceDataDao.Properties.UpdateTime).list()
    }

    fun deleteById(id: Long) {
        dao.deleteByKey(id)
    }

    fun deleteData(typefaceData: TypefaceData) {
        dao.delete(typefaceData)
    }

    fun queryPaging(pageSize: Int = 20, pageNum: Int = 0): List<TypefaceData> {
        return dao.queryBuilder().offset(pageSize * pageNum).limit(pageSize).list()
    }


}
