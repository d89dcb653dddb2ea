/*
 * Launcher activity that hosts the React component "Pecker" and, in preview or debug builds,
 * auto-accepts the compliance check after creation.
 */
package com.galtenix.l1.hiprint

import android.os.Bundle
import com.angcyo.core.component.ComplianceCheck
import com.angcyo.library.ex.isAppDebug
import com.galtenix.l1.hiprint.react.RNComponentActivity
import com.galtenix.res.isPreview

class RNMainActivity : RNComponentActivity() {

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        if (isPreview() || isAppDebug()) {
            ComplianceCheck.check {
                ComplianceCheck.agree()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Must match the name the JS bundle registers with AppRegistry.
     */
    override fun getMainComponentName(): String = "Pecker"
}
