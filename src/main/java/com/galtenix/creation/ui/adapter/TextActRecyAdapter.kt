/*
 * Lists font entries from TextTypeFileData, showing each entry's name and rendering a sample
 * TextView in that font. A fileName matching one of the localized built-in typeface names maps to
 * a system Typeface. Any other name is loaded from filePath, and a failed load is logged and
 * leaves the sample's typeface unchanged. Taps and long presses both go to the single itemClick
 * callback with the bound entry and the adapter, and the first argument tells them apart.
 */
package com.galtenix.creation.ui.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.base.ctx
import com.galtenix.creation.R
import com.galtenix.creation.data.TextTypeFileData
import com.galtenix.l1.common.log.LogUtil

class TextActRecyAdapter(private val itemClick: (String, TextTypeFileData, adapter: TextActRecyAdapter) -> Unit
) : RecyclerView.Adapter<TextActRecyAdapter.MyViewHolder>() {

    /**
     * Tags passed as the callback's first argument to tell a tap from a long press.
     */
    companion object {
        const val TEXT_CLICK_TAG_SHORT = "textClickTagShort"
        const val TEXT_CLICK_TAG_LONG = "textCclickTagLong"
    }

    private var mData: ArrayList<TextTypeFileData> = ArrayList()

    /**
     * Stores the caller's list itself and rebinds every row.
     */
    fun setData(data: ArrayList<TextTypeFileData>) {
        mData = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.ctx)
            .inflate(R.layout.creation_text_act_adapter, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val mView = holder.itemView
        // This local shadows the list field, so below it mData is the entry for this row.
        val mData = mData[position]
        val tvName = mView.findViewById<TextView>(R.id.tv_name)
        val tvExample = mView.findViewById<TextView>(R.id.tv_example)
        tvName.setText(mData.fileName)
        // 设置字体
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
                // Any name not matched above is treated as an imported font and loaded from its
                // file path.
                try {
                    val mTypeface = Typeface.createFromFile(mData.filePath)
                    LogUtil.i("data.filePath:${mData.filePath} ", "TextActivity")
                    LogUtil.i("mTypeface:$mTypeface ", "TextActivity")
                    mTypeface
                } catch (e: Exception) {
                    LogUtil.e("TextActRecyAdapter", "e:$e")
                    null
                }
            }
        }

        if (mTypeface != null) {
            tvExample.typeface = mTypeface
        }


        mView.setOnClickListener {
            itemClick.invoke(TEXT_CLICK_TAG_SHORT, mData, this)
        }

        // Returning true marks the long press as consumed, so the tap listener does not also fire
        // for the same touch.
        mView.setOnLongClickListener {
            itemClick.invoke(TEXT_CLICK_TAG_LONG, mData, this)
            true
        }
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
