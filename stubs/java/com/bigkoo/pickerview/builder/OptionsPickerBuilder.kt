// Stand-in for com.bigkoo.pickerview.builder.OptionsPickerBuilder (Android-PickerView, not served
// here): settings of an options picker.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(internal val context: Context, internal val listener: OnOptionsSelectListener) {

    internal var layoutRes = 0
    internal var customListener: CustomListener? = null
    internal val selectOptions = intArrayOf(0, 0, 0)

    /**A layout of the app shown above the wheels, filled by [listener]*/
    fun setLayoutRes(res: Int, listener: CustomListener) = apply {
        layoutRes = res
        customListener = listener
    }

    /**Rows chosen when the picker opens*/
    fun setSelectOptions(option1: Int, option2: Int = 0, option3: Int = 0) = apply {
        selectOptions[0] = option1
        selectOptions[1] = option2
        selectOptions[2] = option3
    }

    fun <T> build(): OptionsPickerView<T> = OptionsPickerView(this)
}
