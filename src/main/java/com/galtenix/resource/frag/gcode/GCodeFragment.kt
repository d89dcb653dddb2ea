/*
 * Shows the .txt and .gcode files found in the app's "gcode" directory as a pull-to-refresh list,
 * imports new files through the system document picker, opens the print size-setting screen on tap
 * and offers deletion on long press. Import runs as a chain: the tvAdd click asks for storage
 * permissions, a full grant opens the picker, onActivityResult keeps only .txt/.gcode names, and
 * copyUriToExternalFilesDir copies on a worker thread before posting initData and pullRefresh back
 * to the UI thread. initData rebuilds the shared fileData list and hands it to the adapter.
 * pullRefresh ends the refresh spinner 1300 ms later through the timer that onStop cancels.
 */
package com.galtenix.resource.frag.gcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.galtenix.base.base.MainBaseFragment
import com.galtenix.base.component.print.impl.PrintActImpl
import com.galtenix.base.datas.GCodeTransferData
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.commonui.permisson.PermissionDialogFragment
import com.galtenix.l1.common.file.FileUtils
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.utils.DeleteFileUtil
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.resource.R
import com.galtenix.resource.data.GCodeFileData
import com.permissionx.guolindev.PermissionX
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import java.io.File
import java.util.ArrayList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.thread
import org.jetbrains.anko.runOnUiThread

class GCodeFragment : MainBaseFragment() {
    private var mainView: View? = null
    private var tvNoData: TextView? = null
    private var pullLoadMoreRecyclerView: PullLoadMoreRecyclerView? = null
    private var tvAdd: TextView? = null
    /**
     * Holds the Timer from the latest pullRefresh call, so onStop can cancel its pending task.
     */
    private var timer = Timer()

    /**
     * Cleared and refilled by initData, and passed to the adapter as the same instance.
     */
    private var fileData = ArrayList<GCodeFileData>()

    /**
     * Long press opens the delete dialog for the item's path; any other tag counts as a tap and
     * opens size settings, but only if the file is still on disk.
     */
    private val mRecyclerViewAdapter =
        GCodeFragmentAdapter { tag, data, _ ->
            if (tag == GCodeFragmentAdapter.CLICK_TAG_LONG) {
                alertEdit(data.filePath)
            } else {
                val file = File(data.filePath)

                myLog("file.length():" + file.length() + " ---file.exists():" + file.exists())
                if (file.exists()) {
                    // fileName is passed as both the second and the fourth argument.
                    val codeTransferData = GCodeTransferData(
                        data.filePath,
                        data.fileName,
                        data.dataName,
                        data.fileName
                    )
                    val settingData = SettingDataFormOther(
                        dataType = 2,
                        gCodeData = codeTransferData
                    )
                    PrintActImpl.startSizeSettingMainAct(requireActivity(), settingData)
                } else {
                    myToast(getString(R.string.ui_file_not_exist))
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated only once and then reused, so later onCreateView calls return the
        // same views that onViewCreated looked up.
        if (null == mainView) {
            mainView = inflater.inflate(R.layout.resource_frag_g_code, container, false)
        }
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pullLoadMoreRecyclerView =
            mainView?.findViewById(R.id.pullLoadMoreRecyclerView)
        tvAdd = mainView?.findViewById(R.id.tvAdd)
        tvNoData = mainView?.findViewById(R.id.tv_no_data)
        // initView attaches the adapter and listeners, and initData then fills the list from disk.
        initView()
        initData()
    }


    private fun initView() {
        pullLoadMoreRecyclerView?.setLinearLayout()

        pullLoadMoreRecyclerView?.setAdapter(mRecyclerViewAdapter)

        //下拉刷新
        pullRefresh()
        pullLoadMoreRecyclerView?.setOnPullLoadMoreListener(object :
            PullLoadMoreRecyclerView.PullLoadMoreListener {
            // A pull-down rescans the directory at once on the UI thread, then schedules the
            // spinner to stop.
            override fun onRefresh() {
                initData()
                pullRefresh()
            }

            override fun onLoadMore() {

            }
        })
        // Push-up load-more is turned off, which matches the empty onLoadMore.
        pullLoadMoreRecyclerView?.setPushRefreshEnable(false)
        pullLoadMoreRecyclerView?.setColorSchemeResources(R.color.appTheme)
        tvAdd?.setOnClickListener {
            storagePmRequest()
        }
    }

    private fun storagePmRequest() {
        // The companion init fills storagePmList with two permissions, so this check passes once
        // that init has run.
        if (storagePmList.isNotEmpty()) {
            PermissionX.init(this)
                .permissions(storagePmList)
                .setDialogTintColor(ContextCompat.getColor(requireContext(), R.color.color_pm1), ContextCompat.getColor(requireContext(), R.color.color_pm2))
                .onExplainRequestReason { scope, deniedList, _ ->
                    val message = getString(R.string.ui_pm_tips_content_storage)
                    val positiveText = getString(R.string.ui_confirm)
                    val negativeText = getString(R.string.ui_cancel)
                    scope.showRequestReasonDialog(deniedList, message, positiveText, negativeText)
                }
                .onForwardToSettings { scope, deniedList ->
                    val message = getString(R.string.ui_permissions_setting_dialog_title)
                    scope.showForwardToSettingsDialog(PermissionDialogFragment(message,deniedList))
                }
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        pickFileAndCopyUriToExternalFilesDir()
                    } else {
                        val mes = getString(R.string.ui_permissions_setting_dialog_title)
                        myToast(mes)
                    }
                }
        }
    }

