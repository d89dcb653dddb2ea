/*
 * Calls the React Native module LPAndroidModel directly, as JavaScript would, and checks what
 * comes back. That means values handed to JsPromise, events recorded in the context's jsCalls, and
 * activities started by openPage or by bus events. The module and context are fetched on each
 * access from the RNApp's current React context, so the test application must be an RNApp whose
 * context already exists. The HTTP cases run a local HttpServer and wait with idleUntil, polling
 * until an answer or error arrives. The other cases only idle the main looper, or read the promise
 * straight away.
 */
package com.galtenix.l1.hiprint.react

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.angcyo.core.coreApp
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.galtenix.bluetooth.datas.BlueConnectStateBeen
import com.galtenix.core.bean.EngraveParamsBean
import com.galtenix.core.bean.LaserPeckerDeviceBean
import com.galtenix.core.busPost
import com.galtenix.core.model.DeviceModel
import com.galtenix.core.model.GCodeModel
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.hiprint.RNApp
import com.galtenix.l1.hiprint.RNMainActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class LPAndroidModelTest {

    /**
     * A getter, so each read takes the current context instead of one captured when the test
     * object was made.
     */
    private val reactContext: ReactApplicationContext
        get() = (RuntimeEnvironment.getApplication() as RNApp).reactNativeHost.reactInstanceManager.currentReactContext

    private val model: LPAndroidModel get() = reactContext.getNativeModule(LPAndroidModel::class.java)

    /** Keeps what native code answered to a JavaScript call. */
    private class JsPromise : Promise {
        // Stays null until resolve runs; tests treat null in both fields as no answer yet.
        var value: Any? = null
        // Holds either a message string or a Throwable, depending on which reject overload the
        // module calls.
        var error: Any? = null
        override fun resolve(value: Any?) { this.value = value }
        // Only the message is kept; the code is dropped.
        override fun reject(code: String, message: String) { error = message }
        override fun reject(code: String, throwable: Throwable) { error = throwable }
        override fun reject(throwable: Throwable) { error = throwable }
    }

    @Test
    fun deviceStateReachesJsAsRecDeviceInfo() {
        // Pushing a connected device into the app-wide DeviceModel is expected to make the module
        // emit recDeviceInfo.
        coreApp().getAppViewModelProvider()[DeviceModel::class.java].updateConnectDevice(
            LaserPeckerDeviceBean("L1", "AA:BB:CC:DD:EE:FF", 120, "1.2.0", 1, "LP1")
        )
        shadowOf(Looper.getMainLooper()).idle()

        // Emitted events are recorded as calls whose first two entries are RCTDeviceEventEmitter
        // and emit; the third holds the event name, then the payload map.
        val args = reactContext.jsCalls.last { it[0] == "RCTDeviceEventEmitter" && it[1] == "emit" }[2] as Array<*>
        assertEquals("recDeviceInfo", args[0])
        val info = args[1] as ReadableMap
        // deviceState is 1 after the device is pushed, and the disconnect event below must turn it
        // to 0.
        assertEquals(1, info.getInt("deviceState"))
        assertEquals("AA:BB:CC:DD:EE:FF", info.getString("macAddress"))
        assertEquals("1.2.0", info.getString("firmwareVersion"))

        LiveEventBus.get("BlueConnectStateBeen", BlueConnectStateBeen::class.java)
            .post(BlueConnectStateBeen("AA:BB:CC:DD:EE:FF", 6, "disconnected", 1))
        shadowOf(Looper.getMainLooper()).idle()
        val disconnected = reactContext.jsCalls.last { it[1] == "emit" }[2] as Array<*>
        assertEquals("recDeviceInfo", disconnected[0])
        assertEquals(0, (disconnected[1] as ReadableMap).getInt("deviceState"))
    }

    @Test
    fun gcodeToBitmapResolvesPngDataUrl() {
        val promise = JsPromise()
        model.gcodeToBitmap(Arguments.createMap().apply {
            // Inline G-code text rather than a path: an open outline 20 by 10 in millimetres, in
            // absolute coordinates.
            putString("text", "G21\nG90\nG0 X0 Y0\nG1 X20 Y0\nG1 X20 Y10\n")
        }, promise)

        // The promise is read straight after the call, so for inline text gcodeToBitmap must
        // resolve before it returns.
        val data = promise.value as String
        assertTrue(data, data.startsWith("data:image/png;base64,"))
        val png = android.util.Base64.decode(data.substringAfter(","), android.util.Base64.DEFAULT)
        // 0x89 followed by 'P' opens the PNG signature, so the payload is real PNG data, not just
        // labelled as such.
        assertEquals(0x89.toByte(), png[0])
        assertEquals('P'.code.toByte(), png[1])
    }

    @Test
    fun gcodeToBitmapRejectsAGCodeFileThatIsGone() {
        val promise = JsPromise()
        // A nanoTime file name that no earlier run could have created, so reading it must fail and
        // reject with the exception.
        model.gcodeToBitmap(Arguments.createMap().apply { putString("text", "file:///gone/${System.nanoTime()}.gcode") }, promise)
        assertTrue(promise.error is Throwable)
    }

    /**
     * Polls up to 51 times, idling the main looper each round and sleeping 100 ms after each miss,
     * about 5 seconds in all. It returns without failing on timeout and leaves the assertion to
     * report it.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0..50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) break
            Thread.sleep(100)
        }
    }

    @Test
    fun engraveParamsOpenThePublishPageWithTheEngraveData() {
        // The 80 comes back as power "80%" and the 20 and 10 as fulfilSize "20*10".
        val bean = EngraveParamsBean("/x/a.png", 80, 30, 20, 10, "wood", "L1", "1K", "60")
        // Stored on the shared DeviceModel as well as posted on the bus, both before the looper
        // runs.
        coreApp().getAppViewModelProvider()[DeviceModel::class.java].engraveParamsBean = bean
        busPost(EngraveParamsBean::class, bean)
        shadowOf(Looper.getMainLooper()).idle()

        // The publish page is started from the application, so the intent is taken from the
        // application's shadow, not an activity's.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(RNPublishActivity::class.java.name, intent.component!!.className)
        assertEquals("file:///x/a.png", intent.getStringExtra("mainImage"))
        val data = intent.getBundleExtra("data")!!
        assertEquals("80%", data.getString("power"))
        assertEquals("20*10", data.getString("fulfilSize"))
        // Building the page from that same intent checks that the data bundle reaches the React
        // launch options of AddWeibo.
        val publish = Robolectric.buildActivity(RNPublishActivity::class.java, intent).setup().get()
        assertEquals("AddWeibo", publish.reactActivityDelegate.mainComponentName)
        assertEquals("80%", publish.reactActivityDelegate.startedLaunchOptions.getBundle("data")!!.getString("power"))
    }

    @Test
    fun httpPostResolvesTheResponseText() {
        // Port 0 lets the system choose a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/p") { ex ->
            val out = (ex.requestHeaders.getFirst("token") + " " + String(ex.requestBody.readBytes())).toByteArray()
            ex.sendResponseHeaders(200, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        server.start()
        val promise = JsPromise()
        model.httpPost("http://127.0.0.1:${server.address.port}/p",
            Arguments.createMap().apply { putString("token", "t1") },
            Arguments.createMap().apply { putString("a", "1") }, promise)
        // The answer is awaited by polling rather than a single idle, ending on either a value or
        // an error.
        idleUntil { promise.value != null || promise.error != null }
        server.stop(0)
        // The header map arrives as a request header and the body map as JSON text.
        assertEquals("t1 {\"a\":\"1\"}", promise.value)
    }

    @Test
    fun selectFileResolvesACopyOfThePickedFile() {
        // selectFile needs a live RNMainActivity to start the picker from.
        val activity = Robolectric.buildActivity(RNMainActivity::class.java).setup().get()
        val promise = JsPromise()
        model.selectFile(Arguments.createMap(), promise)
        shadowOf(Looper.getMainLooper()).idle()

        // The module is expected to have started a GET_CONTENT picker for a result from this
        // activity.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        val picked = File.createTempFile("pick", ".gcode").apply { writeText("G1 X1") }
        // Feeding a file URI back as the picker's result completes the request.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        shadowOf(Looper.getMainLooper()).idle()

        // The contents are compared, not the path, since the answer is a copy of the picked file.
        val path = (promise.value as String).removePrefix("file://")
        assertEquals("G1 X1", File(path).readText())
    }

    @Test
    fun testTurnsABase64ImageGrey() {
        // A 4 by 4 PNG filled with rgb(200,40,40), strongly red, so a grey result is easy to tell
        // apart.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 40, 40)) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val promise = JsPromise()
        model.test(Arguments.createMap().apply {
            putString("imageBase64", "data:image/png;base64," + android.util.Base64.encodeToString(png, android.util.Base64.NO_WRAP))
        }, promise)

        val out = android.util.Base64.decode((promise.value as ReadableMap).getString("base64")!!.substringAfter(","), android.util.Base64.DEFAULT)
        val pixel = BitmapFactory.decodeByteArray(out, 0, out.size).getPixel(1, 1)
        // Grey means red, green and blue nearly equal; a gap under 4 allows for rounding in the
        // conversion.
        assertTrue(Math.abs(Color.red(pixel) - Color.blue(pixel)) < 4 && Math.abs(Color.green(pixel) - Color.blue(pixel)) < 4)
    }

    @Test
    fun openPageWithAPathOpensTheEditorOfTheFile() {
        val activity = Robolectric.buildActivity(RNMainActivity::class.java).setup().get()
        val png = File.createTempFile("page", ".png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val gcode = File.createTempFile("page", ".gcode").apply { writeText("G21\nG1 X10 Y10\n") }
        // Each triple is page name, path and the class that should start; Gcode gets a file URL,
        // the bitmap pages a plain path.
        listOf(
            Triple("Gcode", "file://$gcode", "com.galtenix.l1.hiprint.main.ui.sizesetting.SizeSettingMainActivity"),
            Triple("bmpSize", png.absolutePath, "com.galtenix.l1.hiprint.main.ui.sizesetting.SizeSettingMainActivity"),
            Triple("bmpEdit", png.absolutePath, "com.galtenix.bmpedit.edit.BmpEditModeActivity"),
        ).forEach { (page, path, screen) ->
            model.openPage(Arguments.createMap().apply {
                putString("page", page)
                putString("path", path)
            })
            // nextStartedActivity removes the intent it returns, so the first non-null result is
            // kept here.
            var started: Intent? = null
            idleUntil { shadowOf(activity).nextStartedActivity.also { started = it } != null }
            // The page name is the failure message, so a failure names the entry that went wrong.
            assertEquals(page, screen, started?.component?.className)
        }
        // After the three openings SpUserInfo holds operate data type 3.
        assertEquals(3, SpUserInfo.getOperateDataType(activity))
    }

    @Test
    fun gcodeDownloadThatEndsAfterItsDialogWasCancelledOpensNothing() {
        val activity = Robolectric.buildActivity(RNMainActivity::class.java).setup().get()
        // The handler blocks on this latch, so the download cannot finish until the dialog has
        // been cancelled.
        val cancelled = CountDownLatch(1)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/late.gcode") { ex ->
            cancelled.await()
            val out = "G21\nG1 X10 Y10\n".toByteArray()
            ex.sendResponseHeaders(200, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/late.gcode"
        model.openPage(Arguments.createMap().apply { putString("page", "Gcode"); putString("path", url) })
        // The download shows a dialog, which is cancelled while the server is still held back.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().cancel()
        cancelled.countDown()

        // The URL turning up in fetchCacheMap shows the download finished after the cancel; only
        // then does the empty start list prove anything.
        idleUntil { coreApp().getAppViewModelProvider()[GCodeModel::class.java].fetchCacheMap.containsKey(url) }
        shadowOf(Looper.getMainLooper()).idle()
        server.stop(0)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun openPageOpensTheScreenOfEachPage() {
        val activity = Robolectric.buildActivity(RNMainActivity::class.java).setup().get()
        // Pages that need no path; each must start its screen after a single idle.
        mapOf(
            "version" to "com.galtenix.update.ui.VersionActivity",
            "bleScan" to "com.galtenix.ftbluetooth.scan.BlueScanMainActivity",
            "history" to "com.galtenix.l1.hiprint.main.ui.print.HistoryFileListDataActivity",
            "newHand" to "com.galtenix.homepage.ui.AppMainActivity",
            "setting" to "com.galtenix.devicesetting.ui.SettingActivity",
        ).forEach { (page, screen) ->
            model.openPage(Arguments.createMap().apply { putString("page", page) })
            shadowOf(Looper.getMainLooper()).idle()
            // The page name is the failure message, naming the page whose screen did not start.
            assertEquals(page, screen, shadowOf(activity).nextStartedActivity?.component?.className)
        }
    }
}
