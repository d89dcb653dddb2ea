/*
 * Interface used only as a namespace for the Int state codes 0–4; because they are plain Ints,
 * nothing restricts a value to this set.
 */
package com.galtenix.api.deviceinfo.data

interface DeviceStateType {
    companion object {
        const val deviceStateNoRegister = 0 // 未注册
        const val deviceStateIsRegister = 1 // 已注册
        const val deviceStateOnTrial = 2 // 试用期
        const val deviceStateTrialEnd = 3 // 试用期结束
        const val deviceStateAvoid = 4 // 规避
    }
}
