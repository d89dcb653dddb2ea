/*
 * Bundles help, bitmap, G-code, coordinate and history data into one immutable value that is
 * passed around as a unit.
 */
package com.galtenix.base.component.print.datas

data class PrintRawData(
    val dataHelp: DataHelp,
    val dataTypeBmp: DataTypeBmp,
    val dataTypeGCode: DataTypeGCode,
    val dataTypeCoordinate: DataTypeCoordinate,
    val dataTypeHistory: DataTypeHistory
)
