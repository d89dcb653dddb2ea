// Stand-in for com.dylanc.activityresult.launcher.StartActivityLauncher (ActivityResultLauncher,
// not served here): starts an activity for its result through the Activity Result API. Create it
// before the activity or fragment is started.
package com.dylanc.activityresult.launcher

import android.content.Intent
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

class StartActivityLauncher(caller: ActivityResultCaller) {

    private var callback: ((Int, Intent?) -> Unit)? = null

    private val launcher = caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        callback?.invoke(it.resultCode, it.data)
        callback = null
    }

    fun launch(intent: Intent, callback: (resultCode: Int, data: Intent?) -> Unit) {
        this.callback = callback
        launcher.launch(intent)
    }
}
