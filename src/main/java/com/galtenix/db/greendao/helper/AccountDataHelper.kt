/*
 * Reads and writes account rows through greenDAO, using the session from DbHelper. Rows are
 * matched by their address field. insert deletes every earlier row with that address before
 * writing, while updateByDevice keeps the row id so the existing row is overwritten. The DAO is
 * fetched when the object is first used, so that use fails if DbHelper.init has not run.
 */
package com.galtenix.db.greendao.helper

import com.galtenix.db.app.DbHelper
import com.galtenix.db.greendao.dao.AccountDataDao
import com.galtenix.db.greendao.entity.AccountData
import com.galtenix.l1.common.log.LogUtil

object AccountDataHelper {
    private const val TAG = "AccountDataHelper"
    /**
     * Evaluated once, the first time this object is used; it throws if the database is not
     * initialised.
     */
    private val mDaoSession = DbHelper.getDaoSession()
    private val dao: AccountDataDao = mDaoSession.accountDataDao

    /**
     * 直接将数据插入到数据库
     *
     * @param data
     */
    fun insertOrUpdate(data: AccountData) {
        // Inserts the row, or replaces the existing row with the same key.
        dao.insertOrReplace(data)
    }

    /**
     * 删除相同地址的已有数据后插入新数据
     * @param data 账号数据
     */
    fun insert(data: AccountData) {
        // Every row with the same address is removed in one transaction, so at most one row for
        // that address remains after the insert.
        val query = dao.queryBuilder().where(AccountDataDao.Properties.Address.eq(data.address)).list()
        // 先删除后插入
        if (query.size > 0) {
            dao.deleteInTx(query)
        }
        dao.insertOrReplace(data)
    }

    /**
     * 从设备端获取的数据更新到数据库中，有就更新，没有就添加
     *
     * @param data
     */
    fun updateByDevice(data: AccountData) {
        val listAccount = dao.queryBuilder().where(AccountDataDao.Properties.Address.eq(data.address)).list()
        if (listAccount.size > 0) {
            // Copies the key of the last matching row, so update overwrites that row; other rows
            // with the same address stay.
            data.id = listAccount[listAccount.size - 1].id
            dao.update(data)
        }else {
            insert(data)
        }
    }

    /**
     * 插入列表数据
     */
    fun insertListData(data: List<AccountData>) {
        try {
            // The whole list is inserted in one transaction, so a failure inserts none of it; the
            // error is only logged, not rethrown.
            dao.insertInTx(data)
        } catch (e: Exception) {
            LogUtil.i("e:" + e.message, TAG)
        }
    }

    /**
     * 根据地址查找数据是否存在
     */
    fun findByAddress(address: String): AccountData? {
        val queryData =
            dao.queryBuilder().where(AccountDataDao.Properties.Address.eq(address)).list()
        return if (queryData.size > 0) {
            // When several rows share the address, the last one in the query result is returned.
            queryData[queryData.size - 1]
        } else {
            LogUtil.i("通过蓝牙地址没有找到查找数据 findByAddress", TAG)
            null
        }
    }

    /**
     * 查询所有数据
     */
    fun findAll(): MutableList<AccountData> {
        LogUtil.i("BmpStartActivity-findAll()", "findAll()")
        // Newest first by update time.
        return dao.queryBuilder().orderDesc(AccountDataDao.Properties.UpdateTime).list()
    }

    /**
     * 查询所有数据
     */
    fun findAllBysDesc(): MutableList<AccountData> {
        return dao.queryBuilder().orderDesc(AccountDataDao.Properties.UpdateTime).list()
    }

    fun updateData(data: AccountData) {
        dao.update(data)
    }

    fun updateListData(datas: List<AccountData>) {
        LogUtil.i(TAG + "--updateListData", "updateListData--" + datas.size)
        // Each row is matched by its key; all updates run in one transaction.
        dao.updateInTx(datas)
    }

    /**
     * 清空所有数据
     */
    fun deleteAll() {
        dao.deleteAll()
    }

    fun test(updateTime: Long) {
        dao.queryBuilder().where(AccountDataDao.Properties.UpdateTime.eq(updateTime))
            .orderAsc(AccountDataDao.Properties.UpdateTime).list()
    }

    /**
     * 根据id删除数据
     */
    fun deleteById(id: Long) {
        dao.deleteByKey(id)
    }

    /**
     * 分页查询
     */
    fun queryPaging(pageSize: Int = 20, pageNum: Int = 0): MutableList<AccountData> {
        // Page numbers start at 0 and rows are skipped in whole pages: size 20 and page 2 return
        // rows 41 to 60. No order is set, so pages follow the database's own row order.
        return dao.queryBuilder()
            .offset(pageSize * pageNum)
            .limit(pageSize).list()
    }
}
