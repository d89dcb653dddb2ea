// Stand-in for com.bigkoo.pickerview.listener.CustomListener (Android-PickerView, not served
// here): fills the custom layout of a picker.
package com.bigkoo.pickerview.listener

import android.view.View

interface CustomListener {
    fun customLayout(v: View?)
}
