/*
 * Loads any model Glide accepts, such as a path, URI or resource id, into an ImageView, with the
 * request tied to the view's context.
 */
package com.galtenix.l1.common.utils

import android.widget.ImageView
import com.bumptech.glide.Glide

object GlideUtils {

    fun <T : Any> loadImage(
        imgPath: T,
        imgView: ImageView
    ) {
        Glide.with(imgView.context).load(imgPath).into(imgView)
    }

}
