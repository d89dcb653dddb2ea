/*
 * Downloads a calibration table for the stored device and sends it to that device over Bluetooth,
 * as a chain of LiveEventBus callbacks. A button press queries the calibration records. The first
 * record's table file is downloaded, parsed into points and packed into bytes. Each later step
 * starts only when a reply event arrives: an exit order tagged custom1, a file-transfer order
 * tagged "2B", the raw byte send, then a "1C" exit that triggers the factory-finish order. The
 * packed bytes stay in finalDataBean between these callbacks.
 */
package com.galtenix.devicesetting.ui

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.galtenix.api.calibration.RequestProduction
import com.galtenix.api.calibration.data.CalibrationQuery
import com.galtenix.api.calibration.data.CalibrationQueryData
import com.galtenix.api.calibration.data.CalibrationQueryRecords
import com.galtenix.api.update.RequestUpdate
import com.galtenix.api.update.data.DownloadFile
import com.galtenix.base.base.MainBaseActivity
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.ExitDataOrder
import com.galtenix.bluetooth.datas.FileTransmissionDataOrder
import com.galtenix.devicesetting.R
import com.galtenix.l1.common.dataconvert.ConvertDataUtil
import com.galtenix.l1.common.dataconvert.ConvertPointToBytes
import com.galtenix.l1.common.dataconvert.DataUtil
import com.galtenix.l1.common.datas.TransmissionDataProcess
import com.galtenix.l1.common.json.GsonUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.utils.AppStatus
import com.galtenix.l1.common.utils.DataNameUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity

class CalibrationActivity : MainBaseActivity() {
    companion object {
        /**
         * Tag sent with the first exit order, so that its ExitDataOrder reply can be matched below
         * to start the file transfer.
         */
        private const val custom1 = """10"""
        private const val custom2 = """11"""
        fun actionStart(context: Context) {
            context.startActivity<CalibrationActivity>()
        }
    }
    
