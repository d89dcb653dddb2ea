/*
 * ARouter provider contract declaring one method that receives a caller's Context.
 */
package com.galtenix.base.component.ftcalibrationtwo

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface CalibrationTwoService : IProvider {

    fun startCalibrationTwoMainAct(context: Context)

}
