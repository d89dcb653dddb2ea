/*
 * Lists nearby Bluetooth devices, connects one on a short tap and disconnects one on a long tap.
 * The list lives in the shared BlueOperateShearData.deviceMap, keyed by address. onCreate
 * subscribes to the scan-result, connect-state, not-enabled and BLE-support bus events, then posts
 * the first scan so those subscriptions are live when results arrive. startScan prunes the map,
 * showDevices merges each scan result into it, and onConnectState rewrites an entry when a connect
 * attempt answers. A tag of 1 marks a connected entry: pruning keeps it and scan results never
 * overwrite it.
 */
package com.galtenix.ftbluetooth.scan

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.core.coreApp
import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.galtenix.base.base.MainBaseActivity
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.constants.BlueConnectStateConstant
import com.galtenix.bluetooth.datas.BlueBleSupport
import com.galtenix.bluetooth.datas.BlueConnectStateBeen
import com.galtenix.bluetooth.datas.BlueDeviceWrapper
import com.galtenix.bluetooth.datas.BlueNotEnable
import com.galtenix.bluetooth.datas.BlueScanResult
import com.galtenix.bluetooth.helper.BlueOperateShearData
import com.galtenix.bluetooth.helper.LeProxy
import com.galtenix.core.model.DeviceModel
import com.galtenix.ftbluetooth.R
import com.galtenix.umeng.umengEventValue
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 蓝牙扫描连接界面：列出扫描到的设备，短按连接，长按断开
 */
class BlueScanMainActivity : MainBaseActivity() {

