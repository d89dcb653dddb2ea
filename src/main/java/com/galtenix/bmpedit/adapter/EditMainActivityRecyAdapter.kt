/*
 * Fills a four-item tool bar in which each row is a black label with its icon drawn above it.
 * Labels and icons come from two arrays matched by index, and a tap reports the row index and this
 * adapter to itemClick.
 */
package com.galtenix.bmpedit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galtenix.base.base.getCtx
import com.galtenix.base.base.setTextColor as setTextColorExt
import com.galtenix.bmpedit.R

class EditMainActivityRecyAdapter(private val itemClick: (Int, EditMainActivityRecyAdapter) -> Unit) :
    RecyclerView.Adapter<EditMainActivityRecyAdapter.MyViewHolder>() {

    /**
     * Must stay index-aligned with iconUnselectedArray, whose size sets the item count.
     */
    private val nameArray = arrayOf(
        R.string.bmp_edit_main_cut,
        R.string.bmp_edit_main_text,
        R.string.bmp_edit_main_eraser,
        R.string.bmp_edit_save,
    )
    private var iconUnselectedArray = arrayOf(
        R.drawable.bmp_edit_cut_unselect,
        R.drawable.bmp_edit_act_gray_unselect,
        R.drawable.bmp_edit_act_eraser_unselect,
        R.drawable.bmp_edit_save
    )

    private var mPosition: Int = -1

    fun setData(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return iconUnselectedArray.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val dialog = holder.itemView

        val view = holder.itemView.findViewById<TextView>(R.id.tv_name)
        // ContextCompat.getDrawable returns a nullable drawable;
        // setCompoundDrawablesWithIntrinsicBounds accepts null and then draws no top icon.
        val icon = ContextCompat.getDrawable(dialog.getCtx(), iconUnselectedArray[position])

        view.setText(dialog.resources.getString(nameArray[position]))
        // The extension is imported under another name because Kotlin prefers a member over an
        // extension of the same name, so the plain name could resolve to TextView.setTextColor
        // instead.
        view.setTextColorExt(ContextCompat.getColor(dialog.getCtx(), R.color.black))
        // Icon is drawn above the label
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)

        dialog.setOnClickListener { itemClick.invoke(position, this) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.getCtx())
            .inflate(R.layout.bmp_edit_main_act_recy_adapter, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
