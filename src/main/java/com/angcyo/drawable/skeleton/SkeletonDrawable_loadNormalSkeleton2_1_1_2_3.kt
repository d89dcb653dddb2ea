/*
 * Wraps the r5 rectangle: it calls rect with the "2dp" string and a block that copies r5's left,
 * top, width and height.
 */
package com.angcyo.drawable.skeleton

internal class SkeletonDrawable_loadNormalSkeleton2_1_1_2_3(
    private val r5Left: Float,
    private val r5Top: Float,
    private val r5Width: Float,
    private val r5Height: Float
) : Function1<SkeletonGroupBean, Unit> {
    override fun invoke(it: SkeletonGroupBean) {
        it.rect("2dp",
            SkeletonDrawable_loadNormalSkeleton2_1_1_2_3_1(r5Left, r5Top, r5Width,
                r5Height))
    }
}
