/*
 * Shows the stored fonts from the typeface table in a two-column grid, and lets the user import a
 * .TTF or .TTC file, delete a font or choose one. Importing runs from tvAdd through
 * storagePmRequest and the document picker to onActivityResult, which checks the extension.
 * copyUriToExternalFilesDir then copies the file, inserts a row with dataFrom 1 and reloads the
 * list. Choosing a font marks its row in use, posts the item on the "TextTypeFileData"
 * LiveEventBus channel and closes the screen. initData builds each list on a background thread and
 * replaces fileData only on the UI thread.
 */
package com.galtenix.creation.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import androidx.core.content.ContextCompat
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.commonui.permisson.PermissionDialogFragment
import com.galtenix.creation.R
import com.galtenix.creation.data.TextTypeFileData
import com.galtenix.creation.ui.adapter.TextActRecyAdapter
import com.galtenix.db.app.DbHelper
import com.galtenix.db.greendao.entity.TypefaceData
import com.galtenix.l1.common.file.FileUtils
import com.galtenix.l1.common.json.GsonUtil
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.utils.DeleteFileUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.permissionx.guolindev.PermissionX
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlin.concurrent.thread

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.uiThread

class TextActivity : FullscreenActivity() {
    private var tvAdd: TextView? = null
    private var v2Title: TextView? = null
    private var v2Back: ImageView? = null
    private var pullLoadMoreRecyclerView: PullLoadMoreRecyclerView? = null
    var fileData: ArrayList<TextTypeFileData> = arrayListOf()
    /**
     * A from value of "textCclickTagLong" opens the delete dialog for the item's file. Any other
     * from value counts as choosing the font. The third callback argument is ignored.
     */
    private val mRecyclerViewAdapter = TextActRecyAdapter { from, data, _ ->
        if (from == "textCclickTagLong") {
            myLog("data:$data")
            alertEdit(data.filePath)
        } else {
            updateUseData(data)
        }
    }

    /**
     * The row is looked up by data.fileName, which initData fills from typefaceName, so the lookup
     * key matches the stored name. If no row is found, the event is still posted and the screen
     * still closes.
     */
    private fun updateUseData(data: TextTypeFileData) {
        thread {
            val findResult = DbHelper.typefaceDataHelper.findByTypefaceName(data.fileName)
            if (findResult != null) {
                myLog("updateUseData data.fileName:${data.fileName}")
                myLog("updateUseData findResult:$findResult")
                findResult.updateTime = TimeUtils.getTimeStamp()
                findResult.isUse = true
                DbHelper.typefaceDataHelper.updateData(findResult)
            } else {
                myLog("updateUseData is null")
            }
            // Posting and finish run only after the database update call has returned, and on the
            // UI thread.
            runOnUiThread {
                LiveEventBus.get<TextTypeFileData>("TextTypeFileData").post(data)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.creation_activity_text)
        tvAdd = findViewById(R.id.tvAdd)
        v2Title = findViewById(R.id.v2_title)
        v2Back = findViewById(R.id.v2_back)
        pullLoadMoreRecyclerView = findViewById(R.id.pullLoadMoreRecyclerView)
        // initView attaches the adapter before initData delivers any rows to it.
        initView()
        initData()
        tvAdd?.setOnClickListener {
            storagePmRequest()
        }
    }

    /**
     * storagePmList is empty below API 24 and from API 33 on, so on those versions the picker
     * opens without a permission request. If any permission is denied, only a toast is shown and
     * the picker is not opened.
     */
    private fun storagePmRequest() {
        if (storagePmList.isNotEmpty()) {
            PermissionX.init(this)
                .permissions(storagePmList)
                .setDialogTintColor(ContextCompat.getColor(this, R.color.color_pm1), ContextCompat.getColor(this, R.color.color_pm2))
                .onExplainRequestReason { scope, deniedList, beforeRequest ->
                    val message = getString(R.string.ui_pm_tips_content_storage)
                    val positiveText = getString(R.string.ui_confirm)
                    val negativeText = getString(R.string.ui_cancel)
                    scope.showRequestReasonDialog(deniedList, message, positiveText, negativeText)
                }
                .onForwardToSettings { scope, deniedList ->
                    val message = getString(R.string.ui_permissions_setting_dialog_title)
                    scope.showForwardToSettingsDialog(PermissionDialogFragment(message, deniedList))
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        pickFileAndCopyUriToExternalFilesDir()
                    } else {
                        val message = getString(R.string.ui_permissions_setting_dialog_title)
                        myToast(message)
                    }
                }
        } else {
            pickFileAndCopyUriToExternalFilesDir()
        }
    }

