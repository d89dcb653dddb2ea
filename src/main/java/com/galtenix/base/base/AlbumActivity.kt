/*
 * Lets an activity pick an image from the gallery or take one with the camera, then turns the
 * chosen file into bitmaps for the edit screen. openAlbum and photograph each start an external
 * activity with their own request code. onActivityResult matches that code, resolves a file path
 * and hands it to resultHandle. The camera branch depends on photograph having set photoPath
 * beforehand, and photoPath is a companion field shared by every instance. resultHandle loads the
 * bitmap, caps its longer side at 3000 pixels, strips alpha, converts it to black and white and
 * opens the edit screen.
 */
package com.galtenix.base.base

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.angcyo.library.L
import com.galtenix.base.R
import com.galtenix.base.component.bmpedit.data.BmpEditData
import com.galtenix.base.component.bmpedit.impl.BmpEditImpl
import com.galtenix.base.component.ftnative.impl.NativeImpl
import com.galtenix.l1.common.bitmap.BitmapHelper
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.share.bitmapUtil
import com.galtenix.network.okhttp.interceptor.postHttpLog
import java.io.File

open class AlbumActivity : BlueServerInitActivity() {
    fun openAlbum() {
        var intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, REQUEST_CODE_PHOTO)
    }

    /**
     * 拍照
     */
    fun photograph() {

        val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Continues only when some app can handle the capture intent; otherwise nothing starts and
        // photoPath keeps its previous value.
        if (takePhotoIntent.resolveActivity(packageManager) != null) {

            // The camera writes the full image to this file, and the path is stored so
            // onActivityResult can read it, because the camera branch never reads the result
            // intent.
            photoPath = File(AppFileUtils.getImagePath(this))

            LogUtil.i("photoPath:$photoPath", TAG)
            photoPath?.let {
                takePhotoIntent.action = MediaStore.ACTION_IMAGE_CAPTURE
                takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The camera receives a FileProvider content URI with the authority package name
                // plus .fileprovider, and the read grant flag, rather than a raw file path.
                takePhotoIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, applicationContext.packageName + ".fileprovider", it)
                )
                startActivityForResult(takePhotoIntent, REQUEST_CODE_CAMERA)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, it: Intent?) {
        super.onActivityResult(requestCode, resultCode, it)
        postHttpLog("AlbumActivity.onActivityResult#$resultCode")
        // Cancelled or failed results are only logged on the line above and otherwise ignored.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_PHOTO -> {
                    // The gallery returns the picked image's URI as the intent data; a null intent
                    // or URI ends here with no toast.
                    val uri = it?.data
                    postHttpLog("AlbumActivity.REQUEST_CODE_PHOTO#${uri}")
                    uri?.let {
                        // mPath may be null, in which case resultHandle shows the not-existent
                        // toast.
                        val mPath = BitmapHelper.uriToPath(this, uri)
                        myLog("uri:$uri ")
                        myLog("mPath:$mPath ")
                        resultHandle(this, mPath)
                        postHttpLog("AlbumActivity.REQUEST_CODE_PHOTO#path#$mPath")
                    }
                }
                REQUEST_CODE_CAMERA -> {
                    postHttpLog("AlbumActivity.REQUEST_CODE_CAMERA#$photoPath")
                    // Uses the file chosen in photograph; if photoPath is null, nothing happens.
                    photoPath?.let {
                        resultHandle(this, it.absolutePath)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Static, so a later photograph call from any instance overwrites the path an earlier
         * capture is waiting on.
         */
        private var photoPath: File? = null
        private const val REQUEST_CODE_PHOTO = 0x1004
        private const val REQUEST_CODE_CAMERA = 0x1005

        /**
         * A null path, a failed load or a failed black-and-white conversion each end with the same
         * toast; only a full success opens the edit screen.
         */
        fun resultHandle(act: Context, mPath: String?) {
            if (mPath == null) {
                myToast(act, act.getString(R.string.base_bitmap_not_existent))
                return
            }
            var bitmap = BitmapHelper.loadBitmap(mPath, true)
            if (bitmap == null) {
                myToast(act, act.getString(R.string.base_bitmap_not_existent))
                return
            }
            // Example: 4000x3000 takes the width branch, giving 3000 by (3000/4000)*3000 = 2250; a
            // square 3200x3200 takes the else branch and becomes 3000x3000.
            if (bitmap.width > 3000 || bitmap.height > 3000) {
                // scale the longer side down to 3000 and keep the aspect ratio
                val mWidth: Float
                val mHeight: Float
                if (bitmap.width > bitmap.height) {
                    mWidth = 3000f
                    mHeight = (mWidth / bitmap.width) * bitmap.height
                } else {
                    mHeight = 3000f
                    mWidth = (mHeight / bitmap.height) * bitmap.width
                }
                L.i("压缩图片 mW:$mWidth --mH:$mHeight ")
                val compressPath = AppFileUtils.getImagePath(act)
                L.i("compressPath:$compressPath")
                // The compressed bitmap replaces the loaded one, so later steps and the edit data
                // use the scaled image.
                bitmap = NativeImpl.cppBmpToCompress(compressPath, bitmap, mWidth.toInt(), mHeight.toInt())
            }
            // Alpha is removed before the black-and-white conversion, which receives the opaque
            // copy.
            val noAlphaBitmap = bitmapUtil.removeBitmapAlpha(act, bitmap)

            val harfBitmap = NativeImpl.cppBmpToBlackAndWhite(noAlphaBitmap, 120, 0)
            if (harfBitmap == null) {
                myToast(act, act.getString(R.string.base_bitmap_not_existent))
            } else {
                // The edit data carries both the converted image and the possibly scaled colour
                // bitmap.
                BmpEditImpl.startBmpEditModeAct(act, BmpEditData(harfBitmap, bitmap))
            }
        }
    }
}
