/*
 * Lists print-history entries that the connected device reports. It asks the device over Bluetooth
 * for its file list and matches each returned name to a stored database record. delayToSendOrder
 * schedules that request 300 ms later on the ViewModel's timer. The reply arrives as a
 * CheckFileListOrder event, which rebuilds viewModel.mData2List, sorts it newest first and hands
 * it to the adapter. Tapping an item either opens SizeSettingMainActivity with that record, after
 * checking that any axis or module the file needs is enabled, or asks to delete the record and its
 * file. Startup, pull-to-refresh and a successful delete each send the request again.
 */
package com.galtenix.l1.hiprint.main.ui.print

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.base.component.devicesetting.impl.DeviceSettingImpl
import com.galtenix.base.datas.PrintHistoryData2
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.CheckFileListOrder
import com.galtenix.db.app.DbHelper
import com.galtenix.l1.common.json.GsonUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.utils.DeleteFileUtil
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.models.HistoryActViewModel
import com.galtenix.l1.hiprint.main.ui.adapters.HistoryMainActivityAdapter
import com.galtenix.l1.hiprint.main.ui.sizesetting.SizeSettingMainActivity
import com.galtenix.l1.hiprint.utils.LogUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.TimerTask

class HistoryFileListDataActivity : FullscreenActivity() {

    //UI
    private var tvNoData: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null

