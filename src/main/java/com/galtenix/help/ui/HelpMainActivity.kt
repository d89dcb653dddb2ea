/*
 * A minimal entry screen whose only action is opening HelpActivity when tvHello is tapped. The
 * view is used without a null check, so the layout must contain it.
 */
package com.galtenix.help.ui

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.galtenix.help.R

class HelpMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_activity_main)
        val tvHello = findViewById<TextView>(R.id.tvHello)
        tvHello.setOnClickListener{
            HelpActivity.actionStart(this)
        }
    }
}
