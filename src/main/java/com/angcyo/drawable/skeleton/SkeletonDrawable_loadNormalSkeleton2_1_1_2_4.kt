/*
 * Wraps the r6 rectangle: it calls rect with the "2dp" string and a block that copies r6's left,
 * top, width and height.
 */
package com.angcyo.drawable.skeleton

internal class SkeletonDrawable_loadNormalSkeleton2_1_1_2_4(
    private val r6Left: Float,
    private val r6Top: Float,
    private val r6Width: Float,
    private val r6Height: Float
) : Function1<SkeletonGroupBean, Unit> {
    override fun invoke(it: SkeletonGroupBean) {
        it.rect("2dp",
            SkeletonDrawable_loadNormalSkeleton2_1_1_2_4_1(r6Left, r6Top, r6Width,
                r6Height))
    }
}
