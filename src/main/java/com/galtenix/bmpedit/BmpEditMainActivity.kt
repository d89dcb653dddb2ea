/*
 * Shows the bmp_edit_hand drawable as a bitmap and, when the text is tapped, opens
 * BmpEditModeActivity with that bitmap.
 */
package com.galtenix.bmpedit

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galtenix.base.component.bmpedit.data.BmpEditData
import com.galtenix.bmpedit.edit.BmpEditModeActivity
import com.galtenix.l1.common.share.bitmapUtil

class BmpEditMainActivity  :AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bmp_edit_activity_main)
        // The bitmap is decoded once in onCreate and reused by every click.
        val bitmap = bitmapUtil.getBitmapFromResource(this,R.drawable.bmp_edit_hand)

        val imageView = findViewById<ImageView>(R.id.imageView)
        val textView = findViewById<TextView>(R.id.tvHello)

        imageView.setImageBitmap(bitmap)

        textView.setOnClickListener {
            // The same bitmap instance fills both BmpEditData arguments.
            val data = BmpEditData(bitmap,bitmap)
            BmpEditModeActivity.startAction(this,data)
        }


    }
}
