/*
 * Holds one Int, showView, which defaults to 0 when it is not given.
 */
package com.galtenix.l1.hiprint.datas

data class GuidePrintParameterViewData(val showView:Int = 0)
