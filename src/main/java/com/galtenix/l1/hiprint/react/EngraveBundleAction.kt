/*
 * Fills the Bundle used to open the engrave page from the engrave parameters held by the shared
 * DeviceModel. The image path goes on the top-level bundle. The engraving settings and the device
 * product name go into a nested "data" bundle. When no parameters are set, the bundle is left
 * unchanged.
 */
package com.galtenix.l1.hiprint.react

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.angcyo.core.coreApp
import com.angcyo.library.app
import com.galtenix.core.model.DeviceModel
import com.galtenix.l1.common.log.LogUtil

/**
 * 构建雕刻数据用到的[Bundle]
 */
internal object EngraveBundleAction : (Bundle) -> Unit {

    override fun invoke(start: Bundle) {
        //--- Engrave Bundle
        val engraveParamsBean = ViewModelProvider(
            coreApp() as ViewModelStoreOwner,
            AndroidViewModelFactory.getInstance(app() as Application),
        )[DeviceModel::class.java].engraveParamsBean
        // Nothing is written without engrave parameters, so the receiver finds neither "mainImage"
        // nor "data" in that case.
        if (engraveParamsBean != null) {
            engraveParamsBean.engraveFilePath?.let {
                start.putString("mainImage", "file://$it")
            }

            val dataBundle = Bundle()
            LogUtil.i(
                "laserIntensity:${engraveParamsBean.laserIntensity} --" +
                        "engraveSpeed:${engraveParamsBean.engraveSpeed} ", "雕刻数据"
            )
            // Values are sent as percentage strings, so an intensity of 80 becomes "80%"; the
            // "depth" key below takes the engrave speed in the same way.
            dataBundle.putString("power", "${engraveParamsBean.laserIntensity}%")
            dataBundle.putString("depth", "${engraveParamsBean.engraveSpeed}%")
            dataBundle.putString("materials", engraveParamsBean.materials)
            dataBundle.putString("resolutionRatio", engraveParamsBean.resolutionRatio)
            dataBundle.putString("duration", engraveParamsBean.duration)
            dataBundle.putString("model", engraveParamsBean.model)
            // Width and height are joined with "*", so 100 and 50 give "100*50".
            dataBundle.putString(
                "fulfilSize",
                "${engraveParamsBean.width}*${engraveParamsBean.height}"
            )
            // A provider with the same store owner returns the same DeviceModel instance as above.
            val deviceData = ViewModelProvider(
                coreApp() as ViewModelStoreOwner,
                AndroidViewModelFactory.getInstance(app() as Application),
            )[DeviceModel::class.java].deviceData.value
            // Stores null when no device data has been posted yet.
            dataBundle.putString("deviceName", deviceData?.productName)

            start.putBundle("data", dataBundle)
        }
    }
}