    companion object {
        //最近一次开始搜索的时间
        var last_search_time: Long = 0L

        fun actionStart(context: Context) {
            // Takes an Activity context; from any other context use actionStartFlag, which adds
            // the new-task flag.
            context.startActivity(Intent(context, BlueScanMainActivity::class.java))
        }

        //从非Activity的context启动
        fun actionStartFlag(context: Context) {
            context.startActivity(Intent(context, BlueScanMainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Created on first use, which is the permission check in onCreate, after the activity is
     * attached.
     */
    private val mViewModel by lazy { ViewModelProvider(this).get(ScanMainActViewModel::class.java) }
    /**
     * The adapter reports each tap with its list position and a click flag, and onItemClick sorts
     * these into connect or disconnect.
     */
    private val mAdapter = ScanMainActAdapter { position, clickFlag -> onItemClick(position, clickFlag) }
    private lateinit var tvTip: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bluetooth_scan_main_act)
        tvTip = findViewById(R.id.bluetooth_scan_tip)
        findViewById<RecyclerView>(R.id.bluetooth_scan_list).apply {
            layoutManager = LinearLayoutManager(this@BlueScanMainActivity)
            adapter = mAdapter
        }
        findViewById<View>(R.id.bluetooth_scan_back).setOnClickListener { finish() }
        findViewById<View>(R.id.bluetooth_scan_refresh).setOnClickListener { startScan() }

        // Every bus subscription is bound to this activity as lifecycle owner, so none of them
        // outlives the screen.
        LiveEventBus.get("BlueScanResult", BlueScanResult::class.java).observe(this, LifecycleObserverAdapter {
            showDevices(it.dataList)
        })
        LiveEventBus.get("BlueConnectStateBeen", BlueConnectStateBeen::class.java).observe(this, LifecycleObserverAdapter {
            onConnectState(it)
        })
        LiveEventBus.get("BlueNotEnable", BlueNotEnable::class.java).observe(this, LifecycleObserverAdapter {
            // Only the negative case changes the tip; an event with notEnable false leaves the
            // current text, and the BLE-support event below works the same way.
            if (it.notEnable) tvTip.setText(R.string.bluetooth_scan_not_enable)
        })
        LiveEventBus.get("BlueBleSupport", BlueBleSupport::class.java).observe(this, LifecycleObserverAdapter {
            if (!it.blueBleSupport) tvTip.setText(R.string.bluetooth_scan_no_ble)
        })

        //申请扫描所需的权限（结果不影响扫描）
        val missing = mViewModel.blueToothList.filter {
            // Keeps only the permissions from the ViewModel's list that are not yet granted, so
            // the system dialog appears only when one is missing.
            ActivityCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toTypedArray(), mViewModel.enableBtRequestId)
        }
        //第一次搜索等观察者生效后再开始，蓝牙关闭的提示才能收到
        tvTip.post { startScan() }
        //没有连接设备时显示新手引导
        tvTip.post { BlueScanConnectCheck(this).invoke(this) }
    }

    //开始搜索：清空列表后由 L2 服务搜索，结果通过 BlueScanResult 返回
    private fun startScan() {
        umengEventValue("ble_start_scan", UmengStartScanEvent())
        tvTip.setText(R.string.bluetooth_scan_searching)
        BlueOperateShearData.scanBlueData.clear()
        // Entries whose tag is not 1 are dropped, so a connected device stays listed while every
        // other device must be found again by this scan.
        BlueOperateShearData.deviceMap.values.removeAll { it.tag != 1 }
        mAdapter.setDevice()
        // If blueL2Service is null, no scan starts and the tip stays on the searching text.
        BlueToothHelp.blueCacheData.blueL2Service?.startScan()
    }

    //扫描到的设备放进共享的设备表，已连接的设备保持连接标记
    private fun showDevices(devices: ArrayList<BlueDeviceWrapper>) {
        // Results are keyed by address, so a device reported twice keeps its last wrapper; an
        // entry already tagged 1 is left as it is, keeping its connection state.
        devices.forEach {
            val address = it.wrapper.getAddress()
            if (BlueOperateShearData.deviceMap[address]?.tag != 1) {
                BlueOperateShearData.deviceMap[address] = it
            }
        }
        tvTip.setText(R.string.bluetooth_scan_found)
        mAdapter.setDevice()
    }

    private fun onItemClick(position: Int, clickFlag: String) {
        val item = mAdapter.getItem(position)
        val address = item.wrapper.getAddress()
        // A long press disconnects whatever the item's state, and sets disConnectedByHand before
        // the request goes out.
        if (clickFlag == ScanMainActAdapter.CLICK_FLAG_LONG) {
            //长按断开
            mViewModel.disConnectedByHand = true
            BlueOperateShearData.blueDisconnect(address)
            return
        }
        // Unknown flags and taps on an item already tagged 1 do nothing.
        if (clickFlag != ScanMainActAdapter.CLICK_FLAG_SHORT || item.tag == 1) return
        // The pending tap is recorded in the ViewModel; onConnectState clears recyClick and resets
        // mPosition to -1 when the attempt answers.
        mViewModel.mPosition = position
        mViewModel.recyClick = true
        mViewModel.onclickTime = System.currentTimeMillis()
        mAdapter.setPosition(position)
        tvTip.setText(R.string.bluetooth_scan_connecting)
        BlueToothHelp.blueCacheData.blueL2Service?.stopAllScan()
        //连接方式决定之后指令走哪条链路：1-L1 BLE(LeProxy)  2-L2 SPP
        BlueOperateShearData.blueModule = item.blueType
        // The tapped item becomes the current device now; on success onConnectState replaces it
        // with the updated copy.
        BlueOperateShearData.blueDeviceWrapper = item
        coreApp().getAppViewModelProvider()[DeviceModel::class.java].clickDeviceName = item.wrapper.getName()
        DeviceModel.lastConnectTime = System.currentTimeMillis()
        if (item.blueType == 1) {
            LeProxy.getInstance().connect(address)
        } else {
            // If fscSppApi is null, no request goes out and the tip stays on the connecting text.
            BlueToothHelp.fscSppApi?.connect(address)
        }
    }

    private fun onConnectState(state: BlueConnectStateBeen) {
        // Events without an address, or for an address no longer in the map (for example one
        // pruned by startScan), are ignored.
        val address = state.device ?: return
        val item = BlueOperateShearData.deviceMap[address] ?: return
        mViewModel.recyClick = false
        val connected = state.state == BlueConnectStateConstant.CONNECT_STATE_SUCCESS
        // Only CONNECT_STATE_SUCCESS sets tag 1; any other state sets 0, so the next startScan
        // drops that device from the map.
        val newItem = item.copy(connectState = state.state, connectDescription = state.description, tag = if (connected) 1 else 0)
        BlueOperateShearData.deviceMap[address] = newItem
        // Removing before adding keeps at most one entry per address in connectBlueData; a state
        // other than success only removes.
        BlueOperateShearData.connectBlueData.removeAll { it.wrapper.getAddress() == address }
        if (connected) {
            BlueOperateShearData.connectBlueData.add(newItem)
            BlueOperateShearData.blueDeviceWrapper = newItem
        }
        tvTip.text = state.description
        mViewModel.mPosition = -1
        mAdapter.clearData()
        mAdapter.setDevice()
    }

    //新手引导：提示点击列表中的设备进行连接
    fun mPopWindow2() {
        // Builds a guide that highlights the device list; a tap on its text dismisses it with the
        // ViewModel's dismissNext value.
        val builder = GuideBuilder()
        builder.setTargetView(findViewById(R.id.bluetooth_scan_list))
            .setAlpha(155)
            .setHighTargetCorner(20)
            .setHighTargetPadding(0)
            .setOutsideTouchable(true)
        builder.addComponent(object : Component {
            override fun getView(inflater: LayoutInflater): View? {
                val tv = TextView(inflater.context)
                tv.setText(R.string.bluetooth_scan_guide)
                // The listener reads mViewModel.guide at tap time; that field is set below once
                // the guide is created.
                tv.setOnClickListener { mViewModel.guide?.dismiss(mViewModel.dismissNext) }
                return tv
            }

            override fun getHeadView(inflater: LayoutInflater): View? = null

            override fun getFooterView(inflater: LayoutInflater): View? = null

            override fun getXOffset(): Int = 0

            // A tenth of windowSizeH in integer division, so a height of 2005 gives 200.
            override fun getYOffset(): Int = mViewModel.windowSizeH / 10

            override fun getAnchor(): Int = 4

            override fun getFitPosition(): Int = 32
        })
        // Kept on the ViewModel so the text's click listener can reach it.
        mViewModel.guide = builder.createGuide()
        mViewModel.guide?.show(this)
    }

    override fun onDestroy() {
        // The scan is stopped before the activity is torn down, so it does not run on after the
        // screen is gone.
        BlueToothHelp.blueCacheData.blueL2Service?.stopAllScan()
        umengEventValue("ble_finish_scan", UmengFinishScanEvent())
        super.onDestroy()
    }
}
