/*
 * Adds the scan finish time, and its distance from the start stamp set by UmengStartScanEvent, to
 * an analytics map, both as strings.
 */
package com.galtenix.ftbluetooth.scan

import com.angcyo.library.ex.nowTime

// 停止扫描
class UmengFinishScanEvent : (HashMap<String, String>) -> Unit {
    override fun invoke(umengEventValue: HashMap<String, String>) {
        val finishTime = nowTime()
        umengEventValue["key_finish_time"] = finishTime.toString()
        val duration = finishTime - BlueScanMainActivity.last_search_time
        umengEventValue["key_duration"] = duration.toString()
    }
}
