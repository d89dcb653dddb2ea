/*
 * Lets the user crop an incoming bitmap, either as a free or square rectangle in a CropImageView
 * or as a circle in a CutView whose radius a SeekBar sets. The bitmap arrives as a sticky
 * EditBmpDataFinish event and is kept in companion state. A five-cell adapter grid switches modes,
 * and its last cell saves the result. Saving writes the result into both AppShareData dithering
 * fields, posts it back as a sticky EditBmpDataFinish for the next screen, and finishes.
 */
package com.galtenix.bmpedit.edit

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jarlen.photoedit.crop.CropImageView

import com.galtenix.base.base.FullscreenActivity
import com.galtenix.bmpedit.R
import com.galtenix.bmpedit.adapter.CutActivityAdapter
import com.galtenix.bmpedit.edit.cutview.CutView
import com.galtenix.bmpedit.edit.data.EditBmpDataFinish
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.bitmapUtil
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.common.utils.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditCutActivity : FullscreenActivity() {
    private var v3Back: ImageView? = null
    private var v3Title: TextView? = null
    private var cropImageView: CropImageView? = null
    private var recyclerView2: RecyclerView? = null
    private var srcLayout1: FrameLayout? = null
    private var srcLayout: LinearLayout? = null
    private var seekBar: SeekBar? = null
    private var cutview: CutView? = null

    companion object {
        private const val TAG = "EditCutActivity"
        /**
         * Lives in the companion, so it is shared by every instance of this activity; events sets
         * it, and initView and initClipView read it.
         */
        private var bitmap: Bitmap? = null
        /**
         * Picks the save path for cell 4: true only after cell 3 selects the circular cutter,
         * reset to false by initView and cells 1 and 2.
         */
        private var circularCut: Boolean = false
    }


    /**
     * Being sticky, the last posted EditBmpDataFinish is delivered as soon as this activity
     * registers, even if it was posted before the activity existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun events(data: EditBmpDataFinish) {
        bitmap = data.bitmap
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bmp_edit_cat_act)
        v3Back = findViewById(R.id.v3_back)
        v3Title = findViewById(R.id.v3_title)
        cropImageView = findViewById(R.id.crop_ImageView)
        recyclerView2 = findViewById(R.id.recyclerView2)
        srcLayout1 = findViewById(R.id.src_layout1)
        srcLayout = findViewById(R.id.src_layout)
        seekBar = findViewById(R.id.seekBar)
        cutview = findViewById(R.id.cutview)
        // Registration comes before initView so that the sticky event has already filled bitmap
        // when setImageBitmap reads it.
        EventBus.getDefault().register(this)
        initView()
    }

    private fun initView() {
        v3Back?.setOnClickListener {
            finish()
        }
        v3Title?.text = resources.getString(R.string.bmp_edit_main_cut)

        cropImageView?.setCropOverlayCornerBitmap(
            bitmapUtil.getBitmapFromResource(
                this@EditCutActivity,
                R.drawable.bmp_edit_crop_button
            )
        )
        cropImageView?.setImageBitmap(bitmap)
        cropImageView?.setGuidelines(1)

        // The screen starts in free-ratio crop mode, matching cell 1.
        cutImg(false)
        circularCut = false

        val gridLayoutManager = GridLayoutManager(this@EditCutActivity, 5)
        recyclerView2?.layoutManager = gridLayoutManager
        // Cells: 0 closes, 1 free crop, 2 square crop, 3 circular cut, 4 save; each click first
        // marks the chosen cell in the adapter.
        recyclerView2?.adapter = CutActivityAdapter { position, mAdapter ->
            mAdapter.setPosition(position)
            when (position) {
                0 -> {
                    finish()
                }
                1 -> {
                    cutImg(false)
                    srcLayout1?.visibility = View.VISIBLE
                    srcLayout?.visibility = View.GONE
                    circularCut = false
                }
                2 -> {
                    // Equal width and height give a 1:1 square crop frame.
                    imgProportion(10, 10)
                    srcLayout1?.visibility = View.VISIBLE
                    srcLayout?.visibility = View.GONE
                    circularCut = false
                }
                // Hides the rectangular cropper layout and shows the circular cutter layout, then
                // sizes the cutter.
                3 -> {
                    srcLayout1?.visibility = View.GONE
                    srcLayout?.visibility = View.VISIBLE
                    circularCut = true
                    Thread.sleep(20)
                    initClipView()
                }
                4 -> {
                    if (circularCut) {
                        saveClipBitmap()
                    } else {
                        saveBitmap()
                    }
                }
            }
        }
    }

    private fun initClipView() {

        val display = ScreenUtil.getWindowSize(this)
        val width = display.x
        // Worked example: a 1080 px wide window gives a seek bar maximum of 540 and a starting
        // radius of 360, so the thumb starts at 360.
        seekBar?.max = width / 2
        cutview?.setCutRadius(width/3)
        seekBar?.progress = cutview!!.cutRadius
        cutview?.setImageBitmap(bitmap)
        cutview?.postInvalidate()

        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progresValue: Int, b: Boolean) {
                // Radii below 100 are clamped to 100 and a size-limit toast is shown; from 100 up,
                // the radius follows the bar and the view redraws.
                if (progresValue < 100) {
                    cutview?.setCutRadius(100)
                    ToastUtils.show(getString(R.string.bmp_edit_cut_size_limit))
                } else {
                    cutview?.setCutRadius(progresValue)
                    cutview?.postInvalidate()
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar) {

            }

            override fun onStopTrackingTouch(p0: SeekBar) {

            }
        })

    }

    /**
     * If the cutter returns no bitmap, nothing is saved and the activity stays open.
     */
    private fun saveClipBitmap() {
        val resultBitmap = cutview?.resultBitmap
        if (resultBitmap != null) {
            AppShareData.ditheringBitmap = resultBitmap
            AppShareData.ditheringBitmapDisplay = resultBitmap
            EventBus.getDefault().postSticky(EditBmpDataFinish(resultBitmap))

            finish()
        }
    }


    /**
     * true locks the crop frame to the ratio set by setAspectRatio; false lets the user drag any
     * shape.
     */
    private fun cutImg(cut: Boolean) {
        cropImageView?.setFixedAspectRatio(cut)
    }

    private fun imgProportion(x: Int, y: Int) {
        cutImg(true)
        cropImageView?.setAspectRatio(x, y)
    }

    /**
     * Rectangular save: the cropped image is read from the CropImageView and then passed on
     * exactly as in saveClipBitmap.
     */
    private fun saveBitmap() {
        AppShareData.ditheringBitmap = (cropImageView?.croppedImage)
        AppShareData.ditheringBitmapDisplay = (cropImageView?.croppedImage)

        EventBus.getDefault().postSticky(
            EditBmpDataFinish(
                cropImageView!!.croppedImage
            )
        )
        finish()
    }

    /**
     * The isRegistered check means unregister only runs for a subscriber EventBus still holds.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
