/*
 * Backs the scan screen's device list, whose rows come either from a merged batch or from the
 * shared device map and are kept sorted by signal strength. Connected or selected devices are
 * drawn in the theme colour. Row taps go to the constructor callback with the row index and a flag
 * that tells short, long and settings clicks apart. The selected index and the first row's view
 * are kept as state for the hosting screen.
 */
package com.galtenix.ftbluetooth.scan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.base.getCtx
import com.galtenix.bluetooth.datas.BlueDeviceWrapper
import com.galtenix.bluetooth.helper.BlueOperateShearData
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.ftbluetooth.R

/**
 * itemClick receives the position at bind time plus CLICK_FLAG_SHORT, CLICK_FLAG_LONG or an empty
 * string from the settings icon.
 */
class ScanMainActAdapter(private val itemClick: (position: Int, clickFlag: String) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val CLICK_FLAG_SHORT = "short"
        const val CLICK_FLAG_LONG = "long"
    }

    /**
     * Holds the view last bound at position 0, exposed through getView; it is null until that row
     * has been bound.
     */
    private var myView: View? = null
    /**
     * Index of the highlighted row; -1 means none, and clearData is the only method here that
     * resets it.
     */
    private var mPosition = -1

    fun getView(): View? {
        return myView
    }

    /**
     * getData returns this very list, so changes callers make to it are not announced to the
     * RecyclerView.
     */
    private val deviceListDataTDO: ArrayList<BlueDeviceWrapper> = arrayListOf()

    /**
     * 提供外部获取内部数据列表
     */
    fun getData(): ArrayList<BlueDeviceWrapper> {
        return deviceListDataTDO
    }

    /**
     * 添加新的蓝牙数据
     */
    fun setDevice(devices: ArrayList<BlueDeviceWrapper>) {
        // Merges by name, not address: an incoming device is added only if no stored entry has an
        // equal name, so same-named devices, and unnamed ones too, keep only the first seen.
        devices.forEach { itbld ->
            var exit = false
            deviceListDataTDO.forEach { md ->
                if (itbld.wrapper.getName() == md.wrapper.getName()) {
                    exit = true
                    // This leaves only the current lambda call, so the inner loop keeps running,
                    // but exit stays true, which is all the check needs.
                    return@forEach
                }
            }
            if (!exit) {
                deviceListDataTDO.add(itbld)
            }
        }
        //按信号强度排序
        if (deviceListDataTDO.size > 1) {
            // Strongest first: RSSI values -45, -80 and -60 end up ordered -45, -60, -80.
            deviceListDataTDO.sortByDescending {
                it.wrapper.getRssi()
            }
        }
        notifyDataSetChanged()
    }

    /**
     * 添加新的蓝牙数据
     */
    fun setDevice() {
        // Replaces rather than merges: the list is rebuilt from a snapshot of the shared device
        // map, so entries no longer in the map disappear.
        deviceListDataTDO.clear()
        val deviceList = BlueOperateShearData.deviceMap.values.toMutableList()
        //按信号强度排序
        if (deviceList.size > 1) {
            deviceList.sortByDescending {
                it.wrapper.getRssi()
            }
        }
        deviceListDataTDO.addAll(deviceList)
        notifyDataSetChanged()
    }

    /**
     * 清空数据
     */
    fun clearData() {
        // Unlike clear, this also drops the highlighted row.
        mPosition = -1
        deviceListDataTDO.clear()
        notifyDataSetChanged()
    }

    /**
     * Redraws every row, so the old highlight goes away and the new index is drawn selected.
     */
    fun setPosition(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

    fun clear() {
        deviceListDataTDO.clear()
        notifyDataSetChanged()
    }

    fun getItem(i: Int): BlueDeviceWrapper {
        return deviceListDataTDO[i]
    }

    override fun getItemCount(): Int {
        return deviceListDataTDO.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bleName = holder.itemView.findViewById<TextView>(R.id.device_name);
        val bActive = holder.itemView.findViewById<TextView>(R.id.device_flag);
        val ivId = holder.itemView.findViewById<ImageView>(R.id.iv_id);
        val ivSetting = holder.itemView.findViewById<ImageView>(R.id.iv_setting);
        val llBlue = holder.itemView.findViewById<LinearLayout>(R.id.ll_blue);
        val context = holder.itemView.context

        // Only a bind at position 0 updates myView; a recycled holder that later binds row 0
        // replaces it.
        if (position == 0) {
            myView = holder.itemView
        }

        val deviceTemp = deviceListDataTDO[position]
        val device = deviceTemp.wrapper
        // The !! throws if an entry holds a null wrapper; a null name shows the unknown-device
        // string instead of modifyName and the address.
        if (device!!.getName() != null) {
            bleName.text = deviceTemp.modifyName + " \n" + device.getAddress()
        } else {
            bleName.setText(R.string.bluetooth_ft_unknown_device);
        }

        // Placeholder text; both branches below overwrite it.
        bActive.text = context.getString(R.string.bluetooth_lib_mtu_no_device_connected)

        // Only tag 1 counts as connected; every other value gets the unconnected styling, which
        // also resets colours left over on a recycled view.
        if (deviceTemp.tag == 1) {
            bActive.text = context.getString(R.string.bluetooth_ft_connected)
            // 刷新连接图标
            ivId.setImageResource(R.drawable.bluetooth_ble_connect)
            // 更改名字颜色
            bleName.setTextColor(ColorUtil.getColor(context, R.color.appTheme))
            bActive.setTextColor(ColorUtil.getColor(context, R.color.appTheme))
        } else {
            bActive.text = context.getString(R.string.bluetooth_ft_mtu_no_device_connected)
            ivId.setImageResource(R.drawable.bluetooth_ble_unconnect)
            bleName.setTextColor(ColorUtil.getColor(context, R.color.black))
            bActive.setTextColor(ColorUtil.getColor(context, R.color.black))
        }
        // The selected row gets the connected icon and colours on top of its tag styling, but its
        // status text is left as is, and unnamed devices are not highlighted.
        if (mPosition == position) {
            if (device!!.getName() != null) {
                ivId.setImageResource(R.drawable.bluetooth_ble_connect)
                // 更改名字颜色
                bleName.setTextColor(ColorUtil.getColor(context, R.color.appTheme))
                bActive.setTextColor(ColorUtil.getColor(context, R.color.appTheme))
            }
        }

        // The listeners capture the position passed to this bind, so they report the index the row
        // had when it was last bound.
        llBlue.setOnClickListener {
            itemClick.invoke(position, CLICK_FLAG_SHORT)
        }
        llBlue.setOnLongClickListener {
            itemClick.invoke(position, CLICK_FLAG_LONG)
            // Returning true consumes the long press, so a short click is not fired as well.
            return@setOnLongClickListener true
        }

        // The settings icon is hidden, yet a listener is still set that reports an empty click
        // flag.
        ivSetting.visibility = View.INVISIBLE
        ivSetting.setOnClickListener {
            itemClick.invoke(position, "")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.getCtx())
                .inflate(R.layout.bluetooth_scan_main_act_adapter, parent, false)
        )
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
