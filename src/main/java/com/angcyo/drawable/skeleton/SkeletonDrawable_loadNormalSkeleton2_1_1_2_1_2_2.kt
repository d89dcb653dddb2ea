/*
 * Adds the r3 rectangle to the group by calling rect with the "2dp" string and a block that sets
 * the rectangle's four sizes.
 */
package com.angcyo.drawable.skeleton

internal class SkeletonDrawable_loadNormalSkeleton2_1_1_2_1_2_2(
    private val r3Left: Float,
    private val r3Top: Float,
    private val r3Width: Float,
    private val r3Height: Float
) : Function1<SkeletonGroupBean, Unit> {
    override fun invoke(it: SkeletonGroupBean) {
        it.rect("2dp", SkeletonDrawable_loadNormalSkeleton2_1_1_2_1_2_2_1(r3Left, r3Top, r3Width, r3Height))
    }
}