    private var mCalibrationQueryData:CalibrationQueryData? = null
    /**
     * Payload built in the DownloadFile handler and read by the later transfer handlers; it is
     * empty until a table has been downloaded.
     */
    private var finalDataBean = byteArrayOf()
    /**
     * Points parsed from the downloaded JSON; the list is cleared on each download, so a repeated
     * download does not append to the old table.
     */
    private val resultTable = ArrayList<Point>()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calibration)
        
        findViewById<ImageView>(R.id.ui_bar_back2).setOnClickListener { finish() }
        findViewById<TextView>(R.id.ui_bar_title2).text = resources.getString(R.string.device_calibration_1)
        
        // Nothing is requested when offline; getNetWorkState shows a toast in that case.
        findViewById<Button>(R.id.mBtn).setOnClickListener {
            if (getNetWorkState()) {
                val mMap: HashMap<String, String> = hashMapOf()
                mMap["pageNo"] = "1"
                mMap["pageSize"] = "10"
                mMap["blueAddress"] = AppShareData.deviceAddress
                RequestProduction.requestCalibrationQueryData(mMap)
            }
        }
        
        mEventBus()
    }
    
    private fun mEventBus(){
        LiveEventBus.get("CalibrationQuery",CalibrationQuery::class.java).observe(this){
            myLog("CalibrationQuery:$it", "CalibrationActivity")
            // Codes other than "200" are ignored, so the chain stops without any feedback.
            when(it.code.toString()){
                "200"->{
                    mCalibrationQueryData = it.data
                    // Only the first record is used; an empty records list ends handling here.
                    val data = (it.data.records.firstOrNull() as CalibrationQueryRecords?) ?: return@observe
                    // The record's tableDataFile path goes to the download request, and the result
                    // arrives on the DownloadFile event.
                    val urlPath = data.tableDataFile
                    myLog("urlPath:$urlPath")
                    val mMap: HashMap<String, String> = hashMapOf()
                    RequestUpdate.requestDownloadFile(mMap,urlPath)
                }
            }
        }
        LiveEventBus.get("DownloadFile",DownloadFile::class.java).observe(this){
            myLog("文件下载回调 DownloadFile:$it", "CalibrationActivity")
            resultTable.clear()
            // The file is read as UTF-8 text and must be a JSON array of objects with integer "x"
            // and "y" fields; for example [{"x":3,"y":-2}] gives Point(3,-2).
            val result = it.fileData.readBytes().toString(Charsets.UTF_8)
            myLog("result:$result ", "CalibrationActivity")
            val jsonArray = GsonUtil.jsonToArray(result)
            val size = jsonArray.size()
            for (i in 0 until size) {
                val jsonObject = jsonArray.get(i)
                val x = jsonObject.asJsonObject.get("x")
                val y = jsonObject.asJsonObject.get("y")
                val point = Point(x.asInt,y.asInt)
                resultTable.add(point)
            }
            // The data name comes from a new DataNameUtil and is hex-decoded when packed.
            val mDataName = DataNameUtil().dataName
            finalDataBean = tableDataToByteArray(resultTable,mDataName)
            // The transfer does not start here; it waits for the ExitDataOrder reply that carries
            // custom1.
            BlueToothHelp.getOrder().exitOrder(custom1)
            myLog("resultTable.size:${resultTable.size}", "CalibrationActivity")
        }
        LiveEventBus.get("ExitDataOrder", ExitDataOrder::class.java).observe(this){
            val custom = it.custom
            when(custom){
                custom1->{
                    // 开始发送数据
                    if (finalDataBean.size != 0){
                        // The "2B" tag is matched in the FileTransmissionDataOrder handler, which
                        // then sends the bytes.
                        BlueToothHelp.getOrder().fileDataOrder(finalDataBean.size,"2B")
                    }else{
                        myLog("数据出错，数据为空")
                    }
                }
                "1C"->{
                    // Reached after the success branch below sends "1C"; it sends the finish order
                    // with the stored data name and tag "11".
                    myLog("dataName:${AppShareData.printDataName}")
                    BlueToothHelp.getOrder().settingFactoryOrderL2Finish(AppShareData.printDataName,"11")
                }
            }
        }
        LiveEventBus.get("FileTransmissionDataOrder", FileTransmissionDataOrder::class.java).observe(this){
            myLog("FileTransmissionDataOrder it:$it")
            // Replies with other tags or states are ignored.
            if (it.custom == "2B"){
                when(it.state){
                    "01"->{ // 传输开始
                        myLog("L2开始发送数据 ")
                        // A progress event is posted before the raw bytes go out.
                        val transmissionDataProcess = TransmissionDataProcess(2,0,0)
                        LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess").post(transmissionDataProcess)
                        BlueToothHelp.getBlueOperate().sendBytesData(finalDataBean)
                    }
                    "02"->{ // 传输完成 等待回调
                        // A rev of "01" counts as success; any other value sends the "1D" exit
                        // order instead.
                        when(it.rev){
                            "01"->{
                                myLogE("数据传输成功")
                                // The pause runs on a worker thread so the UI is not blocked, and
                                // the order is sent on the UI thread after 1.5 s.
                                thread {
                                    Thread.sleep(1500)
                                    runOnUiThread {
                                        BlueToothHelp.getOrder().exitOrder("1C")
                                    }
                                }
                            }
                            else ->{
                                myLogE("数据传输失败","BlueServiceL2")
                                BlueToothHelp.getOrder().exitOrder("1D")
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }
    
    /**
     * Builds the payload by appending, in this order, the global calibration field from
     * intToByte(0,5), the data name decoded from hex, the reserved field from intToByte(0,55) and
     * the point table from pointList2Bytes.
     */
    private fun tableDataToByteArray(tableFinal: ArrayList<Point>, dataName: String):ByteArray{
        // Starts from an empty array so that every part is added with the same byteMerger call.
        val result = byteArrayOf()
        /*
        * 全局校准参数
        */
        val globalStart = ConvertDataUtil.intToByte(0,5)
        /*
        * 预留字段
        */
        val retain = ConvertDataUtil.intToByte(0,55)
        val txDataName = DataUtil.hexToByteArray(dataName)
        var resultMerger = ConvertDataUtil.byteMerger(result, globalStart)
        resultMerger = ConvertDataUtil.byteMerger(resultMerger, txDataName)
        resultMerger = ConvertDataUtil.byteMerger(resultMerger, retain)
        val tableBean = ConvertPointToBytes.pointList2Bytes(tableFinal)
        resultMerger = ConvertDataUtil.byteMerger(resultMerger, tableBean)
        return resultMerger
    }
    

    /**
     * Returns whether the device is online and shows the no-network toast when it is not.
     */
    private fun getNetWorkState(): Boolean {
        return if (AppStatus.getInstance(this).isOnline) {
            true
        } else {
            myToast(getString(R.string.ui_no_net_work))
            false
        }
    }
}
