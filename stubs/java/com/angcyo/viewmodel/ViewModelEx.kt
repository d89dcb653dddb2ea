// Stand-in for com.angcyo.viewmodel (com.angcyo viewmodel module): the LiveData of a ViewModel.
package com.angcyo.viewmodel

import androidx.lifecycle.MutableLiveData

open class MutableErrorLiveData<T>(value: T? = null) : MutableLiveData<T>() {
    init {
        if (value != null) setValue(value)
    }
}

fun <T> vmDataNull(value: T? = null): MutableErrorLiveData<T> = MutableErrorLiveData(value)
