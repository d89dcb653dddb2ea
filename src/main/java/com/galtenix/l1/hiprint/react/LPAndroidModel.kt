/*
 * Exposes native operations to React Native JavaScript as the module "OperateModule": greyscale
 * image conversion, page navigation, permission checks, G-code rendering, data caching, log
 * forwarding, analytics events and HTTP posts. initialize subscribes to LiveEventBus channels for
 * Bluetooth connection state and ReactEvent objects, and to EngraveParamsBean posts. Those
 * arrivals become JavaScript device events or activity launches. Methods that return values settle
 * a Promise, often through a callback object that holds the promise. OpenPageFileDialog,
 * OpenPageBitmapDialog and GCodeToBitmapCallback also receive this module, so helpers such as
 * _getBitmapFromPath and _resultGCodeBitmap can finish those flows. Most entry points use the
 * current activity and fall back to the application context when none is in front.
 */
package com.galtenix.l1.hiprint.react

import android.Manifest
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Base64
import androidx.activity.result.ActivityResultCaller
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.angcyo.core.coreApp
import com.angcyo.core.component.ComplianceCheck
import com.angcyo.http.post2Body
import com.angcyo.http.rx.doMain
import com.angcyo.http.rx.observe
import com.angcyo.library.L
import com.angcyo.library._screenHeight
import com.angcyo.library._screenWidth
import com.angcyo.library.app
import com.angcyo.library.component.lastContext
import com.angcyo.library.ex.createPaint
import com.angcyo.library.ex.havePermission
import com.angcyo.library.ex.checkPermissions
import com.angcyo.library.ex.toBase64Data
import com.angcyo.library.ex.toBitmap
import com.angcyo.library.ex.toColor
import com.angcyo.library.ex.toMarketDetails
import com.angcyo.library.getAppString
import com.angcyo.library.toast
import com.angcyo.library.utils.storage.SD
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.galtenix.base.component.bluetooth.impl.BluetoothImpl
import com.galtenix.base.component.creation.impl.CreationImpl
import com.galtenix.base.component.devicesetting.impl.DeviceSettingImpl
import com.galtenix.base.component.ftnative.impl.NativeImpl
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.component.homepage.impl.HomePageImpl
import com.galtenix.base.component.update.impl.UpdateImpl
import com.galtenix.base.react.ReactEvent
import com.galtenix.base.react.postReactEvent
import com.galtenix.bluetooth.constants.BlueConnectStateConstant
import com.galtenix.bluetooth.datas.BlueConnectStateBeen
import com.galtenix.core.busObserve
import com.galtenix.core.toGCodePathDrawable
import com.galtenix.core.bean.EngraveParamsBean
import com.galtenix.core.model.AppModel
import com.galtenix.core.model.GCodeModel
import com.galtenix.l1.common.bitmap.BitmapHelper
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.hiprint.main.ui.print.HistoryFileListDataActivity
import com.galtenix.network.okhttp.interceptor.postHttpLog
import com.galtenix.network.okhttp.interceptor.postLog
import com.galtenix.umeng.umengEventValue
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.HashMap

/**
 * Built with the React application context, which the base class exposes as
 * reactApplicationContext for every emit and activity lookup below.
 */
