/*
 * Builds a printable image from typed text (plain, outlined or italic), a barcode or a QR code,
 * and passes it to the print size-setting screens. mAdapterOne picks the mode in mPositionOne,
 * mAdapterTwo picks the font and mAdapterThree picks the alignment. Each choice changes the shared
 * TextToBitmap.mTextPaint and re-renders into mDecalView. getTextData is the exit point: filled
 * text and code images go through bmpHandle as a bitmap, while stroke text goes through
 * hollowHandle, which converts it to coordinates on a background thread. onCreateView resets the
 * selections and text size, then onViewCreated binds the views before initView, initData and
 * liveEventBus run.
 */
package com.galtenix.creation.ui

import android.app.AlertDialog
import android.graphics.Bitmap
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.galtenix.creation.ui.textView.DecalView
import com.galtenix.creation.ui.textView.DeleteDecalData
import com.galtenix.creation.ui.textView.TextToBitmap
import com.galtenix.db.app.DbHelper
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.share.getBitmapUtil
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.regex.Pattern

class TextFragment : MainBaseFragment() {
    /**
     * Holds the QR box text so adapterOneHandle can put it back into et_qr when mode 4 is chosen
     * again; the barcode box text is never stored here.
     */
    private var commonContent = ""//保存条码二维码界面动的输入框的字符串
    /**
     * Progress popup created by mPopWindow while hollowHandle converts in the background; the
     * conversion's UI-thread callback dismisses it if it is still showing.
     */
    internal var popWindow: PopupWindow? = null
    private var mainView: View? = null
    private var tv_font_style: RecyclerView? = null
    private var tv_type: RecyclerView? = null
    private var tv_alignment: RecyclerView? = null
    private var mSeekBar: SeekBar? = null
    private var iv_br: ImageView? = null
    private var iv_qr: ImageView? = null
    private var tv_qr_ok: TextView? = null
    private var et_qr: EditText? = null
    private var et_br: EditText? = null
    private var ll_qr: LinearLayout? = null
    private var typeface = Typeface.DEFAULT
    /**
     * Preview of the rendered text; its textBitmap is what getTextData sends in modes 0 and 2 and
     * what hollowHandle hands to the native conversion.
     */
    internal var mDecalView: DecalView? = null
    private var text_input: EditText? = null
    /**
     * Mode chosen in mAdapterOne: 0 filled text, 1 stroke (outline) text, 2 italic text, 3
     * barcode, 4 QR code; getTextData and generateQrOrBrCode branch on it.
     */
    private var mPositionOne = 0 //点击字体的位置
    private val typefaces = mutableListOf<Typeface>()
    /**
     * Font list for mAdapterTwo; index 0 is the default entry, index 1 opens TextActivity, and
     * from index 2 on are database fonts marked in use; updateUi indexes into it.
     */
    internal var mAdapterTwoDta = mutableListOf<TextTypeFileData>() //小的RV数据源

    /**
     * Set in initData; whenever nothing is typed, textContentList holds only this value so the
     * preview is never rendered from an empty list.
     */
    internal var tipData = "" //默认字体
    internal var mContent = ""//输入的字体
    /**
     * One entry per line of mContent, passed to TextToBitmap.getTextToBitmap to render the
     * preview.
     */
    internal val textContentList = arrayListOf<String>()

    /**一级目录的RV*/
    private val mAdapterOne: FragTextRecyOneAdapter =
        FragTextRecyOneAdapter { position: Int, mAdapter: FragTextRecyOneAdapter ->
            myLog("mPositionOne1:$mPositionOne --position:$position")
            // The mode is stored before the handler runs, so later calls to getTextData or
            // generateQrOrBrCode branch on the new mode.
            mPositionOne = position
            mAdapter.setData(position)
            adapterOneHandle(position)
        }

    /**二级目录的RV*/
    internal val mAdapterTwo: FragTextRecyTwoAdapter =
        FragTextRecyTwoAdapter { position: Int, _: FragTextRecyTwoAdapter ->
            updateUi(position)
        }
    /**3-对齐方式类型的RV*/
    private val mAdapterThree: FragTextRecyThreeAdapter =
        FragTextRecyThreeAdapter { position: Int, mAdapter: FragTextRecyThreeAdapter ->
            mAdapter.setData(position)
            // Alignment index goes through setTextAlign, which maps it to the value
            // TextToBitmap.setMyTextAlign takes.
            setTextAlign(position)
        }

