/*
 * Holds a ProductionBatch payload together with its response code and error message.
 */
package com.galtenix.api.calibration.data

data class ProductionBatchData (
    val errMsg: String,
    val code: Int,
    val data: ProductionBatch
)