    private var v2Title: TextView? = null
    private var v2Back: ImageView? = null
    /**
     * Created lazily on first use, which happens after onCreate. The list and timer it holds
     * belong to the ViewModel, so they outlive a recreation of this activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(HistoryActViewModel::class.java)
    }

    /**
     * String, tag: 按钮的类型：short，重画；其他：删除
     * Int, position: 位置
     */
    private val mAdapter = HistoryMainActivityAdapter(itemClick = { position, tag ->
        if (tag == "short") {
            //点击后载入预览页面
            val mData = viewModel.mData2List[position]
            //直接更新数据
            AppShareData.selectResolvingPower = mData.selectResolvingPower

            // The tapped record goes in as the seventh argument, and this one object is what every
            // branch below passes to SizeSettingMainActivity. The resolving power above is written
            // into AppShareData before any check runs, so it is updated even when a check blocks
            // opening.
            val data =
                SettingDataFormOther(
                    4,
                    null,
                    null,
                    null,
                    null,
                    null,
                    mData,
                    false
                )

            // When blueModule is 1, the file-type and flag checks are all skipped and the record
            // opens directly.
            if (BlueToothHelp.getBlueOperate().blueModule == 1) {

                SizeSettingMainActivity.actionStart(this, data)

                return@HistoryMainActivityAdapter
            } else {

                // fileType is stored as text and must parse as an integer. A value of 1 takes the
                // scanned-file path with its flag checks; any other value is handled as G-code and
                // opens without checks.
                val parseInt = mData.fileType.toInt()
                if (parseInt == 1) {
                    //扫描文件
                    if (mData.zFlag) {
                        // Only the first set flag is checked, in the order z, r, s. For example, a
                        // record with both zFlag and rFlag set returns after the z check and never
                        // reaches the rFlag test. zFlagIsOpen shows its own dialog when the axis
                        // is off.
                        if (zFlagIsOpen()) {
                            SizeSettingMainActivity.actionStart(this, data)
                        } else {
                            myLog("第三轴还没连接，需要先连接")
                        }

                        return@HistoryMainActivityAdapter
                    }
                    // A null rFlag counts as 0, so records without the field skip this check. When
                    // the module is off, rFlagIsOpen shows the dialog and returns false, so
                    // nothing opens.
                    if ((mData.rFlag ?: 0) == 1) {
                        if (rFlagIsOpen()) {
                            SizeSettingMainActivity.actionStart(this, data)
                        }
                        //没有打开，对话框提示一下
                        return@HistoryMainActivityAdapter
                    }
                    // Same rule for sFlag: a null counts as 0, and a switched-off module only
                    // shows the dialog.
                    if ((mData.sFlag ?: 0) == 1) {
                        if (sFlagIsOpen()) {
                            SizeSettingMainActivity.actionStart(this, data)
                        }
                        //没有打开，对话框提示一下
                        return@HistoryMainActivityAdapter
                    }

                    // Reached only by scanned files that have none of the three flags set.
                    SizeSettingMainActivity.actionStart(this, data)
                } else {
                    //G-code
                    val data2 = GsonUtil.anyToJson(data)
                    // The JSON is built for the log only; data, not data2, is what gets passed on.
                    myLog("Gcode History data:$data2", "GcodeData")

                    SizeSettingMainActivity.actionStart(this, data)
                }
            }

        } else {
            //点击后弹框确认删除
            val mPrintHistoryData2 = viewModel.mData2List[position]
            // The record's file path is passed to alertEdit as its fileName parameter. Nothing is
            // removed until the user confirms.
            val filePath = mPrintHistoryData2.filePath
            val id = mPrintHistoryData2.id

            LogUtil.i(TAG, "删除的数据存储路径：filePath:${filePath} id:${id}")
            alertEdit(filePath, id)
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v2_history_act)

        tvNoData = findViewById(R.id.tv_no_data)
        recyclerView = findViewById(R.id.recyclerView)
        refreshLayout = findViewById(R.id.refreshLayout)
        v2Title = findViewById(R.id.v2_title)
        v2Back = findViewById(R.id.v2_back)

        // initView runs after the findViewById calls because it configures those views. The
        // adapter is attached before the first request goes out.
        initView()
        //延迟发送文件列表请求
        delayToSendOrder()

        // Bound with observe rather than observeSticky, so only replies posted while this
        // activity's lifecycle is active are handled.
        LiveEventBus
            .get("CheckFileListOrder", CheckFileListOrder::class.java)
            .observe(this) {
                // "10" is the same code that delayToSendOrder sends, so replies tagged with any
                // other code are only logged.
                if (it.custom == "10") {
                    // Clearing first makes each reply rebuild the list from scratch, so repeated
                    // refreshes never duplicate entries.
                    viewModel.mData2List.clear()
                    for (i in it.nameList.indices) {
                        val s: String = it.nameList[i]

                        // Names that have no matching database record are skipped, so the list can
                        // be shorter than nameList. Inside run, unqualified names refer to the
                        // database record, which is why the activity's getString needs
                        // this@HistoryFileListDataActivity.
                        DbHelper.printHistoryDataHelper.findByDataName(s)?.run {
                            val mPrintHistoryData2 = PrintHistoryData2()
                            mPrintHistoryData2.fileName = fileName
                            mPrintHistoryData2.filePath = filePath
                            mPrintHistoryData2.startX = startX.toFloat()
                            mPrintHistoryData2.startY = startY.toFloat()
                            mPrintHistoryData2.resolvingPower = resolvingPower
                            mPrintHistoryData2.selectResolvingPower = selectResolvingPower
                            mPrintHistoryData2.zFlag = zFlag  //扫描文件
                            // dataSizeShort is shown as the width and dataSizeLong as the height.
                            // For example, 50 and 30 give "<width label> 50 mm <height label> 30
                            // mm".
                            mPrintHistoryData2.fileSize =
                                this@HistoryFileListDataActivity.getString(com.galtenix.l1.hiprint.R.string.print_data_width) + " " + dataSizeShort.toString() + " mm " + this@HistoryFileListDataActivity.getString(
                                    com.galtenix.l1.hiprint.R.string.print_data_height
                                ) + " " + dataSizeLong.toString() + " mm"

                            mPrintHistoryData2.gCodeFilePath = gCodeFilePath
                            mPrintHistoryData2.id = id
                            mPrintHistoryData2.printTime = printTime  //时长
                            mPrintHistoryData2.dataName = dataName //文件名
                            mPrintHistoryData2.fileType = fileType
                            mPrintHistoryData2.createData = createDate  //时间存储
                            mPrintHistoryData2.material = material  //材料
                            mPrintHistoryData2.dataSize = bitmapSize
                            mPrintHistoryData2.power = power
                            mPrintHistoryData2.depth = depth
                            mPrintHistoryData2.dataType = dataType
                            mPrintHistoryData2.deviceVersion = deviceVersion
                            mPrintHistoryData2.rFlag = rFlag
                            mPrintHistoryData2.sFlag = sFlag

                            viewModel.mData2List.add(mPrintHistoryData2)

                        }
                    }

                    myLog("viewModel.mData2List:${viewModel.mData2List.size}")
                    // When the reply is empty or nothing matched, the list is hidden and the
                    // empty-state text shown; setData is not called in that case.
                    if (viewModel.mData2List.isEmpty()) {
                        tvNoData?.visibility = View.VISIBLE
                        refreshLayout?.visibility = View.GONE
                    } else {
                        tvNoData?.visibility = View.GONE
                        refreshLayout?.visibility = View.VISIBLE
                        // The list is sorted in place before setData, so a position the adapter
                        // reports on click indexes the same sorted viewModel.mData2List.
                        bubbleSort01(viewModel.mData2List)
                        mAdapter.setData(viewModel.mData2List)
                    }
                    // Clears the refresh indicator in both the empty and the filled case.
                    refreshLayout?.isRefreshing = false
                } else {
                    LogUtil.e(TAG, "不是本界面指令")
                }


            }

    }

    /**
     * Sets the title, the back button, a vertical list bound to mAdapter, and pull-to-refresh,
     * which sends the request again.
     */
    private fun initView() {
        v2Title?.text = getString(R.string.ui_slip_menu_history)
        //返回按钮
        v2Back?.setOnClickListener {
            this.finish()
        }
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView?.layoutManager = mLayoutManager

        recyclerView?.adapter = mAdapter

        refreshLayout?.run {
            setOnRefreshListener {
                // The spinner shows at once. delayToSendOrder turns it off when it sends the
                // request 300 ms later, before the reply arrives, and the reply handler clears it
                // again.
                refreshLayout?.isRefreshing = true
                delayToSendOrder()
            }
        }

    }

    /**
     * The database row is deleted first, whatever happens next. Then the file is deleted, and only
     * a successful file delete sends the list request again.
     */
    private fun alertEdit(fileName: String, id: Long) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.ui_file_delete))
            .setMessage(getString(R.string.ui_file_delete_tips))
            .setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->

                DbHelper.printHistoryDataHelper.deleteById(id)
                val resultIsDeleteSuccess = DeleteFileUtil.deleteHistoryFile(fileName)

                //文件删除失败时不刷新列表，但数据库记录已删除
                if (resultIsDeleteSuccess) {
                    delayToSendOrder()
                }
            }
            .setNegativeButton(getString(R.string.ui_cancel), null)
            .show()
    }

    //第三轴未打开时提示去设置页面
    private fun zFlagIsOpen(): Boolean {
        // Reads the shared setting: 0 means off, and any other value counts as on.
        val mZFlag = AppShareData.zFlag

        myLog("第三轴是否打开-->zFlag:$mZFlag")

        // When the axis is off, this shows a dialog whose confirm button opens device settings,
        // then returns false without waiting for the user's choice. The caller therefore never
        // opens the record in this call.
        if (mZFlag == 0) {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setTitle(getString(R.string.zflag_close_tips_title))
            alertDialogBuilder.setMessage(getString(R.string.zflag_close_tips_content))
            alertDialogBuilder.setPositiveButton(
                getString(R.string.ui_confirm),
                DialogInterface.OnClickListener { _, _ ->
                    //去到设备设置页面
                    DeviceSettingImpl.startSettingAct(this)
                })

            alertDialogBuilder.setNegativeButton(
                getString(R.string.ui_cancel),
                DialogInterface.OnClickListener { arg0, arg1 ->
                    //do nothing
                })
            alertDialogBuilder.show()

            return false
        }
        return true
    }

    /**
     * Same pattern as zFlagIsOpen, with its own texts, reading AppShareData.rFlag and writing no
     * log.
     */
    private fun rFlagIsOpen(): Boolean {
        if (AppShareData.rFlag == 0) {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setTitle(getString(R.string.history_rflag_tip_title))
            alertDialogBuilder.setMessage(getString(R.string.history_rflag_tip_content))
            alertDialogBuilder.setPositiveButton(
                getString(R.string.ui_confirm),
                DialogInterface.OnClickListener { _, _ ->
                    //去到设备设置页面
                    DeviceSettingImpl.startSettingAct(this)
                })

            alertDialogBuilder.setNegativeButton(
                getString(R.string.ui_cancel),
                DialogInterface.OnClickListener { arg0, arg1 ->
                    //do nothing
                })
            alertDialogBuilder.show()

            return false
        } else {
            return true
        }
    }

    /**
     * Same pattern again, reading AppShareData.sFlag.
     */
    private fun sFlagIsOpen(): Boolean {
        if (AppShareData.sFlag == 0) {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setTitle(getString(R.string.history_sflag_tip_title))
            alertDialogBuilder.setMessage(getString(R.string.history_sflag_tip_content))
            alertDialogBuilder.setPositiveButton(
                getString(R.string.ui_confirm),
                DialogInterface.OnClickListener { _, _ ->
                    //去到设备设置页面
                    DeviceSettingImpl.startSettingAct(this)
                })

            alertDialogBuilder.setNegativeButton(
                getString(R.string.ui_cancel),
                DialogInterface.OnClickListener { arg0, arg1 ->
                    //do nothing
                })
            alertDialogBuilder.show()

            return false
        } else {
            return true
        }
    }

    /**
     * 冒泡排序01，按创建时间从新到旧
     */
    private fun bubbleSort01(numbers: ArrayList<PrintHistoryData2>) {
        // Swaps whenever a later element has a larger createData, so position i holds the newest
        // remaining entry after each outer pass. For example, dates 1,3,2 become 3,1,2 when i is
        // 0, then 3,2,1 when i is 1. With zero or one element no pass runs, and equal dates are
        // never swapped.
        var temp: PrintHistoryData2? = null
        val size = numbers.size

        for (i in 0 until size - 1) {
            for (j in i + 1 until size) {

                if (numbers[i].createData < numbers[j].createData) {
                    temp = numbers[i]
                    numbers[i] = numbers[j]
                    numbers[j] = temp
                }
            }
        }
    }

    /**
     * 延迟一定时间去获取列表文件
     */
    private fun delayToSendOrder() {
        // TimerTask runs on the timer's own thread, so the view change and the Bluetooth request
        // are posted back to the UI thread.
        val taskRemoveDevice: TimerTask = object : TimerTask() {
            override fun run() {
                runOnUiThread(java.lang.Runnable {
                    refreshLayout?.isRefreshing = false
                    BlueToothHelp.getOrder().checkFileListOrder("10")
                })
            }
        }
        // Each call schedules a separate one-shot task after 300 ms. Calls made close together,
        // such as a refresh during the startup delay, send the request more than once, and each
        // reply rebuilds the list.
        viewModel.timer.schedule(taskRemoveDevice, 300)
    }

    companion object {
        /**
         * Takes no extras, since the list comes from the device's reply after the activity starts.
         */
        fun actionStart(context: Context) {
            val mIntent = Intent(context, HistoryFileListDataActivity::class.java)
            context.startActivity(mIntent)
        }
    }
}
