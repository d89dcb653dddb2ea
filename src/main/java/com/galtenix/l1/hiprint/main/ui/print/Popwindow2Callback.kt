/*
 * Function object that calls mPopWindow2 on a stored activity.
 */
package com.galtenix.l1.hiprint.main.ui.print

private class Popwindow2Callback(val activity: SizeSettingActivity) :
    (SizeSettingActivity) -> Unit {
    /**
     * Ignores its argument; only the constructor's activity is used.
     */
    override fun invoke(it: SizeSettingActivity) {
        activity.mPopWindow2()
    }
}
