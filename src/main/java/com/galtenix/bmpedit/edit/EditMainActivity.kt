/*
 * Hosts the main bitmap-editing screen. It receives the working bitmap as a sticky
 * EditBmpDataFinish event and shows it, and it offers a four-column grid whose taps open the cut,
 * text or eraser screen or save the bitmap. Before each of these it reposts the current bitmap as
 * a sticky event, so the opened screen can pick it up when it registers. The edited result comes
 * back through the same event type while this activity stays registered, and the Next action wraps
 * the bitmap for the size-setting screen.
 */
package com.galtenix.bmpedit.edit

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.base.component.print.impl.PrintActImpl
import com.galtenix.base.datas.BmpTransferData
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.bmpedit.R
import com.galtenix.bmpedit.adapter.EditMainActivityRecyAdapter
import com.galtenix.bmpedit.edit.data.EditBmpDataFinish
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.bitmapUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class EditMainActivity : FullscreenActivity() {
  private val degrees = 90

  private var v2Back: ImageView? = null
  private var v2Menu: TextView? = null
  private var v2Title: TextView? = null
  private var recyclerView: RecyclerView? = null
  private var mainImg: ImageView? = null
  companion object {
    private const val TAG = "EditMainActivity"
    /**
     * Kept in the companion object, so the bitmap is shared by every instance and outlives any one
     * of them. It stays null until the first event arrives.
     */
    private var bitmap: Bitmap? = null

  }


  /**
   * Being sticky, an event posted before registration is still delivered when the activity
   * registers.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  fun events(data: EditBmpDataFinish) {
    bitmap = bitmapUtil.removeBitmapAlpha(this, data.bitmap)
    myLog("bitmap1:$bitmap", "saveBitmap")
    myLog("bitmap1:${bitmap?.width},${bitmap?.height}", "cuttingEdge")
    mainImg?.setImageBitmap(bitmap)
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.bmp_edit_act_edit_main)
    mainImg = findViewById(R.id.main_img)
    v2Back = findViewById(R.id.v2_back)
    v2Menu = findViewById(R.id.v2_menu)
    v2Title = findViewById(R.id.v2_title)
    recyclerView = findViewById(R.id.recyclerView)
    // Registration happens after the views are looked up, because a pending sticky event is
    // delivered during register and events() needs mainImg.
    EventBus.getDefault().register(this)
    initView()
  }


  private fun initView() {
    v2Back?.setOnClickListener {
      finish()
    }
    v2Menu?.setText(R.string.ui_edit_main_next)
    v2Title?.setText(getString(R.string.bmp_edit_act_title))
    v2Menu?.setOnClickListener {
      // While no bitmap has arrived, Next does nothing.
      bitmap?.let { it1 ->
        val stickerData = BmpTransferData(bitmap = it1)
        val data =
          SettingDataFormOther(dataType = 1, bmpData = stickerData)
        myLog("it1:${it1.width},${it1.height}", "cuttingEdge")
        myLog("AppShareData.mInvert2:${AppShareData.mInvert}", "抖动图")
        PrintActImpl.startSizeSettingAct(this, data)
      }
    }
    val manager = GridLayoutManager(this, 4)
    recyclerView?.layoutManager = manager
    recyclerView?.adapter = EditMainActivityRecyAdapter { position, mAdapter ->
      mAdapter.setData(position)
      // Without a bitmap, no editing screen can be fed, so the screen reports an error and closes.
      if (bitmap == null) {
        myToast(getString(R.string.ui_data_error))
        finish()
        return@EditMainActivityRecyAdapter
      }
      // This is posted before the branch, even for the save case, so the screen started next finds
      // the current bitmap waiting as a sticky event.
      EventBus.getDefault().postSticky(EditBmpDataFinish(bitmap!!))
      when (position) {
        0 -> {
          AnkoInternals.internalStartActivity(this, EditCutActivity::class.java, arrayOf())
        }
        1 -> {
          AnkoInternals.internalStartActivity(this, EditTextActivity::class.java, arrayOf())
        }
        2 -> {
          AnkoInternals.internalStartActivity(this, EditEraserActivity::class.java, arrayOf())
        }
        3 -> {
          bitmap?.let {
            myLog("bitmap2:${bitmap}","saveBitmap2")
            bitmapUtil.saveBitmapToFile(this, it, true)
            myToast(getString(R.string.bmp_edit_save_tip))
          }

        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    if (EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().unregister(this)
  }
}
