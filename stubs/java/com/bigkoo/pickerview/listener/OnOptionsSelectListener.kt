// Stand-in for com.bigkoo.pickerview.listener.OnOptionsSelectListener (Android-PickerView, not
// served here): gets the chosen row of each column.
package com.bigkoo.pickerview.listener

import android.view.View

fun interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}
