/*
 * ViewModel for material management, whose initData has an empty body.
 */
package com.galtenix.resource.act

import androidx.lifecycle.ViewModel

/*
*@description "耗材管理acP层"
*/
class MaterialMainActModel : ViewModel() {
    fun initData() {

    }

}
