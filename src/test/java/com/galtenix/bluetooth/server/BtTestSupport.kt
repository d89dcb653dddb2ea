package com.galtenix.bluetooth.server

import android.content.Intent
import android.os.Looper
import com.galtenix.bluetooth.helper.LeProxy
import com.ixreno.ble.BleService
import com.jeremyliao.liveeventbus.LiveEventBus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Collects the events posted under [key] (LiveEventBus delivers them on the main looper). */
fun <T : Any> collect(key: String, type: Class<T>): MutableList<T> {
    val list = mutableListOf<T>()
    // observeForever needs no lifecycle owner, so collecting works without an activity.
    LiveEventBus.get(key, type).observeForever { list.add(it) }
    return list
}

/** Runs the main looper until [done] holds or [ms] pass (the links answer from their own threads). */
fun waitUntil(ms: Long = 5000, done: () -> Boolean) {
    // Returns quietly on timeout; the assert that follows then fails.
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        // idle() runs tasks posted to the main looper, such as bus deliveries; the sleep gives
        // link threads time.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
}

/** Starts BleService, binds LeProxy to it and starts BlueL1Service, the app's BLE link. */
fun startBleLink() {
    val bleService = Robolectric.buildService(BleService::class.java).create().get()
    // LeProxy is handed the service's binder directly instead of binding through a
    // ServiceConnection.
    LeProxy.getInstance().setBleService(bleService.onBind(Intent()))
    Robolectric.buildService(BlueL1Service::class.java).create().startCommand(0, 1)
}