    private fun pickFileAndCopyUriToExternalFilesDir() {
        val intent = android.content.Intent(android.content.Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(android.content.Intent.CATEGORY_OPENABLE)
            // Any MIME type can be picked; the font check happens on the file name in
            // onActivityResult.
            type = "*/*"
        }
        startActivityForResult(intent, pickFile)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or another request code does nothing.
        if (requestCode == pickFile && resultCode == Activity.RESULT_OK) {
            data?.data?.let { uri ->
                val fileName = FileUtils.getFileNameByUri(this, uri)
                // Uppercasing with Locale.ROOT makes "a.ttf" and "a.TTF" compare the same on any
                // device language. A null extension becomes "", which matches neither font type
                // and is ignored.
                val extNameUpper = FileUtils.getExtName(fileName)?.uppercase(Locale.ROOT) ?: ""
                myLog("onActivityResult fileName:$fileName --extNameUpper:$extNameUpper")
                if (extNameUpper == ".TTF" || extNameUpper == ".TTC") {
                    copyUriToExternalFilesDir(uri, fileName)
                }
            }
        }
    }

    private fun copyUriToExternalFilesDir(uri: Uri, fileName: String) {
        // Copying and the insert run off the UI thread. If no stream can be opened, nothing is
        // copied or inserted and the list is not reloaded.
        thread {
            val inputStream = FileUtils.getInputStreamByUri(this, uri)
            inputStream?.let { stream ->
                val filePath = AppFileUtils.getFontPath(this, fileName)
                FileUtils.copyInputStreamToExternalFilesDir(stream, filePath)
                val typefaceData = TypefaceData().apply {
                    // The name without its extension is the key that updateUseData and alertEdit
                    // look rows up by.
                    typefaceName = FileUtils.getFileNameWithoutExt(fileName)
                    // Imported fonts are stored with dataFrom 1 and isUse false, so they are not
                    // marked in use until picked.
                    typefaceStyle = "0"
                    isUse = false
                    dataFrom = 1
                    this.filePath = filePath
                    createTime = TimeUtils.getTimeStamp()
                    updateTime = TimeUtils.getTimeStamp()
                }
                myLog("copyUriToExternalFilesDir:${GsonUtil.anyToJson(typefaceData)}")
                DbHelper.typefaceDataHelper.insert(typefaceData)
                runOnUiThread {
                    // initData is called from the UI thread but does its own loading in the
                    // background.
                    initData()
                }
            }
        }
    }

    private fun initView() {
        v2Back?.setOnClickListener {
            finish()
        }
        v2Title?.setText(R.string.creation_draw_text_more)
        pullLoadMoreRecyclerView?.setGridLayout(2)
        pullLoadMoreRecyclerView?.setAdapter(mRecyclerViewAdapter)
        // Schedules the spinner to be stopped 1.3 s after setup, the same way a pull-to-refresh
        // does.
        pullRefresh()
        pullLoadMoreRecyclerView?.setOnPullLoadMoreListener(object :
            PullLoadMoreRecyclerView.PullLoadMoreListener {
            override fun onRefresh() {
                initData()
                pullRefresh()
            }

            override fun onLoadMore() {
            }
        })
        // Push-to-load-more is off, which is why onLoadMore is empty.
        pullLoadMoreRecyclerView?.setPushRefreshEnable(false)
        pullLoadMoreRecyclerView?.setColorSchemeResources(R.color.appTheme)
    }

