/*
 * Immutable value pairing an Int view position with a PreviewOperationType.
 */
package com.galtenix.l1.hiprint.datas

import com.galtenix.l1.hiprint.enums.PreviewOperationType

data class PreviewView2OperationData(val viewPosition:Int, val operationType: PreviewOperationType)