class LPAndroidModel(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    val handle: Handler = Handler(Looper.getMainLooper())

    override fun getName(): String {
        // JavaScript reaches this module as NativeModules.OperateModule, so renaming this string
        // breaks every JS caller.
        return "OperateModule"
    }

    override fun getConstants(): MutableMap<String, Any>? {
        return super.getConstants()
    }

    override fun initialize() {
        super.initialize()
        // observeForever is bound to no lifecycle owner, so this observer receives states whatever
        // the activity state is.
        LiveEventBus.get("BlueConnectStateBeen", BlueConnectStateBeen::class.java).observeForever {
            // Only two states act. A disconnect emits recDeviceInfo with deviceState 0 to JS. A
            // successful connection reports a connect_device analytics event built from the state
            // bean. Other states and null posts are ignored.
            if (it?.state == BlueConnectStateConstant.CONNECT_STATE_DISCONNECT) {
                postReactEvent("recDeviceInfo", mapOf("deviceState" to 0,))  //通知断开
            } else if (it?.state == BlueConnectStateConstant.CONNECT_STATE_SUCCESS) {
                val been = it
                umengEventValue("connect_device", BleConnectEventValues(been))
            }
        }
        // Each non-null ReactEvent posted on the bus is forwarded to JS through the ReactEvent
        // overload of sendReactEvent.
        LiveEventBus.get("ReactEvent", ReactEvent::class.java).observeForever {
            it?.let {
                this.sendReactEvent(it)
            }
        }
        // Each non-null EngraveParamsBean post opens RNPublishActivity with EngraveBundleAction.
        // The bean itself is not passed here, and the current activity is preferred over the
        // application as the launch context.
        EngraveParamsBean::class.busObserve {
            it?.let {
                val context =
                        reactApplicationContext?.currentActivity ?: com.angcyo.library.app()
                RNComponentActivity.start(context, RNPublishActivity::class.java, EngraveBundleAction)
            }
        }
        doMain(ObserveDeviceAction)
    }

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
    }

    override fun invalidate() {
        super.invalidate()
    }

    @ReactMethod
    fun test(data: ReadableMap, promise: Promise) {
        try {
            val imageUrl = data.getString("imageUrl")
            val base64 = data.getString("imageBase64")
            if (!imageUrl.isNullOrEmpty()) {
                val imageUri = Uri.parse(data.getString("imageUrl"))
                // This callback runs later on the UI thread, outside the surrounding try, so an
                // exception thrown inside it does not reach the reject below; a failed fetch
                // rejects here.
                _getImage(imageUri, null) {
                    val bitmap = NativeImpl.cppBmpToGrey(it ?: return@_getImage promise.reject("500", "image load failed"))
                    val response = Arguments.createMap()
                    // bitmapTopBytes recycles the grey bitmap after compressing it, so it must not
                    // be touched afterwards.
                    val base64 = "data:image/png;base64," + bytesToString(bitmapTopBytes(bitmap!!))
                    response.putString("base64", base64)
                    promise.resolve(response)
                }
            } else if (!base64.isNullOrEmpty()) {
                // A "data:...;base64," prefix is dropped before decoding.
                val bytes = Base64.decode(base64.substringAfter(","), Base64.DEFAULT)
                // This branch runs synchronously, so any exception from decoding, the grey
                // conversion or bitmap!! reaches the catch below and rejects with code 500.
                val bitmap = NativeImpl.cppBmpToGrey(bytesToBitmap(bytes))
                val response = Arguments.createMap()
                val base64 = "data:image/png;base64," + bytesToString(bitmapTopBytes(bitmap!!))
                response.putString("base64", base64)
                promise.resolve(response)
            }
        } catch (e: Exception) {
            promise.reject("500", e)
        }
    }

    /**
     * Fetches and decodes imageUri through Fresco's image pipeline, optionally downscaled by
     * resizeOptions, and hands the result to imageCallback via ImageDataSubscriber. Subscribing
     * with UiThreadImmediateExecutorService runs the subscriber callbacks on the UI thread.
     */
    private fun _getImage(imageUri: Uri, resizeOptions: ResizeOptions? = null, imageCallback: (Bitmap?) -> Unit) {
        val bitmapSubscriber = ImageDataSubscriber(imageCallback)
        val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(imageUri)
        // With null resizeOptions the builder is built unchanged, so the image decodes without a
        // resize hint.
        val imageRequest = (resizeOptions?.let { imageRequestBuilder.setResizeOptions(it) } ?: imageRequestBuilder).build()
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null)
        dataSource.subscribe(bitmapSubscriber, UiThreadImmediateExecutorService.getInstance());
    }

    private fun getBase64StringFromFile(absoluteFilePath: String): String? {
        var inputStream: InputStream
        try {
            inputStream = FileInputStream(File(absoluteFilePath))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }
        val buffer = ByteArray(8192)
        var bytesRead: Int
        val output = ByteArrayOutputStream()
        try {
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                output.write(buffer, 0, bytesRead)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        inputStream.close()
        val bytes = output.toByteArray()
        return if (absoluteFilePath.lowercase().endsWith("png")) "data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP) else "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    private fun bytesToString(byte:ByteArray): String {
        return Base64.encodeToString(byte, Base64.NO_WRAP)
    }

    private fun bitmapTopBytes(bitmap: Bitmap): ByteArray{
        val baos= ByteArrayOutputStream()
        // PNG, the format both callers name in their data URI prefix.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        // Recycling frees the pixel memory at once and leaves the caller's Bitmap unusable, so
        // pass only bitmaps that nothing else still needs.
        bitmap.recycle()
        return baos.toByteArray()
    }

    private fun bytesToBitmap(byte:ByteArray):Bitmap{
        return  BitmapFactory.decodeByteArray(byte, 0, byte.size)
    }

    /**
     * The three overloads share one path through RCTDeviceEventEmitter. This one takes a ready
     * map, the next runs a builder lambda on a fresh map, and the ReactEvent one uses eventName as
     * the name and lets ReactEventWriter fill the map.
     */
    fun sendReactEvent(eventName: String, params: WritableMap, reactContext: ReactContext = reactApplicationContext) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(eventName, params)
    }

    fun sendReactEvent(eventName: String, reactContext: ReactContext = reactApplicationContext, action: WritableMap.() -> Unit) {
        val jsModule = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        val map = Arguments.createMap()
        map.action()
        jsModule.emit(eventName, map)
    }

    fun sendReactEvent(reactEvent: ReactEvent, reactContext: ReactContext = reactApplicationContext) {
        sendReactEvent(reactEvent.eventName, reactContext, ReactEventWriter(reactEvent))
    }

    /**检查权限, 回调只有 1 次调用*/
    fun checkPermission(context: Context, permissions: Array<out String>, block: (granted: Boolean) -> Unit) {
        // Permissions already held short-circuit to block(true). Otherwise block gets the Boolean
        // that checkPermissions returns, so in both branches block runs synchronously and once.
        when {
            context.havePermission(permissions.toList()) -> block(true)
            else -> block(context.checkPermissions(*permissions))
        }
    }

    @ReactMethod
    fun complianceAgree(){
        // Passes ComplianceAgreeAction to ComplianceCheck.check, and nothing is returned to JS.
        ComplianceCheck.check(ComplianceAgreeAction)
    }

    /**
     * NativeEventEmitter on the JS side calls these two methods. They need no bookkeeping because
     * events go out through the global device emitter.
     */
    @ReactMethod
    fun addListener(eventName: String) {
        // Keep: Required for RN built in Event Emitter Calls.

    }

    @ReactMethod
    fun removeListeners(count: Int) {
        // Keep: Required for RN built in Event Emitter Calls.
    }

    @ReactMethod
    fun finishCurrentActivity(){
        // Does nothing when no activity is in front.
        reactApplicationContext?.currentActivity?.finish()
    }

    @ReactMethod
    fun showBleConnection() {
        // Same launch as openPage with page "bleScan".
        BluetoothImpl.startBlueScanActByFlag(reactApplicationContext)
    }

    @ReactMethod
    fun openPage(map: ReadableMap) {
        L.i("openPage-map:$map")
        val page = map.getString("page")
        // Page arguments come from map.data, or from the map itself when data is absent. An
        // unknown or null page matches no branch and does nothing.
        val data = map.getMap("data") ?: map
        when (page) {
            "version" -> {
                val context =
                        reactApplicationContext?.currentActivity ?: com.angcyo.library.app()
                UpdateImpl.startUpdateDeviceAct(context)
            }
            "bleScan" -> {
                BluetoothImpl.startBlueScanActByFlag(reactApplicationContext)
            }
            "history"  -> {
                val context =
                        reactApplicationContext?.currentActivity ?: com.angcyo.library.app()
                HistoryFileListDataActivity.actionStart(context)
            }
            "newHand" -> {
                val context =
                        reactApplicationContext?.currentActivity ?: com.angcyo.library.app()
                // Both GuideUtil calls run before the home page activity is started.
                GuideUtil.guideViewStart();
                GuideUtil.openGuideView();
                HomePageImpl.startHomePageMainAct(context);
            }
            "setting" -> {
                val context =
                        reactApplicationContext?.currentActivity ?: com.angcyo.library.app()
                DeviceSettingImpl.startSettingAct(context);
            }
            "creation" -> {
                val context =
                    reactApplicationContext?.currentActivity ?: com.angcyo.library.app()
                umengEventValue("create")
                CreationImpl.startCreationMainAct(context);
            }
            "Gcode" -> {
                val context =
                        reactApplicationContext?.currentActivity ?: com.angcyo.library.app()
                // "Gcode" needs data.path, and an empty path only shows a toast. A context that is
                // not an ActivityResultCaller, such as the application fallback, silently does
                // nothing.
                data.getString("path").let {
                    if(it.isNullOrEmpty()){
                        toast("gcode path is empty!")
                    }else if(context is ActivityResultCaller){
                        umengEventValue("canvas_image_gcode")
                        doMain(OpenPageGCodeDialog(context, it))
                    }
                }
            }
            "bmpEdit" -> {
                // Unlike the pages above, "bmpEdit" and "bmpSize" have no application fallback, so
                // with no current activity the request is dropped. Both pass data and this module
                // to their dialog action.
                val context =
                        reactApplicationContext?.currentActivity
                if (context != null) {
                    doMain(OpenPageFileDialog(context, data, this))
                }
            }
            "bmpSize" -> {
                val context =
                        reactApplicationContext?.currentActivity
                if (context != null) {
                    doMain(OpenPageBitmapDialog(context, data, this))
                }
            }
        }
    }

    fun _getBitmapFromPath(path: String?, action: (Bitmap?) -> Unit) {
        // Paths whose scheme starts with "http" (covering https) load through Fresco. Anything
        // else is treated as a local file path. A null or empty path or a missing file never calls
        // action; a failed fetch calls it with null.
        if (path?.isNotEmpty() == true) {
            Uri.parse(path)?.let { uri ->
                if (uri?.scheme?.startsWith("http") == true) {
                    // BitmapCallback wraps action for the Fresco path, so URL results arrive later
                    // on the UI thread.
                    _getImage(uri, null, BitmapCallback(action))
                } else {
                    uri?.path?.let { path ->
                        if (path.isNotEmpty()) {
                            val file = File(path)
                            if(file.exists()){
                                // Local files are decoded synchronously on the caller's thread, so
                                // action runs before this method returns.
                                action(BitmapHelper.loadBitmap(file.absolutePath, true))
                            }
                        }
                    }
                }
            }
        }
    }

    fun _getBitmapFileFromPath(path: String?, action: (File?) -> Unit) {
        // Same loading rules as _getBitmapFromPath. action is wrapped in BitmapToFileCallback,
        // which receives the loaded Bitmap.
        _getBitmapFromPath(path, BitmapToFileCallback(action))
    }

    @ReactMethod
    fun postData(map: ReadableMap) {
        L.i("postData:$map")
        val type = map.getString("type")
        if (!type.isNullOrEmpty()) {
            val data = map.getMap("data")
            // The ViewModelStoreOwner is the application from coreApp(), not an activity, so the
            // same AppModel instance outlives activity changes. The cast throws if coreApp() does
            // not implement that interface.
            ViewModelProvider(
                    coreApp() as ViewModelStoreOwner,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)
            ).get(AppModel::class.java).cacheData(type, data?.toHashMap())
        }
    }

    @ReactMethod
    fun fetchData(promise: Promise) {
        val map = Arguments.createMap().apply {
            putInt("screenWidth", com.angcyo.library._screenWidth)
            putInt("screenHeight", com.angcyo.library._screenHeight)
        }
        promise.resolve(map)
        L.i("fetchData:$map")
    }

    @ReactMethod
    fun gcodeToBitmap(map: ReadableMap, promise: Promise) {
        val gcode = map.getString("text")
        val color = map.getString("color") ?: "#000000"
        val bgColor = map.getString("bgColor") ?: "#FFFFFF"
        ViewModelProvider(
                coreApp() as ViewModelStoreOwner,
                ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)
        ).get(GCodeModel::class.java).fetchGCode(gcode, GCodeToBitmapCallback(promise, this, color, bgColor))
    }

    @ReactMethod
    fun selectFile(map: ReadableMap, promise: Promise) {
        val activity = reactApplicationContext?.currentActivity
        if (activity != null && activity is FragmentActivity) {
            doMain(SelectFileAction(activity, promise))
        }
    }

    /**
     * Builds a path drawable from the G-code text with a paint in color, draws it onto a bitmap
     * over bgColor and resolves its base64 data. A null text, drawable or bitmap rejects with code
     * 500.
     */
    fun _resultGCodeBitmap(text: String?, color: String, bgColor: String, promise: Promise) {
        val drawable: Drawable? = reactApplicationContext.let { context ->
            if (context != null && text != null) {
                text.toGCodePathDrawable(
                        createPaint(color.toColor())
                )
            } else null
        }
        val bitmap: Bitmap? = drawable?.toBitmap(bgColor = bgColor.toColor())
        bitmap?.let {
            promise.resolve(bitmap.toBase64Data())
        } ?: promise.reject("500", "转换失败")
    }

    //批量替换权限
    private fun replaceSdPermissions(permissionList: List<Any>): List<String> =
        if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // If WRITE_EXTERNAL_STORAGE appears anywhere, the whole list is replaced by
            // SD.mediaPermissions(). For example, [CAMERA, WRITE_EXTERNAL_STORAGE] becomes only
            // the media set.
            SD.mediaPermissions()
        } else {
            // Otherwise each entry is converted with toString and kept in order.
            permissionList.map { it.toString() }
        }

    /**检查权限*/
    @ReactMethod
    fun requestPermissions(array: ReadableArray, promise: Promise) {
        // lastContext stands in when no activity is in front.
        val context = reactApplicationContext?.currentActivity ?: lastContext
        val permissionList = array.toArrayList()
        val realPermissionList = replaceSdPermissions(permissionList)
        when {
            // An empty list resolves true without checking. Otherwise RequestPermissionsCallback
            // receives the single Boolean that checkPermission delivers.
            realPermissionList.isEmpty() -> promise.resolve(true)
            else -> checkPermission(context, realPermissionList.toTypedArray(), RequestPermissionsCallback(promise))
        }
    }

    /**检查权限. 同步方法*/
    @ReactMethod
    fun havePermissions(array: ReadableArray, promise: Promise) {
        val context = reactApplicationContext?.currentActivity ?: lastContext
        val permissionList = array.toArrayList()
        // Same storage replacement as requestPermissions, but this only checks current grants and
        // never prompts.
        val realPermissionList = replaceSdPermissions(permissionList)
        when {
            realPermissionList.isEmpty() -> promise.resolve(true)
            else -> promise.resolve(context.havePermission(realPermissionList))
        }
    }

    /**添加日志到系统*/
    @ReactMethod
    fun appendLog(map: ReadableMap) {
        // An empty or null log is dropped. A uuid goes on its own line first, so uuid "a1" with
        // log "x" sends "a1\nx". Type "http" goes to postHttpLog, and every other type, null
        // included, goes to postLog.
        var log = map.getString("log")
        if(log.isNullOrEmpty()) return
        val type = map.getString("type")
        val uuid = map.getString("uuid")
        if(!uuid.isNullOrEmpty()) {
            log = "$uuid\n$log"
        }
        if(type == "http"){
            com.galtenix.network.okhttp.interceptor.postHttpLog(log)
        }else{
            com.galtenix.network.okhttp.interceptor.postLog(log)
        }
    }

    /** 友盟事件上报*/
    @ReactMethod
    fun umengEvent(map: ReadableMap) {
        val name = map.getString("name")
        if (name.isNullOrEmpty()) return

        // Only the three timing keys are copied, each when present, and other keys in map are
        // ignored. With none present the event is reported without a value map.
        val value: HashMap<String, String> = HashMap()
        map.getString("key_start_time")?.apply {
            value["key_start_time"] = this
        }
        map.getString("key_finish_time")?.apply {
            value["key_finish_time"] = this
        }
        map.getString("key_duration")?.apply {
            value["key_duration"] = this
        }

        if (value.isEmpty()) {
            umengEventValue(name)
        } else {
            umengEventValue(name, value)
        }
    }

    @ReactMethod
    fun isPro(promise: Promise){
        // Resolves false unconditionally.
        promise.resolve(false)
    }

    @ReactMethod
    fun formatDeviceName(name: String?, promise: Promise){
        promise.resolve(name)
    }

    @ReactMethod
    fun androidSdkInt(promise: Promise){
        promise.resolve(android.os.Build.VERSION.SDK_INT)
    }

    @ReactMethod
    fun isFreeOfCreation(promise: Promise){
        // Reads the app string named isFreeOfCreation, and only the exact text "true" resolves
        // true.
        promise.resolve(getAppString("isFreeOfCreation") == "true")
    }

    @ReactMethod
    fun httpPost(url: String, headers: ReadableMap?, params: ReadableMap?, promise: Promise){
        LogUtil.i("httpPost url:$url --params:$params ")
        // HttpPostConfigAction carries url, headers and params into post2Body, and
        // HttpPostResultCallback settles the promise from the observed result.
        post2Body(HttpPostConfigAction(url, headers, params)).observe(HttpPostResultCallback(promise))
    }

    @ReactMethod
    fun playVideo(params: ReadableMap?, promise: Promise){
        // params is ignored and the promise resolves false.
        promise.resolve(false)
    }

    @ReactMethod
    fun toMarketDetails(promise: Promise){
        // Resolves true once toMarketDetails returns without throwing, and any exception rejects
        // the promise.
        try {
            lastContext.toMarketDetails()
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject(e)
        }
    }
}
