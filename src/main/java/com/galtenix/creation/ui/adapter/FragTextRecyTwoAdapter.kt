/*
 * Lists typeface choices from TextTypeFileData entries, drawing each name in its own typeface. The
 * row at mPosition gets white text on a solid background. setData replaces the whole list and
 * setPosition moves the highlight; both rebind every row. Rows 0 and 1 are plain labels in the
 * default typeface. Later rows map a built-in name to a system Typeface when from is 0, and
 * otherwise load a font file from filePath. mPosition starts at 0, so the first row is
 * highlighted.
 */
package com.galtenix.creation.ui.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.base.ctx
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.creation.R
import com.galtenix.creation.data.TextTypeFileData
import com.galtenix.l1.common.log.LogUtil

class FragTextRecyTwoAdapter(private val itemClick: (Int, adapter: FragTextRecyTwoAdapter) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setData keeps the caller's list object itself, not a copy.
     */
    private var mData: MutableList<TextTypeFileData> = mutableListOf()

    var mPosition = 0

    fun setData(data: MutableList<TextTypeFileData>) {
        mData = data
        notifyDataSetChanged()
    }

    fun setPosition(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mView = holder.itemView
        val mData = mData[position]
        val tvName = mView.findViewById<TextView>(R.id.tv_name)

        // Every bind resets to the stroke background and gray text, so a recycled row loses an
        // earlier highlight.
        tvName.setBackgroundResource(R.drawable.creation_frag_text_text_stroke_bg)

        tvName.setTextColor(ColorUtil.getColor(mView.ctx, R.color.gray))               // gray
        if (position == mPosition) {
            tvName.setTextColor(ColorUtil.getColor(mView.ctx, R.color.white))          // white
            tvName.setBackgroundResource(R.drawable.creation_frag_text_text_solid_bg)
        }

        // Row 1 is drawn in black whether selected or not, overriding both the gray and the white
        // set above.
        if (position == 1) {
            tvName.setTextColor(ColorUtil.getColor(mView.ctx, R.color.black))
        }

        // Rows 0 and 1 ignore from and filePath and always show fileName in Typeface.DEFAULT.
        if (position == 0 || position == 1) {
            tvName.setText(mData.fileName)
            // 设置字体
            tvName.typeface = Typeface.DEFAULT
        } else {

            if (mData.from == 0) {

                // Built-in fonts are recognized by comparing fileName with the localized typeface
                // name strings; for example, a fileName equal to creation_typeface_serif gives
                // Typeface.SERIF. An unmatched name yields null and leaves the TextView's current
                // typeface in place.
                val mTypeface = when (mData.fileName) {
                    mView.resources.getString(R.string.creation_typeface_normal) -> {
                        Typeface.DEFAULT
                    }
                    mView.resources.getString(R.string.creation_typeface_monospace) -> {
                        Typeface.MONOSPACE
                    }
                    mView.resources.getString(R.string.creation_typeface_sans) -> {
                        Typeface.SANS_SERIF
                    }
                    mView.resources.getString(R.string.creation_typeface_serif) -> {
                        Typeface.SERIF
                    }
                    else -> {
                        null
                    }
                }
                if (mTypeface != null) {
                    tvName.typeface = mTypeface
                }
            } else {
                // A file that cannot be read as a font throws; the error is logged and the row
                // keeps whatever typeface it already had.
                try {
                    val mTypeface = Typeface.createFromFile(mData.filePath)
                    // 设置字体
                    tvName.typeface = mTypeface
                } catch (e: Exception) {
                    LogUtil.e("字体导入失败 e:$e")
                }
            }
        }
        mView.setOnClickListener {
            itemClick.invoke(position, this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.ctx)
            .inflate(R.layout.creation_frag_text_recy_two_adapter, parent, false)
        return MyViewHolderTwo(v)
    }

    inner class MyViewHolderTwo(view: View) : RecyclerView.ViewHolder(view)
}