    /**
     * Attached by mInputTextBox to the dialog's EditText; every edit re-splits the text into lines
     * and re-renders the preview at once.
     */
    private val etContentWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            mContent = s.toString()
            if (mContent.isNotEmpty()) {
                textContentList.clear()
                // Example: "ab\ncd" gives ["ab", "cd"], and "ab\n" gives ["ab", ""], ending in an
                // empty line.
                val fontsTempArray = mContent.split(("\n"))
                for (str in fontsTempArray) {
                    textContentList.add(str)
                }
            } else {
                textContentList.clear()
            }
            // Splitting a non-empty string always yields at least one element, so this is true
            // only for empty input, which falls back to the placeholder.
            if (textContentList.isEmpty())
                textContentList.add(tipData)
            val textBitmap = TextToBitmap.getTextToBitmap(textContentList)
            mDecalView?.addTextBitmap(textBitmap)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

    }

    /**
     * Regenerates the barcode on every edit; since generateQrOrBrCode validates the text, emptying
     * the box or typing a non-digit shows a toast straight away.
     */
    private val etBrWatcher = object : TextWatcher {
        override fun afterTextChanged(str: Editable) {
            generateQrOrBrCode()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

    }
    /**
     * Unlike the barcode watcher, this one saves the text in commonContent before regenerating, so
     * the QR text survives switching modes.
     */
    private val etQrWatcher = object : TextWatcher {
        override fun afterTextChanged(str: Editable) {
            commonContent = str.toString()
            generateQrOrBrCode()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

    }

    /**
     * Produces the output for the current mode. Modes 0 and 2 go to hollowHandle when the paint is
     * STROKE; otherwise they send the preview bitmap through bmpHandle. Mode 1 always uses
     * hollowHandle, and modes 3 and 4 send the image currently shown in iv_br or iv_qr.
     */
    fun getTextData() {
        val textBitmap = TextToBitmap.getTextToBitmap()
        when (mPositionOne) {
            0, 2 -> {

                // Mode 2 does not reset the style, so choosing outline (1) and then italic (2)
                // leaves the paint STROKE and sends italic text down the coordinate path.
                if (TextToBitmap.mTextPaint.style == Paint.Style.STROKE) {
                    hollowHandle(textBitmap)
                } else {
                    // The shared paint's size is raised to 300 here and restored from sizeTemp
                    // before the branch ends; because mTextPaint is shared, every later render
                    // would otherwise read the changed size.
                    val sizeTemp = TextToBitmap.mTextPaint.textSize
                    TextToBitmap.mTextPaint.textSize = 300F
                    val mTextBitmap = mDecalView?.textBitmap
                    mTextBitmap?.let {
                        mDecalView?.addTextBitmap(it)
                    }
                    myLog("mTextBitmap:$mTextBitmap")
                    // With no preview bitmap, nothing is sent and the hosting activity is closed.
                    mTextBitmap ?: let {
                        myLogE("mTextBitmap is null")
                        requireActivity().finish()
                        return
                    }
                    // bmpHandle strips alpha and opens the size-setting screen with the result.
                    mDecalView?.textBitmap?.let {
                        bmpHandle(it)
                    }
                    TextToBitmap.mTextPaint.textSize = sizeTemp
                    val bitmap = mDecalView?.textBitmap
                    bitmap?.apply {
                        mDecalView?.addTextBitmap(bitmap)
                    }
                }
            }
            1 -> {
                hollowHandle(textBitmap)
            }

            // Barcode mode repeats generateQrOrBrCode's checks, so only an image made from valid
            // content is sent.
            3 -> {
                // Spaces are removed for the empty and format checks. The barcode itself is taken
                // from the image already shown in iv_br.
                val content = et_br?.text.toString().replace(" ", "")
                if (content.isEmpty()) {
                    val tips = getString(R.string.creation_frag_text_3)
                    myToast(tips)
                } else if (!isInteger(content) || content.length >= 80) {
                    generateQrOrBrCode()
                } else {
                    // iv_br is bound in onViewCreated; the !! assertion throws if this runs before
                    // then.
                    val bitmap = getBitmapUtil().getBitmapFromImageView(iv_br!!)
                    bmpHandle(bitmap)
                }
            }
            4 -> {
                // Spaces are removed only for the emptiness check, while generateQrOrBrCode
                // encodes the text with its spaces; "   " counts as empty here.
                val content = et_qr?.text.toString().replace(" ", "")
                if (content.isEmpty()) {
                    val tips = getString(R.string.creation_frag_text_3)
                    myToast(tips)
                } else {
                    // Sends whatever iv_qr currently shows, which is the last QR code made by
                    // etQrWatcher, tv_qr_ok or restoring commonContent.
                    val bitmap = getBitmapUtil().getBitmapFromImageView(iv_qr!!)
                    bmpHandle(bitmap)
                }
            }
        }
    }

    /**
     * Stores bitmap mode "2" in the user prefs, removes alpha from the bitmap, wraps it as
     * SettingDataFormOther type 1 with BmpTransferData and opens the size-setting screen; nothing
     * happens while activity is null.
     */
    private fun bmpHandle(mBitmap: Bitmap) {
        activity?.apply {
            SpUserInfo.setBmpMode(this@apply, "2")//是否是位图
            val mBitData =
                getBitmapUtil().removeBitmapAlpha(
                    requireContext(),
                    mBitmap
                )
            val transferData =
                SettingDataFormOther(1, null, null, BmpTransferData(mBitData))
            PrintActImpl.startSizeSettingAct(this@apply, transferData)
        }
    }

    /**
     * Renders the text filled at size 400 for the native converter, puts the earlier preview and
     * paint back, shows the progress popup, then converts to coordinates in the background and
     * opens the main size-setting screen with the points.
     */
    private fun hollowHandle(bmp: Bitmap) {
        // Size, preview bitmap and style are saved first so the temporary FILL/400 render below
        // can be undone.
        val sizeTemp = TextToBitmap.mTextPaint.textSize
        val mTextBitmap = mDecalView?.textBitmap
        val mStyle = TextToBitmap.mTextPaint.style
        // The bitmap passed to NativeImpl.cppBmpToCoordinate is the one rendered with FILL at 400,
        // captured as mTextBitmap2 after addTextBitmap.
        TextToBitmap.mTextPaint.style = Paint.Style.FILL
        TextToBitmap.mTextPaint.textSize = 400F
        val textBitmap = TextToBitmap.getTextToBitmap()
        mDecalView?.addTextBitmap(textBitmap)

        val mTextBitmap2 = mDecalView?.textBitmap
        // If the preview holds no bitmap after rendering, nothing is converted.
        mTextBitmap2 ?: let {
            myLogE("mTextBitmap is null")
            return
        }
        // The saved style and size are restored, and the earlier bitmap is shown again, only when
        // a preview bitmap existed before the temporary render.
        mTextBitmap?.let {
            TextToBitmap.mTextPaint.style = mStyle
            TextToBitmap.mTextPaint.textSize = sizeTemp
            mDecalView?.addTextBitmap(it)
        }
        // The popup is shown before the background work starts and is dismissed in the uiThread
        // block.
        mPopWindow()

        doAsync {
            val time = TimeUtils.getTimeStamp()
            // The image file name comes from a timestamp, so it changes on each run, while the
            // coordinate file name is fixed, so each run uses the same path.
            val bmpPath = AppFileUtils.getImagePath(requireContext(), "$time.jpg")
            val filePath = AppFileUtils.getCoordinatePath(requireContext(), "0123465.cte")
            val handData =
                NativeImpl.cppBmpToCoordinate(bmpPath, filePath, mTextBitmap2, 0F)
            uiThread {
                myLogE("Gcode数据处理完成")
                popWindow?.apply {
                    if (isShowing)
                        dismiss()
                }
                // Bounding box size is end minus start; example: start (10, 20) and end (110, 70)
                // give 100 by 50.
                val pointX = handData.endPoint.x - handData.startPoint.x
                val pointY = handData.endPoint.y - handData.startPoint.y
                val min = handData.startPoint.x
                val min2 = handData.startPoint.y
                val max = handData.endPoint.x
                val max2 = handData.endPoint.y
                // Empty point data means there is nothing to draw, so a toast replaces navigation.
                if (handData.data.isNotEmpty()) {
                    val ftPanelHandleData = DrawHandTransferData(
                        mTextBitmap2,
                        handData.data,
                        pointX,
                        pointY,
                        min,
                        min2,
                        max,
                        max2
                    )
                    // Type 3 carries the file name "textdraw.cte" and the hand-draw data, whereas
                    // bmpHandle sends type 1 with bitmap data.
                    val transferData =
                        SettingDataFormOther(3, "textdraw.cte", null, null, null, ftPanelHandleData)

                    PrintActImpl.startSizeSettingMainAct(requireActivity(), transferData)
                } else {
                    val tips = getString(R.string.creation_draw_data_empty)
                    myToast(tips)
                    myLogE("handData is null.")
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Mode 0, font 0, alignment 1 and text size 120 are reset on every view creation, since
        // the fragment fields and the shared paint keep earlier values.
        mainView = inflater.inflate(R.layout.creation_frag_text, container, false)
        myLog("mPositionOne2:$mPositionOne")
        mPositionOne = 0
        mAdapterOne.mPosition = mPositionOne
        mAdapterTwo.mPosition = 0
        mAdapterThree.mPosition = 1
        TextToBitmap.mTextPaint.textSize = 120F
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be bound before initView, which attaches adapters and listeners to them;
        // initData and liveEventBus follow.
        mDecalView = mainView?.findViewById(R.id.mDecalView)
        et_br = mainView?.findViewById(R.id.et_br)
        et_qr = mainView?.findViewById(R.id.et_qr)
        iv_br = mainView?.findViewById(R.id.iv_br)
        iv_qr = mainView?.findViewById(R.id.iv_qr)
        tv_font_style = mainView?.findViewById(R.id.tv_font_style)
        tv_type = mainView?.findViewById(R.id.tv_type)
        tv_alignment = mainView?.findViewById(R.id.tv_alignment)
        tv_qr_ok = mainView?.findViewById(R.id.tv_qr_ok)
        mSeekBar = mainView?.findViewById(R.id.mSeekBar)
        text_input = mainView?.findViewById(R.id.text_input)
        ll_qr = mainView?.findViewById(R.id.ll_qr)
        initView()
        initData()
        liveEventBus()
    }

    /**
     * Both subscriptions follow this fragment's lifecycle. A TextTypeFileData event reloads the
     * fonts and selects index 2, and a DeleteDecalData event with delete set clears the typed
     * content and shows the placeholder.
     */
    private fun liveEventBus() {
        //添加自定义字体
        LiveEventBus.get(
            "TextTypeFileData",
            TextTypeFileData::class.java
        ).observe(this, Observer {
            // tag 1 makes the reload call updateUi(2), the first database font.
            initData(1)
        })
        LiveEventBus.get(
            "DeleteDecalData",
            DeleteDecalData::class.java
        ).observe(this, Observer {
            if (it.delete) {
                mContent = ""
                textContentList.clear()
                textContentList.add(tipData)
                val textBitmap = TextToBitmap.getTextToBitmap(textContentList)
                mDecalView?.addTextBitmap(textBitmap)
            }
        })
    }

    private fun initData(tag: Int = 0) {
        // Builds the font list on a background thread and publishes it on the UI thread; with tag
        // 1 it also selects index 2.
        doAsync {
            typefaces.add(Typeface.MONOSPACE)
            typefaces.add(Typeface.SANS_SERIF)
            typefaces.add(Typeface.SERIF)
            // tipData is first set here, in the background; initView's delayed render, the text
            // watchers and the delete event read it.
            tipData = getString(R.string.creation_input_tips)//填写默认内容

            // A new list is built each time and handed over on the UI thread. Index 0 is the
            // default entry and index 1 is "more", so fonts from the database start at index 2.
            val newData = mutableListOf<TextTypeFileData>()
            val normal = resources.getString(R.string.creation_draw_text_default)
            newData.add(TextTypeFileData(normal))
            val more = resources.getString(R.string.creation_draw_text_more)
            newData.add(TextTypeFileData(more))

            val typefaceDatas = DbHelper.typefaceDataHelper.findAll()
            if (typefaceDatas.isNotEmpty()) {
                for (data in typefaceDatas) {
                    // Only fonts marked in use are listed; a null filePath becomes "" and a null
                    // dataFrom becomes 0.
                    if (data.isUse) { //是否应用了这个字体
                        newData.add(
                            TextTypeFileData(
                                data.typefaceName,
                                data.filePath ?: "",
                                data.dataFrom ?: 0
                            )
                        )
                    }
                }
            }
            uiThread {
                // The list is replaced before updateUi so that index 2 refers to the freshly
                // loaded fonts.
                mAdapterTwoDta = newData
                if (tag == 1) {
                    updateUi(2)
                }
                mAdapterTwo.setData(mAdapterTwoDta)
            }
        }
    }

    private fun initView() {
        // Grids of 5, 2 and 3 columns hold the mode, font and alignment choices.
        val gridOne = GridLayoutManager(activity, 5)
        tv_font_style?.layoutManager = gridOne
        tv_font_style?.adapter = mAdapterOne

        val gridTwo = GridLayoutManager(activity, 2)
        tv_type?.layoutManager = gridTwo
        tv_type?.adapter = mAdapterTwo

        val gridThree = GridLayoutManager(activity, 3)
        tv_alignment?.layoutManager = gridThree
        tv_alignment?.adapter = mAdapterThree

        et_qr?.apply {
            addTextChangedListener(etQrWatcher)
        }
        et_br?.apply {
            addTextChangedListener(etBrWatcher)
        }

        tv_qr_ok?.setOnClickListener {
            generateQrOrBrCode()
        }

        // A second click within DOUBLE_TIME of the last one opens the text dialog. Example: clicks
        // at 1000 and 1250 ms (gap 250 < 300) open it; clicks at 1000 and 1400 ms do not.
        mDecalView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val clickTime = System.currentTimeMillis()
                if (clickTime - lastClickTime < DOUBLE_TIME) {
                    mInputTextBox()
                }
                lastClickTime = clickTime
            }
        })

        // Waits 300 ms off the main thread, then renders the placeholder only if nothing has been
        // typed yet.
        doAsync {
            Thread.sleep(300)
            uiThread {
                if (mContent.isEmpty()) {
                    textContentList.clear()
                    textContentList.add(tipData)
                    val textBitmap = TextToBitmap.getTextToBitmap(textContentList)
                    mDecalView?.addTextBitmap(textBitmap)
                }
            }
        }
        // The seek bar starts hidden; if shown, sizes apply to the paint while dragging and the
        // preview re-renders on release.
        mSeekBar?.visibility = View.GONE
        mSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Values of 10 or less are ignored; example: 8 keeps the previous size, while 11
                // sets 11.
                if (progress > 10) {
                    TextToBitmap.mTextPaint.textSize = progress.toFloat()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val textBitmap = TextToBitmap.getTextToBitmap()
                mDecalView?.addTextBitmap(textBitmap)
            }

        })
    }

    /**更新UI*/
    internal fun updateUi(position: Int) {
        // Index 0 sets the default typeface and returns without re-rendering, and index 1 opens
        // TextActivity. Other indices map the entry's fileName to a built-in typeface or load the
        // entry's file, then re-render.
        mAdapterTwo.setPosition(position)
        when (position) {
            0 -> {
                typeface = Typeface.DEFAULT
                return
            }
            1 -> {
                TextActivity.startAct(requireActivity())
                return
            }
            else -> {
                val typefaceData = mAdapterTwoDta[position]
                val mFileName = typefaceData.fileName
                when (mFileName) {
                    resources.getString(R.string.creation_typeface_normal) -> typeface = Typeface.DEFAULT
                    resources.getString(R.string.creation_typeface_monospace) -> typeface = Typeface.MONOSPACE
                    resources.getString(R.string.creation_typeface_sans) -> typeface = Typeface.SANS_SERIF
                    resources.getString(R.string.creation_typeface_serif) -> typeface = Typeface.SERIF
                    else -> {
                        // If loading from filePath fails, the exception is swallowed, so the
                        // previous typeface is kept and still re-rendered.
                        try {
                            typeface = Typeface.createFromFile(typefaceData.filePath)
                        } catch (e: Exception) {

                        }
                    }
                }
            }
        }
        val mTextBitmap = TextToBitmap.setMyTypeface(typeface)
        mDecalView?.addTextBitmapByMatrix(mTextBitmap)
    }

    private fun mPopWindow() {
        val view = LayoutInflater.from(activity).inflate(
            R.layout.creation_pop_bmp_edit_mode, null, false
        )
        val displayWidth = ScreenUtil.getWindowSize(activity).x
        // The popup is two thirds of the screen width; example: 1080 px gives 720 px.
        popWindow = PopupWindow(view, 2 * displayWidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        popWindow?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = false // 设置是否点击Pop之外的地方退出Pop
            // Not touchable or focusable, so it shows progress without taking touches or keyboard
            // input.
            isTouchable = false

            isFocusable = false
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED

            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        }
        // Shown only when not already showing, the activity is present and the base class's
        // fragHasFocus flag is set.
        if (!popWindow!!.isShowing && activity != null && fragHasFocus) {
            popWindow?.showAtLocation(text_input, Gravity.CENTER, 0, 0)
        }
        val mTips = view.findViewById<TextView>(R.id.tv_cancel_1)
        mTips.visibility = View.INVISIBLE
    }

    private fun mInputTextBox() {
        myLog("mInputTextBox")
        // Each double tap builds a new dialog and EditText with etContentWatcher attached, so
        // edits reach the preview live.
        val builder = AlertDialog.Builder(requireActivity(), R.style.dialog_soft_input)
        val view =
            LayoutInflater.from(requireActivity()).inflate(
                R.layout.creation_pop_edit_text,
                null
            )
        val editText = view.findViewById<EditText>(R.id.editText)
        editText.addTextChangedListener(etContentWatcher)
        if (mContent.isEmpty()) {
            textContentList.clear()
            textContentList.add(tipData)
            editText.setText("")
        } else {
            // setText passes through the watcher, which rebuilds textContentList from mContent.
            editText.setText(mContent)
        }
        val textBitmap = TextToBitmap.getTextToBitmap(textContentList)
        mDecalView?.addTextBitmap(textBitmap)
        builder.setView(view)
        // Confirm only closes the dialog; the changes were already applied by the watcher.
        builder.setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->

        }
        // Clear resets the list to the placeholder; setText("") also runs the watcher, which
        // empties mContent.
        builder.setNeutralButton(getString(R.string.creation_text_clear)) { _, _ ->
            textContentList.clear()
            textContentList.add(tipData)
            editText.setText("")
            val textBitmap = TextToBitmap.getTextToBitmap(textContentList)
            mDecalView?.addTextBitmap(textBitmap)
        }
        builder.show()
    }

    /**一级目录点击事件处理*/
    private fun adapterOneHandle(position: Int) {
        // All barcode and QR views are hidden first, then each mode shows what it needs: 0 to 2
        // show the preview and change paint or typeface, while 3 and 4 hide the preview and show
        // the code input and image.
        iv_br?.visibility = View.GONE
        iv_qr?.visibility = View.GONE
        ll_qr?.visibility = View.GONE
        when (position) {
            0 -> {
                mDecalView?.visibility = View.VISIBLE
                // Forcing FILL means leaving outline mode brings back filled glyphs.
                TextToBitmap.setMyPaintStyle(Paint.Style.FILL)
                val mTextBitmap = TextToBitmap.setMyTypeface(typeface)
                mDecalView?.addTextBitmapByMatrix(mTextBitmap)
            }
            1 -> {
                mDecalView?.visibility = View.VISIBLE
                // Only the style changes; the typeface stays as last set.
                val mTextBitmap = TextToBitmap.setMyPaintStyle(Paint.Style.STROKE)
                mDecalView?.addTextBitmapByMatrix(mTextBitmap)
            }
            2 -> {
                mDecalView?.visibility = View.VISIBLE
                // The italic form is derived from the current font, and the typeface field stays
                // upright, so choosing mode 0 again renders upright text.
                val bitmapTypeface = Typeface.create(typeface, Typeface.ITALIC)
                val mTextBitmap = TextToBitmap.setMyTypeface(bitmapTypeface)
                mDecalView?.addTextBitmapByMatrix(mTextBitmap)
            }
            3 -> {
                mDecalView?.visibility = View.GONE
                ll_qr?.visibility = View.VISIBLE

                iv_br?.visibility = View.VISIBLE
                iv_qr?.visibility = View.GONE

                et_qr?.visibility = View.GONE
                et_br?.visibility = View.VISIBLE
            }
            4 -> {
                mDecalView?.visibility = View.GONE
                ll_qr?.visibility = View.VISIBLE

                iv_br?.visibility = View.GONE
                iv_qr?.visibility = View.VISIBLE

                et_br?.visibility = View.GONE
                et_qr?.visibility = View.VISIBLE

                // setText fires etQrWatcher, which regenerates the QR image from the restored
                // text.
                if (commonContent.isNotEmpty())
                    et_qr?.setText(commonContent)
            }
            else -> {
            }
        }

    }

    /**生产条形码二维码*/
    private fun generateQrOrBrCode() {
        // Mode 3 makes a barcode from digits only, fewer than 80 characters, with spaces removed.
        // Mode 4 makes a square black-on-white QR code at error level "H" with margin "1". Other
        // modes do nothing, and an image is replaced only when ZXing returns a bitmap.
        when (mPositionOne) {
            3 -> {
                //条形码
                val content = et_br?.text.toString().replace(" ", "")
                if (content.isEmpty()) {
                    val tips = getString(R.string.creation_frag_text_3)
                    myToast(tips)
                } else {
                    if (isInteger(content)) {
                        if (content.length < 80) {
                            val bitmap1 = ZXingImpl.createBarcode(content)
                            bitmap1?.let {
                                iv_br?.setImageBitmap(it)
                            }
                        } else {
                            val tips = getString(R.string.creation_frag_text_5)
                            myToast(tips)
                            LogUtil.e(TAG, "长度不能超过80")
                        }
                    } else {
                        val tips = getString(R.string.creation_frag_text_4)
                        myToast(tips)
                    }
                }
            }
            4 -> {
                // The QR content keeps its spaces, unlike the barcode content.
                val content = et_qr?.text.toString()
                if (content.isEmpty()) {
                    val tips = getString(R.string.creation_frag_text_3)
                    myToast(tips)
                } else {
                    val displayWidth = ScreenUtil.getWindowSize(activity).x
                    // The QR code is square, two thirds of the screen width; example: 1080 px
                    // gives 720 by 720.
                    val width = displayWidth * 2 / 3
                    val height = width
                    val format = "UTF-8"
                    val level: String = "H"
                    val margin: String = "1"
                    val onColor = Color.BLACK
                    val offColor = Color.WHITE

                    val qrCodeBitmap = ZXingImpl.createQRCodeBitmap(
                        content,
                        width,
                        height,
                        format,
                        level,
                        margin,
                        onColor,
                        offColor
                    )
                    qrCodeBitmap?.let {
                        iv_qr?.setImageBitmap(it)
                    }
                }
            }
            else -> {

            }
        }
    }

    private fun isInteger(str: String): Boolean {
        // Matches an optional + or - followed by any number of digits: "007" and "-5" match, "1.5"
        // does not, and because the digits may be absent, a lone sign also matches.
        val pattern = Pattern.compile("^[-\\+]?[\\d]*$")
        return pattern.matcher(str).matches()
    }

    private fun setTextAlign(position: Int) {
        // Alignment index 0, 1 and 2 becomes 1, 2 and 3; any other index falls back to 1, and the
        // result is re-rendered into the preview.
        val mTextBitmap = when (position) {
            0 -> TextToBitmap.setMyTextAlign(1)
            1 -> TextToBitmap.setMyTextAlign(2)
            2 -> TextToBitmap.setMyTextAlign(3)
            else -> TextToBitmap.setMyTextAlign(1)
        }
        mDecalView?.addTextBitmapByMatrix(mTextBitmap)
    }

	/**
	 * lastClickTime lives here, so one double-tap timer is shared by every TextFragment instance;
	 * actionStart returns a new instance with no arguments.
	 */
	companion object {
        /**
         * Double-tap window in milliseconds.
         */
        private const val DOUBLE_TIME = 300L
        private var lastClickTime = 0L

        fun actionStart(): TextFragment {
            return TextFragment()
        }

    }
}
