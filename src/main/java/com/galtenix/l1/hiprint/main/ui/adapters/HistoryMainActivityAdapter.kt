/*
 * Lists print history records in a RecyclerView. setData swaps in a new list and redraws every
 * row. Each bind fills a row from one PrintHistoryData2: a mode label, the print time, and
 * optional material, power and speed. It also shows the size, converted to inches when the shared
 * unit setting asks for it, and the resolution. The preview is drawn from G-code for fileType "2"
 * and otherwise loaded by Glide. Taps and long presses report the row position and a flag constant
 * through the itemClick callback.
 */
package com.galtenix.l1.hiprint.main.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.library.ex.file
import com.galtenix.base.base.ctx
import com.galtenix.base.datas.PrintHistoryData2
import com.galtenix.core.toGCodePathDrawable
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.utils.GlideUtils
import com.galtenix.l1.common.utils.UnitUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.algorithm.DataModeUtil

/** v2_hisitoty_act_adapter.xml */
class HistoryMainActivityAdapter(private val itemClick: (position: Int, flag: String) -> Unit) :
    RecyclerView.Adapter<HistoryMainActivityAdapter.MyViewHolder>() {

    /**
     * Holds the caller's list itself, and rows are read from it by index at bind time.
     */
    private var mData2List: List<PrintHistoryData2> = mutableListOf()
    private var mPosition = -1

    fun setPosition(position: Int) {
        mPosition = position
    }

    /**
     * notifyDataSetChanged rebinds every visible row, with no per-item diffing.
     */
    fun setData(data2List: List<PrintHistoryData2>) {
        mData2List = data2List
        LogUtil.i("mData2List:${mData2List.size}", "mData2List")
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData2List.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        with(holder) {
            val context = holder.itemView.context
            LogUtil.i("position:${position} ", "mData2List")
            val data: PrintHistoryData2 = mData2List[position]
            // The name line shows the mode derived from dataType, prefixed by the print_file_name
            // label.
            val mode = DataModeUtil.getDataMode(context, data.dataType)
            LogUtil.i("position:${position} --mode:${mode} ", "mData2List")
            // Views are looked up on every bind because MyViewHolder keeps no references.
            val tvName = itemView.findViewById(R.id.tv_name) as TextView
            val tvTime = itemView.findViewById(R.id.tv_time) as TextView
            val tvMaterial = itemView.findViewById(R.id.tv_material) as TextView
            val tvPower = itemView.findViewById(R.id.tv_power) as TextView
            val tvDepth = itemView.findViewById(R.id.tv_depth) as TextView
            val tvSize = itemView.findViewById(R.id.tv_size) as TextView
            val tvResolvingPower = itemView.findViewById(R.id.tvResolvingPower) as TextView
            val ivIcon = itemView.findViewById(R.id.iv_icon) as ImageView

            //初始化内容状态
            tvName.text = context.resources.getString(R.string.print_file_name)+"："+"${mode}"
            tvTime.text = context.resources.getString(R.string.print_time)+"："+"${data.printTime}"
            // Every optional row is reset to VISIBLE first, because a recycled holder may still be
            // GONE or INVISIBLE from an earlier record.
            tvMaterial.visibility = View.VISIBLE
            tvPower.visibility = View.VISIBLE
            tvDepth.visibility = View.VISIBLE
            tvSize.visibility = View.VISIBLE
            tvResolvingPower.visibility = View.VISIBLE
            // A null or empty material hides the row.
            data.material?.let {
                if (it.isNotEmpty()) {
                    tvMaterial.text = context.resources.getString(R.string.custom_material)+"${data.material}"
                }else{
                    tvMaterial.visibility = View.GONE
                }
            }?: run{
                tvMaterial.visibility = View.GONE
            }
            // Power follows the material rule and gets the percentage suffix; a null or empty
            // value hides the row.
            data.power?.let {
                if (it.isNotEmpty()) {
                    tvPower.text = context.resources.getString(R.string.custom_power)+"${data.power}"+context.resources.getString(R.string.percentage)
                }else{
                    tvPower.visibility = View.GONE
                }
            }?: run{
                tvPower.visibility = View.GONE
            }
            // Depth is shown under the custom_speed label with a percentage suffix, and is hidden
            // when null or empty.
            data.depth?.let {
                if (it.isNotEmpty()) {
                    tvDepth.text = context.resources.getString(R.string.custom_speed)+"${data.depth}"+context.resources.getString(R.string.percentage)
                }else{
                    tvDepth.visibility = View.GONE
                }
            }?: run{
                tvDepth.visibility = View.GONE
            }

            //尺寸拼接
            var mSize = data.fileSize
            // In inch mode fileSize must be non-null, and it is converted only when it splits into
            // exactly six space-separated tokens. Tokens 1 and 4 must parse as floats and are
            // converted, while tokens 2 and 5 are replaced by "inch". For example, "W 50 mm H 30
            // mm" becomes "W <50 converted> inch H <30 converted> inch ". Any other token count
            // shows the text unchanged.
            if (AppShareData.unitConversion.equals("inch")) {
                val fileSize = data.fileSize!!
                val mSplit = fileSize.split(" ")
                LogUtil.i("mSplit.size:${mSplit.size}", "fileSize")
                if (mSplit.size == 6) {
                    val wNum = mSplit[1].replace(" ", "")
                    val hNum = mSplit[4].replace(" ", "")
                    val units = UnitUtils.metricSystem2ImperialUnits(wNum.toFloat())
                    val units2 = UnitUtils.metricSystem2ImperialUnits(hNum.toFloat())
                    mSize = mSplit[0]+" "+"$units"+" inch "+mSplit[3]+" $units2"+" inch "
                }

            }
            tvSize.text = context.resources.getString(R.string.print_range)+"："+mSize

            var selectResolvingPower: String = data.selectResolvingPower
            // When the resolution is empty the text is cleared.
            if (selectResolvingPower.isNotEmpty()){
                tvResolvingPower.text = "${context.resources.getString(R.string.tv_01)}:${data.selectResolvingPower}"
            } else {
                tvResolvingPower.text = ""
            }

            LogUtil.i("deviceVersion:${data.deviceVersion} --filePath:${data.filePath}", "deviceVersion")
            // For fileType "2", a deviceVersion below 300 makes the detail rows INVISIBLE so they
            // keep their space. The preview comes from reading the whole G-code file as text, and
            // a null drawable leaves the icon unchanged.
            if ("2" == data.fileType) {
                if (data.deviceVersion < 300) {
                    tvMaterial.visibility = View.INVISIBLE
                    tvPower.visibility = View.INVISIBLE
                    tvDepth.visibility = View.INVISIBLE
                    tvSize.visibility = View.INVISIBLE
                    tvResolvingPower.visibility = View.INVISIBLE
                }
                data.gCodeFilePath.file().readText().toGCodePathDrawable()?.apply {
                    ivIcon.setImageDrawable(this)
                }
            } else {
                // Other file types load the preview image from filePath with Glide.
                val filePath = data.filePath
                GlideUtils.loadImage(filePath, ivIcon)
            }

            // Both listeners report the position the row was bound at.
            itemView.setOnClickListener {
                itemClick.invoke(position,HISTORY_MAIN_CLICK_FLAG_SHORT)
            }
            itemView.setOnLongClickListener(View.OnLongClickListener {
                itemClick.invoke(position,HISTORY_MAIN_CLICK_FLAG_LONG)
                // Returning true consumes the long press, so a tap is not also reported.
                true
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.ctx)
            .inflate(R.layout.v2_hisitoty_act_adapter, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {}

    /**
     * These strings are the second argument to itemClick and tell a tap apart from a long press.
     */
    companion object{
        const val HISTORY_MAIN_CLICK_FLAG_SHORT = "short"
        const val HISTORY_MAIN_CLICK_FLAG_LONG = "long"
    }

}
