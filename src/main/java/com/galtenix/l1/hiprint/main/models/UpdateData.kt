/*
 * A single process-wide holder for one SettingDataFormOther, which stays null until some caller
 * assigns it.
 */
package com.galtenix.l1.hiprint.main.models

import com.galtenix.base.datas.SettingDataFormOther

object UpdateData {
    var settingDataFormOther: SettingDataFormOther? = null
}
