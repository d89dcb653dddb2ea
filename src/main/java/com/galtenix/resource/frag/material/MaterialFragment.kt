/*
 * Shows a three-column grid of printable images: one built-in drawable, the image files found in
 * the app's addition folder, and a plus tile at the end. initData rebuilds the list on a worker
 * thread and posts it through the view model's LiveData. The observer set up in initView hands
 * that list to the adapter. onResume, pull-to-refresh, a finished import and a confirmed delete
 * all trigger a rebuild. Taps go from the adapter to ryHandle, which opens the print size screen
 * for an image, or starts the permission, document picker and copy chain for the plus tile; a long
 * press on a file offers deletion. While the beginner guide is active, refresh is off, only the
 * first tile responds, and each list update shows a guide over that tile.
 */
package com.galtenix.resource.frag.material

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration
import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.galtenix.base.base.MainBaseFragment
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.component.print.impl.PrintActImpl
import com.galtenix.base.datas.BmpTransferData
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.commonui.guide.GuideViewFooter
import com.galtenix.commonui.guide.GuideViewHead
import com.galtenix.commonui.permisson.PermissionDialogFragment
import com.galtenix.l1.common.file.FileUtils
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.share.bitmapUtil
import com.galtenix.l1.common.utils.DeleteFileUtil
import com.galtenix.resource.R
import com.galtenix.resource.data.ResourceData
import com.permissionx.guolindev.PermissionX
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import java.io.File
import java.util.Locale
import kotlin.concurrent.thread
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.uiThread

const val resourceData0 = 0
const val resourceData1 = 1
const val resourceData2 = 2


class MaterialFragment : MainBaseFragment() {
    private var mainView: View? = null
    private var pullLoadMoreRecyclerView: PullLoadMoreRecyclerView? = null
    /**
     * Created on first use and scoped to this fragment through ViewModelProvider.
     */
    internal val viewModel by lazy {
        ViewModelProvider(this).get(MaterialFragMaterialModel::class.java)
    }
    /**
     * Built when the fragment is constructed; the adapter reports a position and a click kind (0
     * for tap, 1 for long press), and ryHandle decides what happens.
     */
    internal val mRyAdapter = MaterialFragmentAdapter { position, cliType ->
        ryHandle(position, cliType)
    }