    private fun pickFileAndCopyUriToExternalFilesDir() {
        // Any openable document of any MIME type can be chosen; the extension check happens in
        // onActivityResult.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        startActivityForResult(intent, pickFile)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, another request code or a missing intent is ignored.
        if (requestCode == pickFile && resultCode == Activity.RESULT_OK && data != null) {
            data.data?.also { uri ->
                val fileName = File(FileUtils.getFileNameByUri(requireContext(), uri)).name
                // Uppercasing makes the check case-insensitive, e.g. "Part.GCode" becomes
                // "PART.GCODE" and matches; other extensions are dropped without feedback.
                val mFileName = fileName.uppercase(Locale.ROOT)
                myLog("onActivityResult fileName:$fileName --mFileName:$mFileName")
                if (mFileName.endsWith(".TXT")
                    || mFileName.endsWith(".GCODE")
                ) {
                    copyUriToExternalFilesDir(uri, fileName)
                }
            }
        }
    }

    companion object {
        private const val pickFile = 1
        private const val TAG = "GCodeFragment"
        private val storagePmList = ArrayList<String>()

        init {
            if (storagePmList.isEmpty()) {
                storagePmList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                storagePmList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
        /**
         * Returns a new fragment instance.
         */
        fun actionStart()=GCodeFragment()
    }

    private fun copyUriToExternalFilesDir(uri: Uri, fileName: String) {
        // The application context is what the worker thread uses for stream access, the path
        // lookup and posting back.
        val mContext = requireContext().applicationContext
        // The copy runs on a new thread to keep file I/O off the main thread.
        thread {
            val inputStream = FileUtils.getInputStreamByUri(mContext, uri)
            // If the uri cannot be opened, nothing is copied and the list is not refreshed.
            if (inputStream != null) {
                val filePath = AppFileUtils.getGCodePath(mContext, fileName)
                FileUtils.copyInputStreamToExternalFilesDir(inputStream, filePath)

                mContext.runOnUiThread {
                    // The fragment may be detached by the time the copy ends, and initData calls
                    // requireContext, which throws when the fragment is not attached.
                    if (isAdded) {
                        initData()
                        pullRefresh()
                    }
                }
            }
        }
    }

    private fun dataLengthPopWindow() {
        val inflater =
            LayoutInflater.from(requireActivity())
                .inflate(R.layout.resource_common_pop_data_lenght_tips, null, false)
        // Both popup sizes come from the screen width x: on a 1080-px-wide screen the popup is 880
        // wide and 820 tall.
        val mScreenPoint = ScreenUtil.getWindowSize(requireActivity())
        val popupWindow = PopupWindow(
            inflater,
            mScreenPoint.x - 200,
            mScreenPoint.x - 260, true
        )
        // A transparent background drawable is set on the popup.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.isOutsideTouchable = false
        popupWindow.isTouchable = true
        popupWindow.isFocusable = false
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED

        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        if (!popupWindow.isShowing && !requireActivity().isFinishing) {
            popupWindow.showAtLocation(pullLoadMoreRecyclerView, Gravity.CENTER, 0, 0)
        }
        // Tapping tv_data_length closes the popup.
        inflater.findViewById<TextView>(R.id.tv_data_length).setOnClickListener {
            popupWindow.dismiss()
        }
    }

    /**
     * The TimerTask runs on the timer's own thread, so the UI call is posted through the activity;
     * if the fragment is detached by then, activity is null and nothing runs.
     */
    fun pullRefresh() {
        // A new Timer is needed because a cancelled java.util.Timer cannot schedule new tasks, and
        // onStop cancels it.
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread {
                    pullLoadMoreRecyclerView?.setPullLoadMoreCompleted()
                }
            }
        }, 1300)
    }

    override fun onStop() {
        super.onStop()
        // Drops a pending spinner-completion task once the fragment stops.
        timer.cancel()
    }

    /**
     * Scans the directory on the calling thread and clears fileData first, so entries for deleted
     * files disappear.
     */
    fun initData() {
        fileData.clear()
        val file = AppFileUtils.getDir(requireContext(), "gcode")
        val files = file.listFiles()
        // listFiles returns null when the directory is missing or cannot be read; the method then
        // returns before calling setData or changing the no-data text.
        if (files == null) {
            myLogE("数据为空 files:$files")
            return
        }
        val len = files.size
        for (i in 0 until len) {
            val fileName = files[i].name
            // Uppercased with the default locale for a case-insensitive extension match.
            val mFileName = files[i].name.uppercase(Locale.getDefault())
            val filePath = files[i].absolutePath
            if (mFileName.endsWith(".TXT")
                || mFileName.endsWith(".GCODE")
            ) {
                if (LogUtil.debug && fileName != null) {
                    // In debug builds the bundled sample files are not listed
                    if (fileName == "斜格子_3.73.txt" ||
                        fileName == "斜格子.txt" ||
                        fileName == "方圆_3.73.txt" ||
                        fileName == "同心圆_3.73.txt" ||
                        fileName == "同心圆.txt" ||
                        fileName == "方圆.txt"
                    ) {
                        continue
                    }
                }
                val gcodeFileData =
                    GCodeFileData(fileName, filePath)
                fileData.add(gcodeFileData)
            }
        }
        // Both branches hand the adapter the same list; only the visibility of the no-data text
        // differs.
        if (fileData.isEmpty()) {
            mRecyclerViewAdapter.setData(fileData)
            tvNoData?.visibility = View.VISIBLE
        } else {
            mRecyclerViewAdapter.setData(fileData)
            tvNoData?.visibility = View.GONE
        }
    }

    /**
     * The parameter receives the full file path; the list is rescanned only if deletion succeeds.
     */
    private fun alertEdit(fileName: String) {
        AlertDialog.Builder(requireActivity()).let {
            it.setTitle(getString(R.string.ui_file_delete))
            it.setMessage(getString(R.string.ui_file_delete_tips))
            it.setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
                if (DeleteFileUtil.deleteHistoryFile(fileName)) {
                    initData()
                }
            }
            it.setNegativeButton(getString(R.string.ui_cancel), null)
            it.show()
        }
    }

}
