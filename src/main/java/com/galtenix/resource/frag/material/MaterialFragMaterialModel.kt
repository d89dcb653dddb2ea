/*
 * Holds what the material grid needs beyond its view: the LiveData the fragment posts its tile
 * list to, the guide instance, the two tags that guide dismissals are matched against, and the
 * built-in entries.
 */
package com.galtenix.resource.frag.material

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.binioter.guideview.Guide
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.resource.R
import com.galtenix.resource.data.ResourceData

class MaterialFragMaterialModel : ViewModel() {
    val dismissBack = 1
    val dismissQuit = 2
    lateinit var guide: Guide
    val resourceDataLiveData: MutableLiveData<ArrayList<ResourceData>> = MutableLiveData()
    /**
     * Builds a new list on every call with one drawable entry, so the caller may copy or clear it
     * freely.
     */
    fun getResourceData2(): ArrayList<ResourceData> {
        val data = arrayListOf<ResourceData>()
        data.add(ResourceData(R.drawable.rs_021))
        LogUtil.i("mResourceData.size:" + data.size,"MaterialFragment")
        return data
    }
}
