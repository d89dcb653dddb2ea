// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView, not served
// here): a dialog at the bottom of the screen with the custom layout above up to three wheels
// (NumberPicker) of independent lists.
package com.bigkoo.pickerview.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.builder.OptionsPickerBuilder

class OptionsPickerView<T>(private val builder: OptionsPickerBuilder) {

    private val wheels = List(3) { NumberPicker(builder.context).apply { descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS } }
    private val root: LinearLayout = LinearLayout(builder.context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }
    private val dialog = Dialog(builder.context)

    init {
        if (builder.layoutRes != 0) {
            val custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, root, false)
            root.addView(custom)
            builder.customListener?.customLayout(custom)
        }
        val row = LinearLayout(builder.context)
        wheels.forEach { row.addView(it, LinearLayout.LayoutParams(0, -2, 1f)) }
        root.addView(row)
        dialog.setContentView(root)
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(-1, -2)
        }
    }

    private var lists: List<List<T>?> = listOf(null, null, null)

    /**The lists of the three wheels, kept as given: they fill the wheels each time the picker is
     * shown, so a list the caller refills shows as it is then; a null list hides its wheel*/
    fun setNPicker(options1Items: List<T>?, options2Items: List<T>?, options3Items: List<T>?) {
        lists = listOf(options1Items, options2Items, options3Items)
    }

    fun show() {
        lists.forEachIndexed { i, items ->
            val wheel = wheels[i]
            if (items.isNullOrEmpty()) {
                wheel.visibility = View.GONE
            } else {
                wheel.visibility = View.VISIBLE
                wheel.displayedValues = null
                wheel.minValue = 0
                wheel.maxValue = items.size - 1
                wheel.displayedValues = items.map { it.toString() }.toTypedArray()
                wheel.value = builder.selectOptions[i].coerceIn(0, items.size - 1)
            }
        }
        // Always shows in a Dialog here; Android-PickerView adds the picker to the activity's
        // decor view unless it is set to show as a dialog.
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    /**Hands the rows now chosen to the select listener*/
    fun returnData() {
        builder.listener.onOptionsSelect(wheels[0].value, wheels[1].value, wheels[2].value, root)
    }
}
