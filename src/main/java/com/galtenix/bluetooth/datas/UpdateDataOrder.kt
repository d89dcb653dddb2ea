/*
 * Immutable value holder: function code, custom defaulting to "00", with index and len kept as
 * strings, not numbers.
 */
package com.galtenix.bluetooth.datas

data class UpdateDataOrder(val funCode:String,val custom:String="00",val index:String,val len:String)
