/*
 * Reads and writes Bluetooth device rows through greenDAO, matching rows by their Bluetooth
 * address. insert removes earlier rows for the address before writing, and updateByDevice reuses
 * the last matching row's id so that row is overwritten. The DAO comes from DbHelper when the
 * object is first used, so DbHelper.init must already have run.
 */
package com.galtenix.db.greendao.helper

import com.galtenix.db.app.DbHelper
import com.galtenix.db.greendao.dao.BluetoothDataDao
import com.galtenix.db.greendao.entity.BluetoothData
import com.galtenix.l1.common.log.LogUtil

object BluetoothDataHelper {
    private const val TAG = "BluetoothDataHelper"
    /**
     * Resolved on first use of this object; throws if DbHelper has not been initialised.
     */
    private val mDaoSession = DbHelper.getDaoSession()
    private val dao: BluetoothDataDao = mDaoSession.bluetoothDataDao

    /**
     * 直接将数据插入到数据库
     *
     * @param data
     */
    fun insertOrUpdate(data: BluetoothData) {
        // Inserts the row, or replaces the existing row with the same key.
        dao.insertOrReplace(data)
    }

    /**
     * 删除相同蓝牙地址的已有数据后插入新数据
     * @param data 蓝牙数据
     */
    fun insert(data: BluetoothData) {
        // All rows with this address are deleted in one transaction first, so the address ends up
        // with a single row.
        val query = dao.queryBuilder().where(BluetoothDataDao.Properties.BlueAddress.eq(data.blueAddress)).list()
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
    fun updateByDevice(data: BluetoothData) {
        val listBluetooth = dao.queryBuilder().where(BluetoothDataDao.Properties.BlueAddress.eq(data.blueAddress)).list()
        if (listBluetooth.size > 0) {
            // The key of the last match is put on the incoming data, so update replaces that row
            // and leaves any other duplicates as they are.
            data.id = listBluetooth[listBluetooth.size - 1].id
            dao.update(data)
        }else {
            insert(data)
        }
    }

    /**
     * 插入列表数据
     */
    fun insertListData(data: List<BluetoothData>) {
        try {
            // Inserted in one transaction; an error rolls back the whole list and is only logged.
            dao.insertInTx(data)
        } catch (e: Exception) {
            LogUtil.i("e:" + e.message, TAG)
        }
    }

    /**
     * 根据蓝牙地址查找数据是否存在
     */
    fun findByAddress(address: String): BluetoothData? {
        val queryData =
            dao.queryBuilder().where(BluetoothDataDao.Properties.BlueAddress.eq(address)).list()
        return if (queryData.size > 0) {
            // With duplicates, the last row of the query result is returned.
            queryData[queryData.size - 1]
        } else {
            LogUtil.i("通过蓝牙地址没有找到查找数据 findByAddress", TAG)
            null
        }
    }

    /**
     * 查询所有数据
     */
    fun findAll(): MutableList<BluetoothData> {
        LogUtil.i("BmpStartActivity-findAll()", "findAll()")
        // Most recently updated devices come first.
        return dao.queryBuilder().orderDesc(BluetoothDataDao.Properties.UpdateDate).list()
    }
    fun updateData(data: BluetoothData) {
        dao.update(data)
    }

    fun updateListData(datas: List<BluetoothData>) {
        LogUtil.i(TAG + "--updateListData", "updateListData--" + datas.size)
        // Rows are matched by key and updated in a single transaction.
        dao.updateInTx(datas)
    }

    /**
     * 清空所有数据
     */
    fun deleteAll() {
        dao.deleteAll()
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
    fun queryPaging(pageSize: Int = 20, pageNum: Int = 0): MutableList<BluetoothData> {
        // Zero-based pages with no ordering: page 1 of size 20 skips 20 rows and returns up to the
        // next 20.
        return dao.queryBuilder()
            .offset(pageSize * pageNum)
            .limit(pageSize).list()
    }
}
