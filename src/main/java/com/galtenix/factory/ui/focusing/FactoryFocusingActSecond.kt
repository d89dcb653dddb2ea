/*
 * Second focusing screen: a one-column list whose click callback passes the clicked index to the
 * adapter, then acts on that index. Row 0 sends focusing order (2, 1, 0, "51"), and row 1 opens
 * the third screen. Destroying the screen sends the exit order.
 */
package com.galtenix.factory.ui.focusing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.base.MainBaseActivity
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.factory.R
import com.galtenix.factory.ui.focusing.adapter.FactoryFocusingActThirdAdapter

class FactoryFocusingActSecond : MainBaseActivity() {

    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, FactoryFocusingActSecond::class.java)

            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.factory_act_laser_focusing_second)

        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.bar_back_two).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.bar_title_two).let {
            it.text = getString(R.string.factory_laser_act_title_one)
        }

        // A grid with span count 1 lays the rows out as a single column.
        val manager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager

        val adapter = FactoryFocusingActThirdAdapter { i, mAdapter ->
            mAdapter.setData(i)
            when (i) {
                0 -> {
                    BlueToothHelp.order
                        .focusingOrder(2,
                            1, 0, "51")
                }

                1 -> {
                    FactoryFocusingActThird.actionStart(this)
                }
            }
        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also runs when the user goes back from here to the first screen.
        BlueToothHelp.order.exitOrder()
    }
}
