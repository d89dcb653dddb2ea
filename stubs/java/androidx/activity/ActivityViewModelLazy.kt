// Stand-in for androidx.activity.viewModels of androidx.activity:activity-ktx (not served here at
// the pinned activity 1.2.4): the activity's ViewModel, made on first use.
package androidx.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Takes no factory argument, unlike activity-ktx, whose viewModels accepts an optional one.
 */
inline fun <reified VM : ViewModel> ComponentActivity.viewModels(): Lazy<VM> =
    lazy { ViewModelProvider(this).get(VM::class.java) }
