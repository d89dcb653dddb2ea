/*
 * Shows a two-page screen, a text page at index 0 and a hand-drawing page at index 1, and keeps
 * the font database in step with the app's "font" directory. Tab clicks set the pager's page, and
 * the page-change callback restyles the tabs, stores operate data type 6 or 7 and sends an
 * analytics event. The menu label hands off to the current page's fragment through the adapter. On
 * every resume, viewAction runs on a background thread. It copies bundled fonts, saves a font
 * opened from outside the app, then adds rows for new fonts and deletes rows whose font file is
 * gone.
 */
package com.galtenix.creation.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.creation.R
import com.galtenix.creation.ui.adapter.DrawAndTextActPagerAdapter
import com.galtenix.creation.ui.views.NoScrollViewPager
import com.galtenix.db.app.DbHelper
import com.galtenix.db.greendao.entity.TypefaceData
import com.galtenix.l1.common.file.AssetsUtil
import com.galtenix.l1.common.file.FileUtils
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.umeng.umengEventValue
import org.jetbrains.anko.doAsync
import java.io.File
import java.io.FileOutputStream
import java.net.URLDecoder
import java.util.ArrayList
import java.util.Locale

class DrawAndTextActivity : FullscreenActivity() {

    private var v2Back: ImageView? = null
    private var tvOne: TextView? = null
    private var tvTwo: TextView? = null
    private var tvMenu: TextView? = null
    private var viewPager: NoScrollViewPager? = null
    /**
     * Tab titles handed to the pager adapter, in page order: text first, then draw.
     */
    private val mData = ArrayList<String>()
    /**
     * Default typeface display names, filled only while seeding an empty font table in viewAction.
     */
    private var typefaceList= mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.creation_draw_text_act)
        v2Back = findViewById(R.id.v2_back)
        tvOne = findViewById(R.id.tv_one)
        tvTwo = findViewById(R.id.tv_two)
        viewPager = findViewById(R.id.viewPager)
        tvMenu = findViewById(R.id.tv_menu)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not just at creation, so asset copying and the
        // font table sync repeat each time.
        viewAction()
    }

    private fun initView() {
        v2Back?.setOnClickListener {
            finish()
        }

        // Keeps up to two pages on each side of the current one alive, so with two pages neither
        // fragment is torn down when switching.
        viewPager?.offscreenPageLimit = 2
        val adapter = DrawAndTextActPagerAdapter(supportFragmentManager)
        // Cleared first so the list holds exactly the two titles, even if initView runs again.
        mData.clear()
        mData.add(getString(R.string.creation_draw_text_act_text))
        mData.add(getString(R.string.creation_draw_text_act_draw))
        adapter.initData(mData)
        viewPager?.adapter = adapter

        // Setting currentItem also fires onPageSelected when the page actually changes, so that
        // callback applies the same styling and records the data type.
        tvOne?.setOnClickListener {
            viewPager?.currentItem = 0
            tvOne?.setBackgroundResource(R.drawable.creation_mat_bg_left_select)
            tvTwo?.setBackgroundResource(R.drawable.creation_mat_bg_left_unselect)
            tvOne?.setTextColor(ColorUtil.getColor(this, R.color.white))
            tvTwo?.setTextColor(ColorUtil.getColor(this, R.color.black))
        }
        tvTwo?.setOnClickListener {
            viewPager?.currentItem = 1
            tvOne?.setBackgroundResource(R.drawable.creation_mat_bg_left_unselect)
            tvTwo?.setBackgroundResource(R.drawable.creation_mat_bg_right_select)
            tvOne?.setTextColor(ColorUtil.getColor(this, R.color.black))
            tvTwo?.setTextColor(ColorUtil.getColor(this, R.color.white))
        }

        // Sets the starting data type directly, since the page-change listener is added afterwards
        // and gets no callback for the initial page 0.
        SpUserInfo.setOperateDataType(this, 6)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Position 0 maps to data type 6 and the text event, and position 1 maps to data type
            // 7 and the doodle event. Other positions do nothing.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        SpUserInfo.setOperateDataType(this@DrawAndTextActivity, 6)
                        tvOne?.setBackgroundResource(R.drawable.creation_mat_bg_left_select)
                        tvTwo?.setBackgroundResource(R.drawable.creation_mat_bg_left_unselect)
                        tvOne?.setTextColor(ColorUtil.getColor(this@DrawAndTextActivity, R.color.white))
                        tvTwo?.setTextColor(ColorUtil.getColor(this@DrawAndTextActivity, R.color.black))
                        umengEventValue("canvas_text")
                    }
                    1 -> {
                        SpUserInfo.setOperateDataType(this@DrawAndTextActivity, 7)
                        tvOne?.setBackgroundResource(R.drawable.creation_mat_bg_left_unselect)
                        tvTwo?.setBackgroundResource(R.drawable.creation_mat_bg_right_select)
                        tvOne?.setTextColor(ColorUtil.getColor(this@DrawAndTextActivity, R.color.black))
                        tvTwo?.setTextColor(ColorUtil.getColor(this@DrawAndTextActivity, R.color.white))
                        umengEventValue("canvas_doodle")
                    }
                }
            }
        })

        tvMenu?.setOnClickListener {
            // Null only when the pager view is missing, in which case the let block is skipped and
            // no fragment is called.
            val integer = viewPager?.currentItem
            integer?.let {
                when(it){
                    0->{
                        // Calls the fragment object held by the adapter, so the action reaches
                        // whichever page is showing (text data for page 0, hand-draw data for page
                        // 1).
                        adapter.mTextFragment.getTextData()
                    }
                    1->{
                        adapter.mDrawFragment.sendHandDrawData()
                    }
                }
            }
        }
    }

    private fun viewAction() {
        doAsync () {
            val fontDir = AppFileUtils.getDir(this@DrawAndTextActivity, "font")
            // Copies the bundled "fonts" assets into the font directory before the scan below, so
            // bundled fonts are found as files there.
            AssetsUtil().copyAssets(this@DrawAndTextActivity,"fonts",fontDir.toString())
            //处理外部打开文件的情况
            val action = intent.action
            LogUtil.i(TAG, "Intent.EXTRA_MIME_TYPES:${Intent.EXTRA_MIME_TYPES}")
            if (Intent.ACTION_VIEW == action) {
                //系统把路径传递过来之后，我们在此将其保存到字体目录
                doAsync() {
                    val str = intent.dataString
                    LogUtil.e(TAG, "str:${str}")
                    val filePath = str
                    if (filePath != null) {
                        try {
                            val uri = Uri.parse(str)
                            //文件名 带后缀
                            val tempfileName = FileUtils.getFileNameWithExt(filePath)
                            // The name taken from the data string may be percent-encoded; it is
                            // decoded as UTF-8 before being used as the target file name.
                            val fileName = URLDecoder.decode(tempfileName, "utf-8")
                            // The checks below compare against ".TTF" and ".TTC", so the extension
                            // must include the leading dot; when the name is null, an empty string
                            // is passed instead.
                            val fileExt = FileUtils.getExtName(tempfileName ?: "")?.uppercase(Locale.getDefault())

                            val fontBaseDir = AppFileUtils.getDir(this@DrawAndTextActivity, "font")
                            val targetFile = File(fontBaseDir, fileName)
                            // Resolves the target's canonical path and requires it to lie under
                            // the font directory. For example, "a.ttf" resolves to font/a.ttf and
                            // passes, while a decoded name like "../a.ttf" resolves outside and
                            // nothing is written.
                            val insideFontDir = targetFile.canonicalPath.startsWith(fontBaseDir.canonicalPath + File.separator)
                            // The extension is compared upper-cased, so ".ttf" and ".ttc" are copied too.
                            if ((fileExt == ".TTF" || fileExt == ".TTC") && insideFontDir) {
                                val inputStream = contentResolver.openInputStream(uri)
                                val fout = FileOutputStream(targetFile)
                                // Copies in 1024-byte chunks until read returns -1 at end of
                                // stream.
                                val bytes = ByteArray(1024)
                                try {
                                    while (true) {
                                        // If the resolver returned no stream, this throws, and the
                                        // inner catch logs it.
                                        val len = inputStream!!.read(bytes)
                                        if (len == -1) break
                                        fout.write(bytes, 0, len)
                                    }
                                    inputStream?.close()
                                    fout.close()
                                } catch (e: Exception) {
                                    LogUtil.e(TAG, "Exception:${e.message}")
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            val tempTypefaceList = ArrayList<TypefaceData>()
            val fileNameList = ArrayList<String>()
            //数据库中的字体
            val typefaceDataList = DbHelper.typefaceDataHelper.findAll()
            // An empty table means no default rows have been stored yet, so four default typefaces
            // with dataFrom 0 are queued for insertion.
            if (typefaceDataList.size == 0) { // 首次启动应用，生成默认字体
                typefaceList.add(resources.getString(R.string.creation_typeface_normal))
                typefaceList.add(resources.getString(R.string.creation_typeface_monospace))
                typefaceList.add(resources.getString(R.string.creation_typeface_sans))
                typefaceList.add(resources.getString(R.string.creation_typeface_serif))
                for (i in typefaceList.indices) {
                    val typefaceData = TypefaceData()
                    typefaceData.typefaceName = typefaceList[i]
                    typefaceData.typefaceStyle = "0"
                    typefaceData.isUse = false
                    typefaceData.dataFrom = 0
                    //顺序
                    typefaceData.createTime = TimeUtils.getTimeStamp() + i * 100
                    typefaceData.updateTime = TimeUtils.getTimeStamp() + i * 100
                    tempTypefaceList.add(typefaceData)
                }
            }

            //文件夹中的字体
            val fileDir = AppFileUtils.getDir(this@DrawAndTextActivity, "font")
            val files = fileDir.listFiles()

            // The index i counts every entry in the directory, not only font files, so time
            // offsets for new font rows can have gaps.
            for ((i, fileSign) in files.withIndex()) {
                val fileName = fileSign.name
                val fileNameFrom = FileUtils.getExtName(fileName)?.uppercase(Locale.getDefault())
                LogUtil.i(TAG, "fileName:${fileName} --extName:${fileNameFrom} ")
                // Only .TTF and .TTC files, compared upper-cased, are treated as fonts. Their
                // names without extension go into fileNameList for the deletion pass below.
                if (fileNameFrom == ".TTF" || fileNameFrom == ".TTC") {
                    fileNameList.add(FileUtils.getFileNameWithoutExt(fileName) ?: fileName)
                    //文件夹中有而数据库中没有的数据
                    var existed = false
                    for (typefaceData in typefaceDataList) {
                        // Rows are matched to files by the file name without its extension
                        // compared to typefaceName, so renaming a file counts as a new font.
                        if (FileUtils.getFileNameWithoutExt(fileName) == typefaceData.typefaceName) {
                            existed = true
                            break
                        }
                    }
                    if (!existed) {
                        val typefaceData = TypefaceData()
                        val fileAbsolutePath = fileSign.absolutePath
                        typefaceData.typefaceName = FileUtils.getFileNameWithoutExt(fileName)
                        // dataFrom 1 marks a row that comes from a file, and it stores the
                        // absolute path so the font can be loaded later.
                        typefaceData.dataFrom = 1
                        typefaceData.filePath = fileAbsolutePath
                        typefaceData.isUse = false

                        typefaceData.createTime = TimeUtils.getTimeStamp() + i * 100
                        typefaceData.updateTime = TimeUtils.getTimeStamp() + i * 100
                        tempTypefaceList.add(typefaceData)
                    }
                }
            }

            /** 以文件夹为主进行——更新数据库中字体
             * 文件夹中已经没有的字体从数据库中删除（系统自带字体除外）
             * */
            for (typefaceDataTemp in typefaceDataList) {
                val fileNameFromDb = typefaceDataTemp.typefaceName
                var needUpdate = false
                // A row is deleted only if no font file has its name and its dataFrom is set and
                // is not 0. Default rows (dataFrom 0) and rows with a null dataFrom are always
                // kept.
                if (!fileNameList.contains(fileNameFromDb)) {
                    if (typefaceDataTemp.dataFrom != 0 && typefaceDataTemp.dataFrom != null) {
                        LogUtil.i(TAG, "数据库中有而文件中没有的数据:fileNameFromDb:${fileNameFromDb} --")
                        needUpdate = true
                    }
                }
                if (needUpdate && typefaceDataTemp.dataFrom != null) {
                    DbHelper.typefaceDataHelper.deleteById(typefaceDataTemp.id!!)
                }
            }
            // Inserts the seeded defaults and the newly found file fonts together in one batch,
            // after deletions have run.
            if (tempTypefaceList.isNotEmpty()) {
                DbHelper.typefaceDataHelper.insertListData(tempTypefaceList)
            }
        }
    }

    companion object {
        const val TEXT_FRAGMENT = "textFragment"
        fun startAct(context: Context) {
            val intent = Intent(context, DrawAndTextActivity::class.java)
            context.startActivity(intent)
        }

        data class TestDrawData(val str:String)
    }
}
