package com.galtenix.base.component.factory2

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Each method opens manual correction for one grid size and type, matching the point counts in its
 * comment.
 */
interface Factory2CorrectActService : IProvider {

    /** 启动 手动校正 61*47 */
    fun startCalibrationActByHand15L3(context: Context)

    /** 启动 手动校正 121*94 */
    fun startCalibrationActByHand247L3(context: Context)

    /** 启动 手动校正 19*25  type:1 */
    fun startCalibrationActByHand25Type1(context: Context)

    /** 启动 手动校正 19*25  type:2 */
    fun startCalibrationActByHand25Type2(context: Context)

    /** 启动 手动校正 31*47 */
    fun startCalibrationActByHand63L3(context: Context)

}