    /**
     * The timer fires once after 1300 ms whether or not loading has finished. Each call creates
     * its own Timer, and the view is updated on the UI thread.
     */
    private fun pullRefresh() {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    pullLoadMoreRecyclerView?.setPullLoadMoreCompleted()
                }
            }
        }, 1300)
    }

    fun initData() {
        doAsync {
            // A new list is filled on a background thread; fileData is replaced and handed to the
            // adapter only once the loop ends, on the UI thread.
            val newData = arrayListOf<TextTypeFileData>()
            val findAll = DbHelper.typefaceDataHelper.findAll()
            myLog("findAll:${findAll.size}")
            // Built-in rows (dataFrom 0) are inserted at index 0, so they come first in reverse
            // order, and imported rows follow in order. For example, A(0), B(1), C(0) becomes [A],
            // then [A, B], then [C, A, B].
            for (i in 0 until findAll.size) {
                val data = findAll[i]
                val typefaceName = data.typefaceName
                // A null filePath becomes "", and a null dataFrom below becomes 0, which puts such
                // a row with the built-in ones.
                val filePath = data.filePath.let {
                    if (it == null) ""
                    else it
                }
                val dataFrom = data.dataFrom.let {
                    if (it == null) 0
                    else it
                }
                if (dataFrom == 0) {
                    newData.add(0, TextTypeFileData(typefaceName, filePath, dataFrom))
                } else {
                    newData.add(TextTypeFileData(typefaceName, filePath, dataFrom))
                }
            }
            uiThread {
                fileData = newData
                mRecyclerViewAdapter.setData(fileData)
            }
        }
    }

    /**
     * On confirm, the file is deleted first. Only if that succeeds is the row matching the file's
     * name without extension deleted, and the second lookup only logs the outcome. A failed
     * deletion keeps the row, but the list is still reloaded.
     */
    private fun alertEdit(filePath: String) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.ui_file_delete))
            .setMessage(R.string.ui_file_delete_tips)
            .setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
                doAsync {
                    myLog("filePath:$filePath ")
                    val result = DeleteFileUtil.deleteHistoryFile(filePath)
                    myLog("filePath:$filePath --result:$result")
                    if (result) {
                        val mFileName = FileUtils.getFileNameWithoutExt(filePath)
                        if (mFileName == null) {
                            myLogE("mFileName is null")
                            // Leaving here also skips the reload below, so the list is not
                            // refreshed.
                            return@doAsync
                        }
                        myLog("mFileName:$mFileName ")
                        val typefaceName1 = DbHelper.typefaceDataHelper.findByTypefaceName(mFileName)
                        if (typefaceName1 != null) {
                            myLog("typefaceName1:${typefaceName1.filePath}")
                            DbHelper.typefaceDataHelper.deleteData(typefaceName1)
                        } else {
                            myLog("typefaceName1 查询结果为空")
                        }
                        val typefaceName2 = DbHelper.typefaceDataHelper.findByTypefaceName(mFileName)
                        if (typefaceName2 != null) {
                            myLog("typefaceName2:${typefaceName2.filePath}")
                        } else {
                            myLog("typefaceName3 is null.")
                        }
                    }
                    // The 500 ms wait happens on the background thread before the reload is
                    // scheduled.
                    Thread.sleep(500)
                    uiThread {
                        initData()
                    }
                }
            }
            .setNegativeButton(getString(R.string.ui_cancel), null)
            .show()
    }

    companion object {

        /**
         * Shared by all instances and filled once per process by the init block. The isEmpty check
         * stops the two permissions from being added twice.
         */
        private val storagePmList = arrayListOf<String>()
        /**
         * Request code for the document picker, matched in onActivityResult.
         */
        private const val pickFile = 1

        /**
         * Android 7.0[24] 至 Android 13[33] 之前的版本需要动态申请存储读取写入权限
         */
        init {
            // Outside this range the list stays empty.
            if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT < 33) {
                if (storagePmList.isEmpty()) {
                    storagePmList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    storagePmList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        }

        fun startAct(context: Context) {
            // Starts the screen with no extras.
            AnkoInternals.internalStartActivity(context, TextActivity::class.java, arrayOf())
        }
    }
}
