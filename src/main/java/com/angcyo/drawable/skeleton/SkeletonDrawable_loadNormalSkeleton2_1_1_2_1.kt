/*
 * Splits the first horizontal section in two: a group built from the three c2 Doubles, then a
 * nested horizontal section built from r1, r2 and r3.
 */
package com.angcyo.drawable.skeleton

internal class SkeletonDrawable_loadNormalSkeleton2_1_1_2_1(
    private val c2Right: Double,
    private val c2Left: Double,
    private val c2Top: Double,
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
        // The group receives only c2Right, c2Left and c2Top, in that order. None of the r values
        // are used at this level; they pass through to the next step.
        it.group(block = SkeletonDrawable_loadNormalSkeleton2_1_1_2_1_1(c2Right, c2Left,
            c2Top))
        it.horizontal(SkeletonDrawable_loadNormalSkeleton2_1_1_2_1_2(r1Left, r1Top,
            r1Width, r1Height, r2Left, r2Top, r2Width, r2Height, r3Left, r3Top, r3Width,
            r3Height))
    }
}
