/*
 * Records the user's agreement with the compliance check when invoked.
 */
package com.galtenix.l1.hiprint.react

import com.angcyo.core.component.ComplianceCheck

/**
 * 同意合规的事件
 */
internal object ComplianceAgreeAction : () -> Unit {

    override fun invoke() {
        ComplianceCheck.agree()
    }
}
