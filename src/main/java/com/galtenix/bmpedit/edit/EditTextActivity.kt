/*
 * Lets the user type a text sticker over the current bitmap and bake it in. The bitmap arrives as
 * a sticky EditBmpDataFinish event once the views are set up, and each edit of the input is
 * trimmed and handed to the sticker panel. Confirming runs a SaveTextStickerTask on the bitmap.
 * Its handleImage draws the sticker through the matrix it is given, and its onPostResult shows the
 * result, stores it in AppShareData, posts it to current subscribers and closes the screen.
 */
package com.galtenix.bmpedit.edit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.bmpedit.R
import com.galtenix.bmpedit.edit.data.EditBmpDataFinish
import com.galtenix.bmpedit.edit.views.ImageViewTouch
import com.galtenix.bmpedit.edit.views.ImageViewTouchBase
import com.galtenix.bmpedit.edit.views.TextStickerView2
import com.galtenix.l1.common.share.AppShareData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditTextActivity : FullscreenActivity() {
  private var v2Back: ImageView? = null
  private var v2Title: TextView? = null
  private var textInput: EditText? = null
  private var textStickerPanel: TextStickerView2? = null
  private var commonBtnCancel: ImageButton? = null
  private var commonBtnSure: ImageButton? = null
  private var mainImage: ImageViewTouch? = null
  private var imm: InputMethodManager? = null
  private var mTextColor: Int = Color.BLACK
  private var mSaveTask: SaveTextStickerTask? = null
  private var bitmap: Bitmap? = null


  private fun isInputMethodShow(): Boolean {
    return imm!!.isActive
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  fun events(data: EditBmpDataFinish) {
    changeMainBitmap(data.bitmap)
  }

  companion object {
    private const val TAG = "EditTextActivity"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.bmp_edit_text_act)
    v2Back = findViewById(R.id.v2_back)
    v2Title = findViewById(R.id.v2_title)
    textInput = findViewById(R.id.text_input)
    textStickerPanel = findViewById(R.id.text_sticker_panel)
    commonBtnCancel = findViewById(R.id.common_btn_cancel)
    commonBtnSure = findViewById(R.id.common_btn_sure)
    mainImage = findViewById(R.id.main_image)
    initView()
    // Registration comes after initView, so a sticky bitmap delivered during register finds
    // mainImage already configured.
    EventBus.getDefault().register(this)
  }

  private fun initView() {
    getMainImages().setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
    v2Back?.setOnClickListener {
      finish()
    }
    v2Title?.text = resources.getString(R.string.bmp_edit_main_text)
    if (imm == null) {
      imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
    textInput?.addTextChangedListener(watcher)
    textStickerPanel?.setEditText(textInput)
    textStickerPanel?.setTextColor(mTextColor)
    textStickerPanel?.setOnClickListener {
      hideInput()
    }
    commonBtnCancel?.setOnClickListener {
      finish()
    }
    commonBtnSure?.setOnClickListener {
      applyTextImage()
    }
  }

  fun getMainImages(): ImageViewTouch {
    return mainImage!!
  }


  private fun hideInput() {
    if (this.currentFocus != null && isInputMethodShow()) {
      imm!!.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
  }

  private fun applyTextImage() {
    // Any previous task is cancelled before a new one starts, so repeated taps leave only the
    // latest task referenced.
    mSaveTask?.cancel(true)
    mSaveTask = SaveTextStickerTask()
    mSaveTask!!.execute(bitmap)
  }

  private fun getBitmapByView(): Bitmap {
    textStickerPanel?.setHelpBoxState(false)
    val mBitmap = Bitmap.createBitmap(bitmap!!)
    val canvas = Canvas(mBitmap)
    textStickerPanel?.draw(canvas)
    return mBitmap
  }

  private val watcher: TextWatcher = object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    // Characters at or below the space character are trimmed from both ends. For example, "  ab "
    // ends with startPos 2 and endPos 3, which gives "ab".
    override fun afterTextChanged(s: Editable) {
      val inputText = s.toString()
      var inputTextTrim = inputText
      var matchHead = false
      var startPos = 0
      var endPos = inputTextTrim.length - 1
      // Phase one advances startPos past leading blanks. At the first non-blank it switches to
      // moving endPos back over trailing blanks, and it stops at the last non-blank.
      while (startPos <= endPos) {
        val m = if (matchHead) endPos else startPos
        val is_wide = inputTextTrim.get(m) <= ' '
        if (matchHead) {
          if (is_wide) {
            endPos--
          } else {
            break
          }
        } else if (is_wide) {
          startPos++
        } else {
          matchHead = true
        }
      }
      // endPos is inclusive, hence the +1. For empty or all-blank input, startPos ends at endPos +
      // 1, so the slice is empty.
      inputTextTrim = inputTextTrim.subSequence(startPos, endPos + 1).toString()
      textStickerPanel?.setText(inputTextTrim)
    }
  }

  fun changeMainBitmap(newBit: Bitmap) {
    // Only a null or differing bitmap replaces the current one, so a repeated delivery of the same
    // bitmap leaves the view alone.
    if (bitmap == null || bitmap!! != newBit) {
      bitmap = newBit
      newBit?.let {
        mainImage?.setImageBitmap(it)
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    mSaveTask?.let {
      if (!it.isCancelled) {
        it.cancel(true)
      }
    }
    if (EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().unregister(this)
  }

  private inner class SaveTextStickerTask internal constructor() : BmpStickerTask(this@EditTextActivity) {

    /**
     * The matrix values are read in Android's row-major 3x3 order: index 2 is the x translation, 5
     * (1*3+2) is the y translation, 0 is the x scale and 4 is the y scale. Translations are
     * truncated, so translate (10.7, 20.2) with scale 0.5 shifts the canvas by (10, 20) and halves
     * it.
     */
    override fun handleImage(canvas: Canvas, m: Matrix) {
      val f = FloatArray(9)
      m.getValues(f)
      val dx = f[Matrix.MTRANS_X].toInt()
      val dy = f[1 * 3 + 2].toInt()
      val scale_x = f[Matrix.MSCALE_X]
      val scale_y = f[4].toFloat()
      // save and restore bracket the translate and scale, so they do not carry over to later
      // drawing on this canvas.
      canvas.save()
      canvas.translate(dx.toFloat(), dy.toFloat())
      canvas.scale(scale_x, scale_y)
      textStickerPanel!!.drawText(
        canvas,
        textStickerPanel!!.layout_x,
        textStickerPanel!!.layout_y,
        textStickerPanel!!.mScale,
        textStickerPanel!!.mRotateAngle
      )
      canvas.restore()
    }

    /**
     * The sticker panel is cleared and reset first, and then the result becomes the current
     * bitmap.
     */
    override fun onPostResult(result: Bitmap) {
      textStickerPanel?.clearTextContent()
      textStickerPanel?.resetView()
      changeMainBitmap(result)
      bitmap?.let {
        AppShareData.ditheringBitmap = it
        AppShareData.ditheringBitmapDisplay = it
        // This is a plain post, not sticky, so only subscribers registered now receive the edited
        // bitmap before this screen finishes. An EditMainActivity still in the back stack is one
        // of them.
        EventBus.getDefault().post(EditBmpDataFinish(it))
      }
      finish()
    }
  }
}
