/*
 * Subscribes DeviceInfoCallback to the shared DeviceModel's device data, so every device update is
 * forwarded to JS and to analytics.
 */
package com.galtenix.l1.hiprint.react

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.angcyo.core.coreApp
import com.angcyo.library.app
import com.galtenix.core.model.DeviceModel

/**
 * 监听设备数据
 */
internal object ObserveDeviceAction : () -> Unit {

    override fun invoke() {
        //---设备数据DeviceModel
        val deviceModel = ViewModelProvider(
            coreApp() as ViewModelStoreOwner,
            AndroidViewModelFactory.getInstance(app() as Application),
        )[DeviceModel::class.java]
        // observeForever is not tied to any lifecycle, so the observer stays active until it is
        // removed. Each call registers one more observer.
        deviceModel.deviceData.observeForever(DeviceInfoCallback::invoke)
    }
}
