/*
 * Puts the r7 and r8 rectangles into one shared group. It makes two rect calls, each with the
 * "2dp" string and a block that writes one rectangle's sizes.
 */
package com.angcyo.drawable.skeleton

internal class SkeletonDrawable_loadNormalSkeleton2_1_1_2_5(
    private val r7Left: Float,
    private val r7Top: Float,
    private val r7Width: Float,
    private val r7Height: Float,
    private val r8Left: Float,
    private val r8Top: Float,
    private val r8Width: Float,
    private val r8Height: Float
) : Function1<SkeletonGroupBean, Unit> {
    override fun invoke(it: SkeletonGroupBean) {
        it.rect("2dp",
            SkeletonDrawable_loadNormalSkeleton2_1_1_2_5_1(r7Left, r7Top, r7Width,
                r7Height))
        // r8 is requested after r7, inside the same group. This differs from r4 to r6, which each
        // get a group of their own.
        it.rect("2dp",
            SkeletonDrawable_loadNormalSkeleton2_1_1_2_5_2(r8Left, r8Top, r8Width,
                r8Height))
    }
}
