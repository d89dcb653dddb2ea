package com.galtenix.l1.hiprint.react

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.angcyo.core.coreApp
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.galtenix.core.bean.LaserPeckerDeviceBean
import com.galtenix.core.model.DeviceModel
import com.galtenix.l1.hiprint.RNApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LPAndroidModelTest {

    private val reactContext: ReactApplicationContext
        get() = (RuntimeEnvironment.getApplication() as RNApp).reactNativeHost.reactInstanceManager.currentReactContext

    private val model: LPAndroidModel get() = reactContext.getNativeModule(LPAndroidModel::class.java)

    /** Keeps what native code answered to a JavaScript call. */
    private class JsPromise : Promise {
        var value: Any? = null
        var error: Any? = null
        override fun resolve(value: Any?) { this.value = value }
        override fun reject(code: String, message: String) { error = message }
        override fun reject(code: String, throwable: Throwable) { error = throwable }
        override fun reject(throwable: Throwable) { error = throwable }
    }

    @Test
    fun connectedDeviceReachesJsAsRecDeviceInfo() {
        coreApp().getAppViewModelProvider()[DeviceModel::class.java].updateConnectDevice(
            LaserPeckerDeviceBean("L1", "AA:BB:CC:DD:EE:FF", 120, "1.2.0", 1, "LP1")
        )
        shadowOf(Looper.getMainLooper()).idle()

        val args = reactContext.jsCalls.last { it[0] == "RCTDeviceEventEmitter" && it[1] == "emit" }[2] as Array<*>
        assertEquals("recDeviceInfo", args[0])
        val info = args[1] as ReadableMap
        assertEquals(1, info.getInt("deviceState"))
        assertEquals("AA:BB:CC:DD:EE:FF", info.getString("macAddress"))
        assertEquals("1.2.0", info.getString("firmwareVersion"))
    }

    @Test
    fun gcodeToBitmapResolvesPngDataUrl() {
        val promise = JsPromise()
        model.gcodeToBitmap(Arguments.createMap().apply {
            putString("text", "G21\nG90\nG0 X0 Y0\nG1 X20 Y0\nG1 X20 Y10\n")
        }, promise)

        val data = promise.value as String
        assertTrue(data, data.startsWith("data:image/png;base64,"))
        val png = android.util.Base64.decode(data.substringAfter(","), android.util.Base64.DEFAULT)
        assertEquals(0x89.toByte(), png[0])
        assertEquals('P'.code.toByte(), png[1])
    }
}