    companion object {
        const val RES_DIR: String = "addition"

        private const val pickFile = 2
        /**
         * actionStart returns this one instance on every call rather than creating a new fragment.
         */
        private val materialFragment = MaterialFragment()

        fun actionStart(): MaterialFragment {
            return materialFragment
        }

        private val storagePmList = ArrayList<String>()

        /**
         * Fills the list once, when the companion initialises, with the read and write storage
         * permissions; storagePmRequest passes the whole list to PermissionX.
         */
        init {
            if (storagePmList.isEmpty()) {
                storagePmList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                storagePmList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        /**
         * Built-in entries copied from the view model; they are written on the worker thread
         * inside initData and read by ryHandle's log.
         */
        private val mResData = ArrayList<ResourceData>()
        /**
         * Full grid list, assembled on the UI thread and posted as the LiveData value; the same
         * list object is reused each time, which works because the adapter copies the items in
         * setData.
         */
        private val mResourceData = ArrayList<ResourceData>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainView = inflater.inflate(R.layout.resource_frag_material, container, false)
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mainView is the view inflated in onCreateView, so this lookup has to run after it, and
        // initView depends on this reference.
        pullLoadMoreRecyclerView = mainView?.findViewById(R.id.pullLoadMoreRecyclerView)
        initView()
    }

    internal fun initData() {
        // The disk listing runs off the UI thread; only the final assembly and the LiveData post
        // run on it.
        thread {
            mResData.clear()
            mResData.addAll(viewModel.getResourceData2())
            val imageData = ArrayList<ResourceData>()
            val files =
                context?.let { AppFileUtils.getDir(it, "image/${RES_DIR}").listFiles() }
            files?.forEach {
                val fileName = it.name
                val mFileName = fileName.uppercase(Locale.getDefault())
                val fileNamePath = it.absolutePath
                myLog("fileNameUpper:$mFileName")
                // Upper-casing makes the suffix test case-insensitive: photo.Jpeg becomes
                // PHOTO.JPEG and matches, while .gif or .webp files are skipped.
                if (mFileName.endsWith(".JPG") || mFileName.endsWith(".JPEG") || mFileName.endsWith(".PNG")
                    || mFileName.endsWith(".BMP")
                ) {
                    // File tiles keep the absolute path and type 1, which the adapter loads with
                    // Glide and ryHandle treats as deletable.
                    imageData.add(ResourceData(0, fileNamePath, 1))
                }
            }
            // If the fragment has no activity by this point, the list is neither assembled nor
            // posted.
            activity?.runOnUiThread {
                // The order sets the positions: built-in entries first, then files in listFiles
                // order, then the plus tile last. With one built-in entry and two files, the plus
                // tile sits at position 3.
                mResourceData.clear()
                mResourceData.addAll(mResData)
                mResourceData.addAll(imageData)
                mResourceData.add(ResourceData(R.drawable.resource_plus, "", 2))
                viewModel.resourceDataLiveData.value = mResourceData
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up files that were added or removed while another screen
        // was on top.
        initData()
    }

    private fun initView() {
        if (activity == null) return
        // Three columns, matching the adapter, which sizes each tile to a third of the screen
        // width.
        pullLoadMoreRecyclerView?.setGridLayout(3)
        //自定义数量列表样式
        pullLoadMoreRecyclerView?.addItemDecoration(
            RecyclerViewItemDecoration.Builder(requireActivity())
                .color(Color.GRAY).dashWidth(2)
                .gridBottomVisible(true).gridLeftVisible(true).gridRightVisible(true)
                .create()
        )
        pullLoadMoreRecyclerView?.adapter = mRyAdapter

        pullLoadMoreRecyclerView?.setOnPullLoadMoreListener(object :
            PullLoadMoreRecyclerView.PullLoadMoreListener {
            override fun onRefresh() {
                // No reload happens while the guide is active; pull refresh is also disabled in
                // that state at the end of initView.
                if (!GuideUtil.getGuideViewState()) {
                    initData()
                }
            }

            override fun onLoadMore() {
            }
        })
        pullLoadMoreRecyclerView?.setColorSchemeResources(R.color.appTheme)
        // Each posted list replaces the adapter contents and ends a pending pull refresh. In guide
        // mode it also scrolls to the top and builds a new guide over the first tile.
        viewModel.resourceDataLiveData.observe(viewLifecycleOwner) {
            mRyAdapter.setData(it)
            if (pullLoadMoreRecyclerView?.isRefresh == true) {
                pullLoadMoreRecyclerView?.setPullLoadMoreCompleted()
            }
            if (GuideUtil.getGuideViewState()) {
                pullLoadMoreRecyclerView?.scrollToTop()
                showGuideView()
            }
            myLog("viewModel.resourceDataLiveData.observe")

        }
        // Load-more at the bottom is turned off, leaving only pull-down refresh, and in guide mode
        // that is disabled as well.
        pullLoadMoreRecyclerView?.setPushRefreshEnable(false)
        if (GuideUtil.getGuideViewState()) {
            pullLoadMoreRecyclerView?.setPullRefreshEnable(false)
        }
    }

    internal fun ryHandle(position: Int, cliType: Int) {
        // Stored on every tap or long press, before the guide check.
        SpUserInfo.setBmpMode(activity, "2")
        //新手指引时只响应第一项的点击
        if (GuideUtil.getGuideViewState() && position != 0) {
            return
        }
        // Throws if position is outside the adapter's current list.
        val data = mRyAdapter.getData(position)
        myLog("position:$position --mResData.size:${mResData.size}")
        // cliType 0 is a tap; any other value comes from a long press, which only acts on file
        // tiles.
        if (cliType == 0) {
            when (data.dataType) {
                0 -> {
                    // Built-in tile: decode the drawable, store a print depth of 120, and open the
                    // main size setting screen.
                    val bmp = requireContext().let {
                        bitmapUtil.getBitmapFromResource(
                            it, data.resData
                        )
                    }
                    SpUserInfo.setBmpPrintDepth(activity, 120)
                    val bitmapData = BmpTransferData(bmp)
                    val settingDataFormOther =
                        SettingDataFormOther(1, null, null, bitmapData, null, null, null, false)
                    PrintActImpl.startSizeSettingMainAct(requireActivity(), settingDataFormOther)
                }

                1 -> {
                    // When decoding yields null, the user sees a file-not-exist toast and nothing
                    // opens. Unlike the built-in branch, this branch stores no print depth and
                    // uses startSizeSettingAct.
                    val bmp =
                        bitmapUtil.getBitmapFromFile(data.addData) ?: return myToast(getString(R.string.ui_file_not_exist))
                    val bitmapData = BmpTransferData(bmp)
                    val settingDataFormOther =
                        SettingDataFormOther(1, null, null, bitmapData, null, null, null, false)
                    PrintActImpl.startSizeSettingAct(requireActivity(), settingDataFormOther)
                }

                // The plus tile starts the permission, picker and copy chain that adds a new file
                // tile.
                2 -> {
                    //跳打开相册
                    storagePmRequest()
                }
            }
        } else {
            if (data.dataType == 1) {
                // addData holds the absolute file path, which alertEdit passes to the delete
                // helper.
                alertEdit(data.addData)
            }
        }
    }

    /**
     * 存储[存储权限]权限申请
     */
    private fun storagePmRequest() {
        if (storagePmList.isNotEmpty()) {
            // Both storage permissions are requested together. A denial that needs explaining
            // shows a reason dialog, and a permanent denial offers the settings dialog. Only a
            // full grant opens the picker; otherwise a toast is shown.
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

                    scope.showForwardToSettingsDialog(
                        PermissionDialogFragment(
                            message, deniedList
                        )
                    )
                }
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        pickFileAndCopyUriToExternalFilesDir()
                    } else {
                        val msg = getString(R.string.ui_permissions_setting_dialog_title)
                        myToast(msg)
                    }
                }
        }
    }

    private fun pickFileAndCopyUriToExternalFilesDir() {
        //使用Intent获取文件
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // Only image MIME types are offered, but onActivityResult still checks the file name by
        // its suffix.
        intent.type = "image/*"

        // The pickFile request code lets onActivityResult recognise this result.
        startActivityForResult(intent, pickFile)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, missing URIs and names without a jpg, jpeg, png or bmp suffix are
        // ignored without any feedback.
        if (requestCode == pickFile && resultCode == Activity.RESULT_OK) {
            data?.data?.also { uri ->
                val fileName = File(FileUtils.getFileNameByUri(requireContext(), uri)).name
                // uppercase() here uses the invariant locale, while initData uses the default
                // locale.
                val mFileName = fileName.uppercase()

                myLog("onActivityResult fileName:$fileName --mFileName:$mFileName")
                if (mFileName.endsWith(".JPG") || mFileName.endsWith(".JPEG") || mFileName.endsWith(".PNG") || mFileName.endsWith(
                        ".BMP"
                    )
                ) {
                    copyUriToExternalFilesDir(uri, fileName)
                }
            }
        }
    }

    private fun copyUriToExternalFilesDir(uri: Uri, fileName: String) {
        // The context is captured before the thread starts, so the copy does not call
        // requireContext from the worker thread.
        val ctx = requireContext()
        thread {
            // If the stream cannot be opened, nothing is copied and the list is not reloaded.
            FileUtils.getInputStreamByUri(ctx, uri)?.also { inputStream ->
                val file = AppFileUtils.getImagePath(ctx, "${RES_DIR}/${fileName}")
                FileUtils.copyInputStreamToExternalFilesDir(inputStream, file)
                // After the copy, initData is called on the UI thread to rebuild the grid.
                ctx.runOnUiThread {
                    initData()
                }
            }
        }
    }

    private fun alertEdit(fileName: String) {
        AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.ui_file_delete))
            .setMessage(getString(R.string.ui_file_delete_tips))
            .setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
                //删除文件
                if (DeleteFileUtil.deleteHistoryFile(fileName)) {
                    // The list is rebuilt only if the helper reports that the file was deleted.
                    initData()
                }
            }
            .setNegativeButton(getString(R.string.ui_cancel), null)
            .show()
    }

    private fun showGuideView() {
        // After a 150 ms pause on a background thread, the guide is built on the UI thread, but
        // only if the fragment still has an activity and the adapter has bound its first tile.
        doAsync {
            Thread.sleep(150)
            uiThread {
                if (activity == null) return@uiThread
                mRyAdapter.getView()?.apply {
                    val builder = GuideBuilder()
                    // The first tile is the highlight target; touches outside it are allowed and
                    // the slide callback does nothing.
                    builder.setTargetView(this)
                        .setAlpha(155)
                        .setHighTargetCorner(20)
                        .setHighTargetPadding(0)
                        .setOverlayTarget(false)
                        .setOutsideTouchable(true)
                        .setOnSlideListener { _ -> }
                    builder.setOnVisibilityChangedListener(object :
                        GuideBuilder.OnVisibilityChangedListener {
                        override fun onShown(tag: Int) {}

                        // tag is the value passed to dismiss: dismissBack comes from the head's
                        // back button and dismissQuit from the footer. Any other tag behaves like
                        // a tap on the first tile.
                        override fun onDismiss(tag: Int) {
                            when (tag) {
                                viewModel.dismissBack -> {
                                    val activity = requireActivity()
                                    if (GuideUtil.getGuideViewState()) {
                                        myLog("返回", "AppMainActivity")
                                        // In guide mode, leaving also calls openGuideView after
                                        // finishing the activity.
                                        activity.finish()
                                        GuideUtil.openGuideView()
                                    }
                                }

                                viewModel.dismissQuit -> {
                                    GuideUtil.guideViewFinish()
                                }

                                else -> {
                                    ryHandle(0, 0)
                                }
                            }
                        }
                    })
                    builder.addComponent(object : Component {
                        override fun getView(inflater: LayoutInflater): View {
                            val view = inflater.inflate(R.layout.resource_tips_layout_seven, null)
                            view.setOnClickListener {
                            }
                            return view
                        }

                        override fun getHeadView(inflater: LayoutInflater): View {
                            val head = GuideViewHead(requireContext())
                            head.mGuideIvViewBack.setOnClickListener {
                                viewModel.guide.dismiss(viewModel.dismissBack)
                                // dismiss first runs onDismiss with dismissBack, then the activity
                                // is finished here as well.
                                activity!!.finish()
                            }
                            return head
                        }

                        override fun getFooterView(inflater: LayoutInflater): View {
                            val footer = GuideViewFooter(requireContext())
                            footer.mGuideTvViewBack.setOnClickListener {
                                viewModel.guide.dismiss(viewModel.dismissQuit)
                            }
                            return footer
                        }

                        override fun getYOffset(): Int {
                            // One third of the first tile's height, for example 120 for a
                            // 360-pixel tile; the adapter must still hold a bound view when the
                            // guide asks for it.
                            return mRyAdapter.getView()!!.height / 3
                        }

                        override fun getAnchor(): Int {
                            return 3
                        }

                        override fun getFitPosition(): Int {
                            return 48
                        }

                        override fun getXOffset(): Int {
                            return 0
                        }
                    })
                    // guide has to be assigned before show, because the head and footer click
                    // handlers dismiss through viewModel.guide.
                    viewModel.guide = builder.createGuide()
                    viewModel.guide.setShouldCheckLocInWindow(true)
                    viewModel.guide.show(activity)
                }
            }
        }
    }
}
