/*
 * Shows the common problems help screen in full screen. It inflates help_common_problem_act, sets
 * the title text, and closes the activity when the back image is tapped.
 */
package com.galtenix.help.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.help.R

/**
 * 常见问题
 */
class CommonProblemActivity : FullscreenActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_common_problem_act)
        findViewById<ImageView>(R.id.v2_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.v2_title).setText(R.string.help_common_problem)
    }
}
