/*
 * An otherwise empty host screen whose only job is to present PolicyDialogFragment. The dialog
 * casts its context back to this class to show toasts and to finish it.
 */
package com.galtenix.policy.ui

import android.content.Context
import android.os.Bundle
import com.galtenix.base.base.MainBaseActivity
import com.galtenix.policy.R
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity

class PolicyStartActivity: MainBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.policy_activity_start)
        // A worker thread waits 100 ms and then posts the dialog to the UI thread, where fragment
        // transactions must run.
        thread {
            Thread.sleep(100)
            runOnUiThread {
                val mDialog = PolicyDialogFragment()
                mDialog.showsDialog
                mDialog.show(supportFragmentManager, "mDialog")
            }
        }
    }

    companion object {
        fun startAction(context: Context) {
            context.startActivity<PolicyStartActivity>()
        }

    }
}
