/*
 * Lays out the inner horizontal section as a vertical child built from r1 and r2, followed by a
 * group that holds the r3 rectangle.
 */
package com.angcyo.drawable.skeleton

internal class SkeletonDrawable_loadNormalSkeleton2_1_1_2_1_2(
    private val r1Left: Float,
    private val r1Top: Float,
    private val r1Width: Float,
    private val r1Height: Float,
    private val r2Left: Float,
    private val r2Top: Double,
    private val r2Width: Float,
    private val r2Height: Float,
    private val r3Left: Float,
    private val r3Top: Float,
    private val r3Width: Float,
    private val r3Height: Float
) : Function1<SkeletonGroupBean, Unit> {
    override fun invoke(it: SkeletonGroupBean) {
        // r1 and r2 are passed together, so both end up inside the same vertical child. r2Top is
        // still the Double from the top level.
        it.vertical(SkeletonDrawable_loadNormalSkeleton2_1_1_2_1_2_1(r1Left, r1Top,
            r1Width, r1Height, r2Left, r2Top, r2Width, r2Height))
        it.group(block = SkeletonDrawable_loadNormalSkeleton2_1_1_2_1_2_2(r3Left, r3Top,
            r3Width, r3Height))
    }
}
