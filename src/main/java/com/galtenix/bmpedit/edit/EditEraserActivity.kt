/*
 * Lets the user erase parts of an incoming bitmap in a MyView drawing surface. The bitmap arrives
 * as a sticky EditBmpDataFinish event and is handed to the view after a short delay. A three-cell
 * grid picks the eraser size. A four-cell grid closes, marks a cell, calls getBack, or saves.
 * Saving writes the view's drawBitmap into both AppShareData dithering fields, reposts it as a
 * sticky event and finishes.
 */
package com.galtenix.bmpedit.edit

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galtenix.base.base.FullscreenActivity
import com.galtenix.bmpedit.R
import com.galtenix.bmpedit.adapter.EraserActivityAdapter
import com.galtenix.bmpedit.adapter.EraserActivityAdapter2
import com.galtenix.bmpedit.edit.data.EditBmpDataFinish
import com.galtenix.bmpedit.view.MyView
import com.galtenix.l1.common.share.AppShareData

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditEraserActivity : FullscreenActivity() {
    private var v3Back: ImageView? = null
    private var v3Title: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var recyclerView2: RecyclerView? = null
    private var myView: MyView? = null
    /**
     * Per-instance copy of the event's bitmap, read by initBitmap when its timer fires.
     */
    private var bitmap: Bitmap? = null

    companion object {
        private val TAG = "EditEraserActivity"

        private const val Pen = 1
        private const val Eraser = 2
    }


    /**
     * Sticky delivery means this runs during register in onCreate if an event was posted earlier,
     * and again for any later post while registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun events(data: EditBmpDataFinish) {
        myLog("data:$data ", "cuttingEdge")
        bitmap = data.bitmap
        initBitmap()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bmp_edit_eraser_act)
        v3Back = findViewById(R.id.v3_back)
        v3Title = findViewById(R.id.v3_title)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView2 = findViewById(R.id.recyclerView2)
        myView = findViewById(R.id.myView)
        // findViewById must run before registering, because a delivered event leads to myView
        // being used.
        EventBus.getDefault().register(this)
        initView()
    }


    private fun initView() {
        v3Back?.setOnClickListener {
            finish()
        }
        v3Title?.text = resources.getString(R.string.bmp_edit_main_eraser)

        val gridLayoutManager = GridLayoutManager(this@EditEraserActivity, 3)
        recyclerView?.layoutManager = gridLayoutManager
        // Each size cell highlights itself and sets the eraser stroke to the adapter's pen size
        // for that position.
        recyclerView?.adapter = EraserActivityAdapter2 { position: Int,
                                                         mAdapter: EraserActivityAdapter2 ->
            mAdapter.setData(position)
            myView?.setEraserPaintSize(mAdapter.getPenSize(position))
        }

        // The view is put in Eraser mode (2) once; nothing on this screen switches it to Pen.
        myView?.mode = Eraser

        val gridLayoutManager2 = GridLayoutManager(this@EditEraserActivity, 4)
        recyclerView2?.layoutManager = gridLayoutManager2
        // Cells: 0 closes, 1 only highlights, 2 highlights and calls getBack on the view, 3 saves
        // and closes.
        recyclerView2?.adapter = EraserActivityAdapter { position, mAdapter ->
            when (position) {
                0 -> {
                    finish()
                }
                1 -> {
                    mAdapter.setData(position)
                }
                2 -> {
                    mAdapter.setData(position)
                    myView?.getBack()
                }
                3 -> {
                    AppShareData.ditheringBitmap = myView?.drawBitmap
                    AppShareData.ditheringBitmapDisplay = myView?.drawBitmap
                    EventBus.getDefault()
                        .postSticky(EditBmpDataFinish(myView!!.drawBitmap))
                    finish()
                }
            }
        }

    }


    /**
     * Each call creates a new Timer that waits 30 ms on its own thread, then switches to the UI
     * thread, where views may be touched, before giving the bitmap to the view.
     */
    private fun initBitmap() {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    myView?.setBitmap(bitmap)
                }
            }
        }, 30)
    }

    /**
     * Unregisters only when still registered, so this event handler stops receiving events once
     * the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)

        }
    }
}
