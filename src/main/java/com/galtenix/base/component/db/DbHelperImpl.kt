/*
 * Looks up a stored AccountData by Bluetooth MAC address through DbHelper.accountDataHelper and
 * logs the address with the result. The no-argument overload first reads the address from
 * BlueToothHelp's device info using BaseHelper.mContext, then does the same lookup.
 */
package com.galtenix.base.component.db

import com.galtenix.base.base.BaseHelper
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.db.app.DbHelper
import com.galtenix.db.greendao.entity.AccountData
import com.galtenix.l1.common.log.LogUtil

object DbHelperImpl {

    private val TAG = DbHelperImpl::class.java.simpleName

    fun getAccountByMac(address: String): AccountData? {
        val accountData: AccountData? = DbHelper.accountDataHelper.findByAddress(address)
        LogUtil.i("address:$address \n--accountData:$accountData", TAG)
        return accountData
    }

   /**
    * A null result from findByAddress is passed straight back to the caller, as in the
    * one-argument overload.
    */
   fun getAccountByMac(): AccountData? {
        val address = BlueToothHelp.blueDeviceInfo().getDeviceAddress(BaseHelper.mContext)
        val accountData: AccountData? = DbHelper.accountDataHelper.findByAddress(address)
        LogUtil.i("通过蓝牙 mac 地址获取用户用户信息 --address:$address \n--accountData:$accountData", TAG)
        return accountData
    }

}
