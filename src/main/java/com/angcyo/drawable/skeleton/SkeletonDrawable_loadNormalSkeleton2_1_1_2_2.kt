/*
 * Wraps the r4 rectangle: it calls rect on the group with the "2dp" string and a block that writes
 * r4's left, top, width and height.
 */
package com.angcyo.drawable.skeleton

internal class SkeletonDrawable_loadNormalSkeleton2_1_1_2_2(
    private val r4Left: Float,
    private val r4Top: Float,
    private val r4Width: Float,
    private val r4Height: Float
) : Function1<SkeletonGroupBean, Unit> {
    override fun invoke(it: SkeletonGroupBean) {
        it.rect("2dp",
            SkeletonDrawable_loadNormalSkeleton2_1_1_2_2_1(r4Left, r4Top, r4Width,
                r4Height))
    }
}
