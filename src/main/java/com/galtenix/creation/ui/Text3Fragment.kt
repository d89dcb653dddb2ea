/*
 * Shows a text sticker that the user edits through a pop-up dialog and styles with three grid
 * lists: paint style or code type, typeface and alignment. It can also switch to barcode or QR
 * mode, where the typed content is rendered into an image view. The adapter click callbacks write
 * into shared fields (mPositionOne, typeface, commomContent) and push them into
 * text_sticker_panel. The private methods further down render the panel into bitmaps, shrink them
 * through NativeImpl, and pass them to the print size settings screen. In stroke mode they also
 * convert a bitmap to coordinates on a background thread. Views are looked up on every access
 * through requireView(), so those getters only work between onViewCreated and the destruction of
 * the view.
 */
package com.galtenix.creation.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.galtenix.base.base.MainBaseFragment
import com.galtenix.base.component.ftnative.impl.NativeImpl
import com.galtenix.base.component.print.impl.PrintActImpl
import com.galtenix.base.component.zxing.impl.ZXingImpl
import com.galtenix.base.datas.BmpTransferData
import com.galtenix.base.datas.DrawHandTransferData
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.creation.R
import com.galtenix.creation.data.TextTypeFileData
import com.galtenix.creation.ui.adapter.FragTextRecyOneAdapter
import com.galtenix.creation.ui.adapter.FragTextRecyThreeAdapter
import com.galtenix.creation.ui.adapter.FragTextRecyTwoAdapter
import com.galtenix.creation.ui.views.TextStickerView
import com.galtenix.db.app.DbHelper
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.share.bitmapUtil
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.common.utils.TimeUtils

import java.util.regex.Pattern

import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

//文本
class Text3Fragment : MainBaseFragment() {

    /**
     * Index chosen in the first grid list: 0 fill, 1 stroke, 2 italic, 3 barcode, 4 QR.
     * generateQrOrBrCode and the bitmap export both branch on it.
     */
    private var mPositionOne: Int = 0
    private var mainView: View? = null

    /**
     * Base typeface picked in the second list. adapterOneHandle applies it again and derives the
     * italic variant from it, so changing the style does not lose the chosen font.
     */
    private var typeface: Typeface = Typeface.DEFAULT
    /**
     * Last text typed into the input pop-up or the QR field. adapterOneHandle copies it back into
     * the sticker or the QR field when the style changes.
     */
    private var commomContent: String = ""
    private var typefaces: MutableList<Typeface> = mutableListOf()
    /**
     * Entries of the typeface list in adapter order: index 0 is the default entry, index 1 is the
     * "more" entry, and each later index is a stored typeface. updateUi indexes this list by the
     * clicked position.
     */
    var mAdapterTwoDta = mutableListOf<TextTypeFileData>()

    /**
     * Holds the progress pop-up created by mPopWindow, so the background conversion callback can
     * dismiss it later.
     */
    var popWindow: PopupWindow? = null
    /**
     * Each of these getters calls findViewById on every access. They throw if the fragment's view
     * has not been created yet or is already gone.
     */
    private val et_br get() = requireView().findViewById<EditText>(R.id.et_br)
    private val et_qr get() = requireView().findViewById<EditText>(R.id.et_qr)
    private val iv_br get() = requireView().findViewById<ImageView>(R.id.iv_br)
    private val iv_qr get() = requireView().findViewById<ImageView>(R.id.iv_qr)
    private val ll_qr get() = requireView().findViewById<View>(R.id.ll_qr)
    private val text_input get() = requireView().findViewById<View>(R.id.text_input)
    private val tv_alignment get() = requireView().findViewById<RecyclerView>(R.id.tv_alignment)
    private val tv_font_style get() = requireView().findViewById<RecyclerView>(R.id.tv_font_style)
    private val tv_type get() = requireView().findViewById<RecyclerView>(R.id.tv_type)
    private val tv_qr_ok get() = requireView().findViewById<View>(R.id.tv_qr_ok)
    private val text_sticker_panel get() = requireView().findViewById<TextStickerView>(R.id.text_sticker_panel)
    /**
     * Extension getters for views inside an inflated pop-up layout. They are called on that
     * pop-up's content view, not on the fragment view.
     */
    private val View.tv_cancel_1 get() = findViewById<View>(R.id.tv_cancel_1)
    private val View.editText get() = findViewById<EditText>(R.id.editText)
    private val View.tv_clear get() = findViewById<View>(R.id.tv_clear)
    private val View.tv_sure get() = findViewById<View>(R.id.tv_sure)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainView = inflater.inflate(R.layout.creation_frag_text3, container, false)

