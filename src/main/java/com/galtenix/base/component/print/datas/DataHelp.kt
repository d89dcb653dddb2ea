/*
 * Describes print data by an integer type, with transfer false and fileName "test" unless given.
 */
package com.galtenix.base.component.print.datas

data class DataHelp(val dataType: Int, val transfer: Boolean = false, val fileName: String = "test")
