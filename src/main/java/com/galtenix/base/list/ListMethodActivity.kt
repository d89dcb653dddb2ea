/*
 * Feeds ListActivity a list of strings and shows a toast when row 0 is tapped.
 */
package com.galtenix.base.list

import android.widget.Toast

class ListMethodActivity : ListActivity() {

    companion object {
        private var data = arrayListOf<String>()
    }

    override fun handleView(position: Int) {
        when (position) {
            0 -> Toast.makeText(this, "测试", Toast.LENGTH_SHORT).show()
            else -> {

            }
        }
    }

    override fun initData(): ArrayList<String> {
        // This list lives in the companion object, so every instance shares it and each call adds
        // one more entry.
        data.add("测试")
        return data
    }

}