        // Every new view starts at the first entry of all three lists, even if the fragment
        // instance was kept and mPositionOne held another value.
        myLog(("mPositionOne2:$mPositionOne"))
        mPositionOne = 0
        mAdapterOne.mPosition = 0
        mAdapterTwo.mPosition = 0
        mAdapterThree.mPosition = 0

        return mainView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because the adapters attached there receive the typeface list
        // that initData posts back on the UI thread.
        initView()
        initData()
        if (text_sticker_panel != null)
            text_sticker_panel.myText = (resources.getString(R.string.creation_input_tips))
    }

    /**
     * Builds the typeface list on a background thread and hands it to mAdapterTwo on the UI
     * thread. With tag 1 it also selects index 2 first, which is the first stored typeface if one
     * exists.
     */
    private fun initData(tag: Int = 0) {
        doAsync {
            typefaces.add(Typeface.MONOSPACE)             // 等宽体
            typefaces.add(Typeface.SANS_SERIF)            // 无衬线体
            typefaces.add(Typeface.SERIF)                 // 衬线体

            // The list is cleared before the two fixed entries are added, so calling this again
            // does not duplicate them.
            mAdapterTwoDta.clear()
            mAdapterTwoDta.add(
                TextTypeFileData(
                    resources.getString(
                        R.string.creation_draw_text_default
                    )
                )
            )
            mAdapterTwoDta.add(
                TextTypeFileData(
                    resources.getString(
                        R.string.creation_draw_text_more
                    )
                )
            )

            // Only records marked isUse become entries. A null path becomes "" and a null source
            // becomes 0, and source 0 is the value updateUi treats as a built-in typeface.
            val result = DbHelper.typefaceDataHelper.findAll()
            if (result.isNotEmpty()) {
                for (i in result.indices) {
                    val typefaceData = result[i]
                    if (typefaceData.isUse) {
                        val mFileName = typefaceData.typefaceName
                        val mFilePath = typefaceData.filePath ?: ""
                        val mFrom = typefaceData.dataFrom ?: 0
                        mAdapterTwoDta.add(TextTypeFileData(mFileName, mFilePath, mFrom))
                    }
                }
            }

            uiThread {
                if (tag == 1) {
                    updateUi(2)
                }
                mAdapterTwo.setData(mAdapterTwoDta)
            }
        }
    }

    private fun initView() {
        // Column counts of 5, 3 and 2 set how each list's cells are laid out in rows.
        tv_font_style.layoutManager = GridLayoutManager(activity, 5)
        tv_font_style.adapter = mAdapterOne
        tv_type.layoutManager = GridLayoutManager(activity, 2)
        tv_type.adapter = mAdapterTwo
        tv_alignment.layoutManager = GridLayoutManager(activity, 3)
        tv_alignment.adapter = mAdapterThree

        // Two taps on the sticker within DOUBLE_TIME (300 ms) open the text input pop-up.
        // lastClickTime is updated on every tap, so a third quick tap counts as the start of a new
        // pair.
        text_sticker_panel.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            val diffTime: Long = currentTime - lastClickTime
            if (diffTime < DOUBLE_TIME) {
                mPopWindow2()
            }
            lastClickTime = currentTime
        }

        // Both code fields regenerate their image on each edit. Only the QR watcher also stores
        // the text in commomContent.
        et_qr.addTextChangedListener(etQrWatcher)
        et_br.addTextChangedListener(etBrWatcher)

        tv_qr_ok.setOnClickListener {
            generateQrOrBrCode()
        }
    }

    /**
     * 更新界面
     */
    fun updateUi(position: Int) {
        // Position 0 resets to Typeface.DEFAULT. Position 1 opens TextActivity and leaves the
        // current typeface. Any higher position is read from mAdapterTwoDta.
        mAdapterTwo.setPosition(position)
        when (position) {
            0 -> {
                typeface = Typeface.DEFAULT
                text_sticker_panel.myTypeface = typeface
            }

            // The "more" entry changes no typeface. It only marks the entry selected and starts
            // the other screen.
            1 -> TextActivity.startAct(requireActivity())

            else -> {
                val fileData: TextTypeFileData = mAdapterTwoDta[position]
                // Source 0 means the entry is matched by its display name against the four
                // built-in typeface strings. A name that matches none of them leaves the previous
                // typeface in place.
                if (fileData.from == 0) {
                    when (fileData.fileName) {
                        resources.getString(R.string.creation_typeface_normal) -> typeface =
                            Typeface.DEFAULT

                        resources.getString(R.string.creation_typeface_monospace) -> typeface =
                            Typeface.MONOSPACE

                        resources.getString(R.string.creation_typeface_sans) -> typeface =
                            Typeface.SANS_SERIF

                        resources.getString(R.string.creation_typeface_serif) -> typeface =
                            Typeface.SERIF
                    }
                } else {
                    // A file that cannot be loaded leaves the previous typeface, and that typeface
                    // is then assigned to the panel again.
                    try {
                        typeface = Typeface.createFromFile(fileData.filePath)
                    } catch (e: Exception) {
                    }
                }
                text_sticker_panel.myTypeface = typeface
            }
        }
    }

    /**
     * 获取用于发送打印的图片
     */
    private fun getBitmapByView(): Bitmap {
        // The panel's position is read first so that it can be restored after the temporary move
        // below.
        val mPaintTextAlign = text_sticker_panel.myTextAlign //原有对齐方式
        val mTextStickerViewX = text_sticker_panel.layoutX //原有左边走过的距离
        val mTextStickerViewY = text_sticker_panel.layoutY //原有上面走过的距离
        val mScale = text_sticker_panel.mScale //缩放大小
        val textWidth = text_sticker_panel.mTextRectWidth().toFloat()//原有宽度
        // The offsets are half the growth caused by scaling. For example, with mScale 1.5, a text
        // width of 200 and a text height of 80, addWidth is (0.5×200)/2 = 50 and the vertical
        // offset is (0.5×80)/2 = 20.
        val addWidth = (((mScale - 1) * textWidth) / 2).toInt()//增加的一半宽度
        val textHeight = (((mScale - 1) * text_sticker_panel.mTextRectHeight()) / 2).toInt()//增加的高度
        // The left-aligned offset gets an extra 20. With the numbers above, newX is 70; centre
        // alignment adds 200/2 + 10, giving 180, and right alignment adds 200 + 10, giving 280.
        var newX = addWidth + 20//移动到左边的距离x
        var newY = textHeight//移动到左边的距离y
        if (mPaintTextAlign == Paint.Align.CENTER) {//如果是居中对齐，则要在移动的基础上在增加宽度的一半距离
            newX += text_sticker_panel.mTextRectWidth() / 2 + 10
        } else if (mPaintTextAlign == Paint.Align.RIGHT) {//如果是右边对齐，则要在移动的基础上在增加宽度的距离
            newX += text_sticker_panel.mTextRectWidth() + 10
        }
        text_sticker_panel.moveToLeft(newX, newY)
        //以上移动到指定的位置备用
        val count =
            if (text_sticker_panel.myText.length < 3 && mScale > 1.1) 60 else 46//如果只有二个字，且放大因子大于1.1了，则要的多一半大小的距离
        // The width adds a margin of 60 when the text is shorter than 3 characters and scaled
        // beyond 1.1, and 46 otherwise. For example, a width of 200 at scale 1.5 with long text
        // gives 300 + 46 = 346.
        val newBmpWidth = (text_sticker_panel.mTextRectWidth() * mScale).toInt() + count;//新图片的宽
        val newBmpHeight = (text_sticker_panel.mTextRectHeight() * mScale).toInt();//新图片的高
        // Each side is clamped to the panel's own size. The bitmap therefore never exceeds the
        // area the panel draws, and the canvas captures the panel from its top-left corner.
        val bitmap = Bitmap.createBitmap(
            if (newBmpWidth > text_sticker_panel.width) text_sticker_panel.width else newBmpWidth,
            if (newBmpHeight > text_sticker_panel.height) text_sticker_panel.height else newBmpHeight,
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        text_sticker_panel.draw(canvas) //将文字位图化
        //还原原有显示
        text_sticker_panel.layoutX = mTextStickerViewX//还原左边距离
        text_sticker_panel.layoutY = mTextStickerViewY//还原上面距离
        return bitmap
    }

    /**
     * 获取用于发送打印的图片
     */
    private fun getBitmapByViewGcode(): Bitmap {
        myLog("getBitmapByViewGcode")
        val mPaintTextAlign = text_sticker_panel.myTextAlign //原有对齐方式
        val mTextStickerViewX = text_sticker_panel.layoutX //原有左边走过的距离
        val mTextStickerViewY = text_sticker_panel.layoutY //原有上面走过的距离
        val mScale = text_sticker_panel.mScale //缩放大小
        val textWidth = text_sticker_panel.mTextRectWidth().toFloat()//原有宽度
        val addWidth = (((mScale - 1) * textWidth) / 2).toInt()//增加的一半宽度
        val textHeight =
            (((mScale - 1) * text_sticker_panel.mTextRectHeight()) / 2).toInt()//增加的高度
        // Unlike getBitmapByView, no extra margins are added to the offsets here, and the bitmap
        // below is always the full panel size rather than a crop around the text.
        var newX = addWidth
        var newY = textHeight//移动到左边的距离y
        if (mPaintTextAlign == Paint.Align.CENTER) {//如果是居中对齐，则要在移动的基础上在增加宽度的一半距离
            newX += text_sticker_panel.mTextRectWidth() / 2
        } else if (mPaintTextAlign == Paint.Align.RIGHT) {//如果是右边对齐，则要在移动的基础上在增加宽度的距离
            newX += text_sticker_panel.mTextRectWidth()
        }
        text_sticker_panel.moveToLeft(newX, newY)
        //以上移动到指定的位置备用
        val bitmap = Bitmap.createBitmap(
            text_sticker_panel.width,
            text_sticker_panel.height,
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        text_sticker_panel.draw(canvas) //将文字位图化
        //还原原有显示
        text_sticker_panel.layoutX = mTextStickerViewX//还原左边距离
        text_sticker_panel.layoutY = mTextStickerViewY//还原上面距离
        return bitmap
    }

    /**
     * 获取传输的图片
     */
    private fun sendHandTextBmpData() {
        // Empty sticker text only shows a message and starts no export.
        if (text_sticker_panel.myText.isEmpty() || text_sticker_panel.myText == null) {
            Toast.makeText(requireActivity(), "", Toast.LENGTH_SHORT)
                .apply {
                    show()
                    setText(R.string.creation_draw_data_empty)
                }
        } else {
            // The help box state is switched off before any rendering, so both bitmaps below are
            // drawn in that state.
            text_sticker_panel.setHelpBoxState(false)
            // In stroke mode two images are produced. A filled, full-panel version goes to
            // coordinate conversion, and a stroked, cropped version is passed along as the bitmap.
            if (text_sticker_panel.getPaintStyle() == Paint.Style.STROKE) {
                text_sticker_panel.setPaintStyle2(Paint.Style.FILL)
                // setPaintStyle2 switches to fill for this one render. setPaintStyle on the next
                // line restores stroke before the second render.
                val bmpG = mBmpToCompress(getBitmapByViewGcode())

                text_sticker_panel.setPaintStyle(Paint.Style.STROKE)
                Thread.sleep(20)

                val bmp = mBmpToCompress(getBitmapByView())
                // If either compression returns null, the whole activity is closed instead of
                // continuing.
                if (bmpG == null || bmp == null) {
                    activity?.finish()
                    return
                }

                // The progress pop-up must be shown before the background work starts, because the
                // UI callback dismisses it through the popWindow field.
                mPopWindow()

                // The native coordinate conversion runs off the main thread. requireContext() here
                // throws if the fragment has been detached by the time the task runs.
                doAsync {
                    val pathBmp = AppFileUtils.getImagePath(
                        requireContext(),
                        "${TimeUtils.getTimeStamp()}.jpg"
                    )
                    val outputPath =
                        AppFileUtils.getCoordinatePath(requireContext(), "0123465.cte")
                    val dataStr = NativeImpl.cppBmpToCoordinate(pathBmp, outputPath, bmpG, 0f)
                    uiThread {
                        popWindow?.let {
                            if (popWindow!!.isShowing)
                                popWindow!!.dismiss()
                        }
                        // The size is taken from the start and end points that the conversion
                        // returns. For example, a start of (10,20) and an end of (110,70) give a
                        // width of 100 and a height of 50.
                        val widthTrue = dataStr.endPoint.x - dataStr.startPoint.x
                        val heightTrue = dataStr.endPoint.y - dataStr.startPoint.y
                        val startX = dataStr.startPoint.x
                        val startY = dataStr.startPoint.y
                        val endX = dataStr.endPoint.x
                        val endY = dataStr.endPoint.y

                        // Empty coordinate data shows the empty-data message instead of opening
                        // the settings screen.
                        if (dataStr.data.isNotEmpty()) {
                            val drawData = SettingDataFormOther(
                                3,
                                "textdraw.txt",
                                null,
                                null,
                                null,
                                DrawHandTransferData(
                                    bmp,
                                    dataStr.data,
                                    widthTrue,
                                    heightTrue,
                                    startX,
                                    startY,
                                    endX,
                                    endY
                                ),
                                null
                            )
                            PrintActImpl.startSizeSettingAct(requireActivity(), drawData)
                        } else {
                            Toast.makeText(
                                requireActivity(),
                                R.string.creation_draw_data_empty,
                                Toast.LENGTH_SHORT
                            ).apply {
                                show()
                            }
                            myLogE("handData is null.")
                        }
                    }
                }
            } else {
                // In barcode (3) or QR (4) mode the compressed panel bitmap is replaced with the
                // image currently shown in iv_br or iv_qr.
                var bmp = mBmpToCompress(getBitmapByView())
                when (mPositionOne) {
                    3 -> bmp = bitmapUtil.getBitmapFromImageView(iv_br)
                    4 -> bmp = bitmapUtil.getBitmapFromImageView(iv_qr)
                }
                if (bmp == null) return

                activity?.let {
                    // The bitmap mode is saved before the settings screen starts. It is skipped,
                    // together with the navigation, when the fragment has no activity.
                    SpUserInfo.setBmpMode(it, "2")
                    val transferData = SettingDataFormOther(
                        1, null, null,
                        BmpTransferData(bmp), null, null, null
                    )
                    PrintActImpl.startSizeSettingAct(it, transferData)
                }
            }
        }
    }

    /**
     * Scales the larger side down to at most 1000 while keeping the aspect ratio, then passes that
     * target size to native compression.
     */
    private fun mBmpToCompress(bmp: Bitmap): Bitmap? {
        var widthT = bmp?.width
        var heightT = bmp?.height
        var maxWidth = 1000
        // When the bitmap is wider (or square), the width is capped. For example, 2000×500 becomes
        // 1000×250, because 500 × (1000/2000) = 250.
        if (widthT!! >= heightT!! && widthT > maxWidth) {
            heightT = (heightT * (maxWidth / widthT.toFloat())).toInt()
            widthT = maxWidth
        }
        // This check runs on the values the first branch may already have set. A square 1200×1200
        // bitmap is reduced to 1000×1000 by the first branch, and this branch then does nothing
        // because 1000 is not greater than 1000.
        if (heightT >= widthT && heightT > maxWidth) {
            widthT = (widthT * (maxWidth / heightT.toFloat())).toInt()
            heightT = maxWidth
        }
        return NativeImpl.cppBmpToCompress(
            AppFileUtils.getImagePath(requireContext()),
            bmp,
            widthT,
            heightT,
            -1
        )
    }

    /**
     * 数据处理时显示的弹窗
     */
    private fun mPopWindow() {
        //设置contentView
        val contentView: View = LayoutInflater.from(activity)
            .inflate(
                R.layout.creation_pop_bmp_edit_mode, null,
                false
            )
        // The progress pop-up is two thirds of the window width wide and centred on text_input.
        popWindow =
            PopupWindow(
                contentView, ScreenUtil.getWindowSize(activity).x * 2 / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT, true
            )
        popWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWindow!!.isOutsideTouchable = false
        // Not touchable and not focusable, so taps pass through it while the conversion runs. Its
        // cancel button is hidden below.
        popWindow!!.isTouchable = false
        popWindow!!.isFocusable = false
        popWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        if (!popWindow!!.isShowing && activity != null) {
            popWindow!!.showAtLocation(text_input, Gravity.CENTER, 0, 0)
        }
        contentView.tv_cancel_1.visibility = View.INVISIBLE
    }

    /**
     * Copies each edit in the input pop-up straight into the sticker, so the panel updates while
     * the user types.
     */
    private val encryptWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(content: Editable) {
            if (text_sticker_panel == null) return
            var temTv = content.toString()
            // Deleting all the text returns here, so the sticker and commomContent keep the last
            // non-empty text.
            if (temTv.isEmpty()) return
            commomContent = temTv

            // Text starting with a space clears the sticker. commomContent still keeps the raw
            // text, including the leading space.
            if (temTv.isNotEmpty()) {// 首字符是空格时不显示文本
                val firstStr = content.substring(0, 1)
                if (firstStr == " ") temTv = ""
            }
            text_sticker_panel.myText = temTv
        }
    }

    /**
     * 输入文本的弹窗
     */
    private fun mPopWindow2() {
        val contentView: View = LayoutInflater.from(activity)
            .inflate(R.layout.creation_pop_edit_text, null, false)
        // This local popWindow hides the field of the same name, so the progress pop-up reference
        // is left unchanged.
        val popWindow: PopupWindow =
            PopupWindow(
                contentView, ScreenUtil.getWindowSize(activity).x * 3 / 4,
                ViewGroup.LayoutParams.WRAP_CONTENT, true
            )
        popWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWindow.isOutsideTouchable = true    //外部touch事件
        popWindow.isTouchable = true
        popWindow.isFocusable = true
        popWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        if (!popWindow.isShowing && activity != null) {
            popWindow.showAtLocation(text_input, Gravity.CENTER, 0, 0)
        }
        // Existing sticker text is preloaded into the editor unless it is empty or still the input
        // hint set in onViewCreated.
        if (text_sticker_panel.myText != null) {
            if (text_sticker_panel.myText != null && text_sticker_panel.myText.isNotEmpty() && !(text_sticker_panel.myText == contentView.resources.getString(
                    R.string.creation_input_tips
                )
                        )
            ) {
                //将已有文本显示到弹窗中
                contentView.editText.setText(text_sticker_panel.myText)
            }
        }
        // The watcher is attached after the preload, so the preload itself does not write to
        // commomContent.
        contentView.editText.addTextChangedListener(encryptWatcher)
        // Clear empties both the sticker and the editor. The editor change then returns early in
        // the watcher because the text is empty.
        contentView.tv_clear.setOnClickListener {
            //清空文字
            text_sticker_panel.myText = ("")
            contentView.editText.setText("")
        }
        contentView.tv_sure.setOnClickListener {
            if (text_sticker_panel != null) {
                val inputStr: String = contentView.editText.text.toString()
                var txtStr: String = inputStr
                val stringLength = inputStr.length
                // Leading spaces are stripped one at a time until the first other character. For
                // example, "  ab" becomes "ab", and "   " becomes "".
                for (i in 0 until stringLength) {
                    val str = inputStr[i].toString()
                    if (str != " ") {
                        break
                    }
                    txtStr = txtStr.substring(1, txtStr.length)
                }
                // Confirming an empty editor keeps the pop-up open. Only non-empty input sets the
                // text and reaches the dismiss call.
                if (inputStr.isEmpty()) {
                    return@setOnClickListener
                }
                text_sticker_panel.myText = (txtStr)
            }
            popWindow.dismiss()
        }
    }

    /**
     * 字体类型监听
     */
    private val mAdapterOne: FragTextRecyOneAdapter =
        FragTextRecyOneAdapter { position: Int, mAdapter: FragTextRecyOneAdapter ->
            myLog(("mPositionOne1:$mPositionOne --position:$position"))
            // The index is stored before adapterOneHandle runs, because the code generation it may
            // trigger reads mPositionOne.
            mPositionOne = position
            mAdapter.setData(position)
            adapterOneHandle(position)
        }

    /**
     * 切换类型
     */
    val mAdapterTwo: FragTextRecyTwoAdapter =
        FragTextRecyTwoAdapter { position: Int, _: FragTextRecyTwoAdapter ->
            updateUi(position)
        }

    /**
     * 对齐方式
     */
    private val mAdapterThree: FragTextRecyThreeAdapter =
        FragTextRecyThreeAdapter { position: Int, mAdapter: FragTextRecyThreeAdapter ->
            mAdapter.setData(position)
            // Positions 0, 1 and 2 map to left, centre and right alignment. Any other position
            // changes nothing.
            setTextAlign(position)
        }


    /**
     * All visibilities are first reset to "sticker only". Each branch then shows what its mode
     * needs.
     */
    private fun adapterOneHandle(position: Int) {
        text_sticker_panel.visibility = View.VISIBLE
        iv_br.visibility = View.GONE
        iv_qr.visibility = View.GONE
        ll_qr.visibility = View.GONE
        // The fill and stroke branches set both the paint style and the base typeface. The italic
        // branch derives an italic typeface from the current base and keeps the current paint
        // style.
        when (position) {
            0 -> {
                text_sticker_panel.setPaintStyle(Paint.Style.FILL)
                text_sticker_panel.myTypeface = typeface
                if (text_sticker_panel != null && commomContent.isNotEmpty())
                    text_sticker_panel.myText = commomContent
            }

            1 -> {
                text_sticker_panel.setPaintStyle(Paint.Style.STROKE)
                text_sticker_panel.myTypeface = typeface
                if (text_sticker_panel != null && commomContent.isNotEmpty()) {
                    text_sticker_panel.myText = commomContent
                }
            }

            2 -> {
                text_sticker_panel.myTypeface =
                    Typeface.create(typeface, Typeface.ITALIC)
                if (text_sticker_panel != null && commomContent.isNotEmpty()) {
                    text_sticker_panel.myText = commomContent
                }
            }

            // Barcode mode hides the sticker and shows only the barcode image and its numeric
            // field.
            3 -> {//条形码
                text_sticker_panel.setPaintStyle(Paint.Style.FILL)
                text_sticker_panel.visibility = View.GONE
                ll_qr.visibility = View.VISIBLE
                iv_br.visibility = View.VISIBLE
                iv_qr.visibility = View.GONE

                et_qr.visibility = View.GONE
                et_br.visibility = View.VISIBLE
            }

            // QR mode shows the QR image and field. The field is prefilled with commomContent, and
            // that edit fires etQrWatcher, which draws the QR code at once.
            4 -> {//二维码
                text_sticker_panel.setPaintStyle(Paint.Style.FILL)
                text_sticker_panel.visibility = View.GONE
                ll_qr.visibility = View.VISIBLE
                iv_br.visibility = View.GONE
                iv_qr.visibility = View.VISIBLE

                et_qr.visibility = View.VISIBLE
                et_br.visibility = View.GONE
                if (commomContent.isNotEmpty()) {
                    et_qr.setText(commomContent)
                }
            }
        }

        // Runs for every mode, so an empty sticker also opens the text pop-up while the barcode or
        // QR view is showing.
        if (text_sticker_panel.myText == null || text_sticker_panel.myText.isEmpty()) {
            mPopWindow2()
        }
    }

    /**
     * Regenerates on every edit of the barcode field, so a message appears for each keystroke
     * while the input is invalid.
     */
    private val etBrWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(str: Editable) {
            generateQrOrBrCode()
        }
    }
    private val etQrWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(str: Editable) {
            // The QR text is saved into commomContent so it carries over when the user switches
            // back to a text style.
            commomContent = str.toString()
            generateQrOrBrCode()
        }
    }


    /**
     * Draws the barcode or QR code for the current mode from its field. When mPositionOne is 0 to
     * 2, it does nothing.
     */
    private fun generateQrOrBrCode() {
        when (mPositionOne) {
            3 -> {
                val contentStro = et_br.text.toString()
                if (contentStro.isEmpty()) {
                    activity?.let {
                        Toast.makeText(
                            it,
                            R.string.creation_frag_text_3,
                            Toast.LENGTH_SHORT
                        ).apply {
                            show()
                        }
                    }
                } else {
                    // Barcodes need an optional sign followed by digits and a length under 80. For
                    // example, "12345" is drawn, "12a" shows the not-a-number message, and an
                    // 80-digit string shows the length message.
                    if (isInteger(contentStro)) {
                        if (contentStro.length < 80) {
                            val bmp = ZXingImpl.createBarcode(contentStro)
                            if (bmp != null) {
                                iv_br.setImageBitmap(bmp)
                            }
                        } else {
                            activity?.let {
                                Toast.makeText(
                                    it,
                                    R.string.creation_frag_text_5,
                                    Toast.LENGTH_SHORT
                                ).apply {
                                    show()
                                }
                            }
                            LogUtil.e(TAG, "长度不能超过80")
                        }
                    } else {
                        activity?.let {
                            Toast.makeText(
                                it,
                                R.string.creation_frag_text_4,
                                Toast.LENGTH_SHORT
                            ).apply {
                                show()
                            }
                        }
                    }
                }
            }
            4 -> {
                val contentStro = et_qr.text.toString()
                if (contentStro.isEmpty()) {
                    activity?.let {
                        Toast.makeText(
                            it,
                            R.string.creation_frag_text_3,
                            Toast.LENGTH_SHORT
                        ).apply {
                            show()
                        }
                    }
                } else {
                    // The QR bitmap is square, with each side two thirds of the window width. For
                    // example, a width of 1080 gives 720×720.
                    val width2 = ScreenUtil.getWindowSize(activity).x * 2 / 3
                    val height2 = width2
                    val bmp = ZXingImpl.createQRCodeBitmap(
                        contentStro, width2, height2,
                        "UTF-8", "H", "1",
                        Color.BLACK, Color.WHITE
                    )
                    bmp?.let {
                        iv_qr.setImageBitmap(bmp)
                    }
                }
            }
        }
    }

    /**
     * Matches an optional leading + or - followed by any number of digits. For example, "-7" and
     * "007" match, while "1.5" does not.
     */
    private fun isInteger(str: String): Boolean {
        val pattern = Pattern.compile("^[-\\+]?[\\d]*$")
        return pattern.matcher(str).matches()
    }

    /**
     * 设置文本对齐格式
     */
    private fun setTextAlign(position: Int) {
        when (position) {
            0 -> text_sticker_panel.setTextAlign(Paint.Align.LEFT)
            1 -> text_sticker_panel.setTextAlign(Paint.Align.CENTER)
            2 -> text_sticker_panel.setTextAlign(Paint.Align.RIGHT)
        }
    }

    companion object {
        /**
         * Largest gap in milliseconds between two taps on the sticker that still opens the input
         * pop-up.
         */
        private const val DOUBLE_TIME = 300L
        private const val TAG = "Text3Fragment"
        /**
         * Kept in the companion object, so one timestamp is shared by every instance of this
         * fragment.
         */
        private var lastClickTime: Long = 0

        /**
         * Returns a new fragment with no arguments. All of its state comes from the defaults set
         * in onCreateView.
         */
        fun actionStart(): Text3Fragment {
            return Text3Fragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
