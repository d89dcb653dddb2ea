/*
 * Records the scan start time in the activity's shared companion field, then fills an analytics
 * map with it, the time zone, API level, device name and language tag.
 */
package com.galtenix.ftbluetooth.scan

import com.angcyo.core.component.model.LanguageModel
import com.angcyo.library.ex.nowTime
import com.angcyo.library.utils.Device

// 开始搜索
class UmengStartScanEvent : (HashMap<String, String>) -> Unit {
    override fun invoke(umengEventValue: HashMap<String, String>) {
        // This must run before UmengFinishScanEvent, whose duration subtracts this value.
        BlueScanMainActivity.last_search_time = nowTime()
        umengEventValue["key_start_time"] = BlueScanMainActivity.last_search_time.toString()
        umengEventValue["key_time_zone"] = LanguageModel.getTimeZoneId()
        umengEventValue["key_phone_api"] = Device.getApi().toString()
        umengEventValue["key_phone_device"] = Device.getDeviceName()
        umengEventValue["key_phone_language"] = LanguageModel.getCurrentLanguageTag()
        umengEventValue["key_phone_name"] = "${Device.getDeviceName()} ${Device.getApi()} ${LanguageModel.getCurrentLanguageTag()} ${LanguageModel.getTimeZoneId()}"
    }
}
