/*
 * Shows a square hand-drawing canvas with a tool grid and a name field, and hands the finished
 * drawing to the print size-setting screen. The view is inflated once, then bound and wired in
 * onViewCreated, which also sizes the canvas frame and clears the canvas. Each onResume starts a
 * timer that waits for the frame to be laid out and then widens it to the full window width.
 * Tool-grid taps and the confirm and cancel buttons all act on the same HandWriteView4.
 */
package com.galtenix.creation.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.base.MainBaseFragment
import com.galtenix.base.component.print.impl.PrintActImpl
import com.galtenix.base.datas.DrawHandTransferData
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.creation.R
import com.galtenix.creation.ui.adapter.FragDrawRecyAdapter
import com.galtenix.creation.ui.handraw.HandWriteView4
import com.galtenix.l1.common.utils.ScreenUtil
import java.util.Timer
import java.util.TimerTask

class DrawFragment : MainBaseFragment() {

    companion object {
        private const val TAG = "DrawFragment"

        fun actionStart(): DrawFragment {
            return DrawFragment()
        }
    }

    private var mainView: View? = null
    private var recyclerView: RecyclerView? = null
    private var frameContent: FrameLayout? = null
    private var tvDraw: TextView? = null
    private var hand_draw: HandWriteView4? = null
    private var iv_cancel: ImageView? = null
    private var iv_sure: ImageView? = null
    private var etName: EditText? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is cached, so if the view is created again the same hierarchy is
        // returned and onViewCreated binds to it again.
        if (mainView == null) mainView = inflater.inflate(R.layout.creation_frag_draw, container, false)
        return mainView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mLayoutManager = GridLayoutManager(activity, 5)
        recyclerView = mainView?.findViewById(R.id.recyclerView)
        frameContent = mainView?.findViewById(R.id.frame_content)
        tvDraw = mainView?.findViewById(R.id.tvDraw)
        hand_draw = mainView?.findViewById(R.id.hand_draw)
        iv_cancel = mainView?.findViewById(R.id.iv_cancel)
        iv_sure = mainView?.findViewById(R.id.iv_sure)
        etName = mainView?.findViewById(R.id.etName)

        recyclerView?.layoutManager = mLayoutManager
        recyclerView?.adapter = mAdapter
        // The first sizing leaves a 20-pixel margin: a 1080-pixel-wide window gives a 1060 by 1060
        // centered frame.
        val widthPixels = ScreenUtil.getWindowSize(context).x - 20
        // Requires frameContent to exist and its parent to be a LinearLayout, or the cast throws.
        val layoutParams = (frameContent?.layoutParams as LinearLayout.LayoutParams).apply {
            width = widthPixels
            height = widthPixels
            gravity = Gravity.CENTER
        }
        frameContent?.layoutParams = layoutParams

        tvDraw?.text = ".cte"

        // Wipes any previous strokes each time the view is set up.
        if (hand_draw != null) {
            hand_draw?.clearData()
        } else {
            myLogE("hand_draw is null.")
        }
        iv_cancel?.setOnClickListener { hand_draw?.clearData() }
        iv_sure?.setOnClickListener { sendHandDrawData() }
        etName?.addTextChangedListener(etNameWatcher)
    }

    override fun onResume() {
        super.onResume()
        startPrintAct()
    }

    // Polls until the drawing frame has been laid out, then makes it a screen-wide square.
    private fun startPrintAct() {
        // TimerTask runs off the main thread, so view changes are posted with runOnUiThread; the
        // first check runs after 50 ms and then every 300 ms.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Once the fragment is detached there is no activity, so polling stops instead of
                // running forever.
                val act = activity ?: run { timer.cancel(); return }
                act.runOnUiThread {
                    // A width of 0 means layout has not happened yet; the timer keeps going and is
                    // cancelled only after a resize.
                    if (frameContent != null && frameContent!!.width != 0) {
                        // Unlike onViewCreated, this uses the full window width with no margin, so
                        // 1080 gives 1080 by 1080.
                        val widthPixels = ScreenUtil.getWindowSize(context).x
                        val layoutParams =
                            (frameContent!!.layoutParams as LinearLayout.LayoutParams).apply {
                                width = widthPixels
                                height = widthPixels
                            }
                        frameContent!!.layoutParams = layoutParams
                        timer.cancel()
                    }
                }
            }
        }, 50, 300)
    }


    /**
     * Takes the canvas bitmap, stroke points and bounds; if points exist, the bitmap and every
     * bound are assumed non-null by the !! below.
     */
    fun sendHandDrawData() {
        val bmp = hand_draw?.bitmap
        val handData = hand_draw?.pointData
        val bmpWidth = hand_draw?.bmpWidth()
        val bmpHeight = hand_draw?.bmpHeight()
        val bmpLeft = hand_draw?.bmpLeft()
        val bmpTop = hand_draw?.bmpTop()
        val bmpRight = hand_draw?.bmpRight()
        val bmpBottom = hand_draw?.bmpBottom()

        if (handData != null && handData.isNotEmpty()) {
            val etNameText = etName?.text.toString()
            // A blank name falls back to "textdraw"; typing "abc" yields "abc.cte".
            val s = if (etNameText.isEmpty()) "textdraw" else etNameText
            val name = "$s.cte"

            val data = DrawHandTransferData(
                bmp!!,
                handData,
                bmpWidth!!.toInt(),
                bmpHeight!!.toInt(),
                bmpLeft!!.toInt(),
                bmpTop!!.toInt(),
                bmpRight!!.toInt(),
                bmpBottom!!.toInt()
            )
            val dataFormOther = SettingDataFormOther(
                3, name,
                null, null,
                null, data, null, false
            )
            // requireActivity throws if the fragment is no longer attached.
            PrintActImpl.startSizeSettingMainAct(requireActivity(), dataFormOther)
        } else {
            // No strokes, or no canvas at all, only shows a toast and does not navigate.
            val txt = getString(R.string.creation_draw_data_empty)
            myToast(txt)
            myLogE("handData is null.")
        }
    }


    /**
     * Tapped tool indices 0 to 4 each map to one canvas action; any other index only reaches
     * setData.
     */
    private val mAdapter: FragDrawRecyAdapter = FragDrawRecyAdapter(
        { i: Int, adapter: FragDrawRecyAdapter ->
            adapter.setData(i)
            when (i) {
                0 -> hand_draw?.resetOneLine()
                1 -> hand_draw?.cancelOneLine()
                2 -> hand_draw?.translation()
                3 -> hand_draw?.enlargeData()
                4 -> hand_draw?.narrowData()
            }
        })

    private val etNameWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            // Spaces are removed only for the length check, so a shorter entry keeps its spaces in
            // the field.
            val str: String = s.toString().replace(" ", "")
            if (str.length > 30)
                // The stripped text is cut to 30 characters. Setting it fires this watcher again,
                // but the new text is exactly 30 characters, so it stops. For example, 32
                // characters with one space become 31, then 30.
                etName?.setText(str.substring(0, 30))
        }
    }
}
