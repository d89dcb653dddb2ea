/*
 * Builds one branch of a skeleton layout by filling a SkeletonGroupBean from 35 stored geometry
 * values. It adds one horizontal child and then four group children, and each child is built by
 * its own Function1 that receives only the numbers it needs. No state is shared between these
 * builders: each one copies its values into private vals and passes them down unchanged. The c2
 * and r1 to r3 values go to the horizontal child, and r4 to r8 go to the groups.
 */
package com.angcyo.drawable.skeleton

/**
 * c2Right, c2Left, c2Top and r2Top are Doubles, and every other value is a Float.
 */
internal class SkeletonDrawable_loadNormalSkeleton2_1_1_2(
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
    private val r3Height: Float,
    private val r4Left: Float,
    private val r4Top: Float,
    private val r4Width: Float,
    private val r4Height: Float,
    private val r5Left: Float,
    private val r5Top: Float,
    private val r5Width: Float,
    private val r5Height: Float,
    private val r6Left: Float,
    private val r6Top: Float,
    private val r6Width: Float,
    private val r6Height: Float,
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
        // The horizontal section is requested first, before any group, and it takes all three c2
        // values plus r1 to r3.
        it.horizontal(SkeletonDrawable_loadNormalSkeleton2_1_1_2_1(c2Right, c2Left, c2Top,
            r1Left, r1Top, r1Width, r1Height, r2Left, r2Top, r2Width, r2Height, r3Left,
            r3Top, r3Width, r3Height))
        // r4, r5 and r6 each get their own group, and each of those groups holds a single rect.
        it.group(block = SkeletonDrawable_loadNormalSkeleton2_1_1_2_2(r4Left, r4Top,
            r4Width, r4Height))
        it.group(block = SkeletonDrawable_loadNormalSkeleton2_1_1_2_3(r5Left, r5Top,
            r5Width, r5Height))
        it.group(block = SkeletonDrawable_loadNormalSkeleton2_1_1_2_4(r6Left, r6Top,
            r6Width, r6Height))
        // r7 and r8 are not split up: both rectangles go into this last group.
        it.group(block = SkeletonDrawable_loadNormalSkeleton2_1_1_2_5(r7Left, r7Top,
            r7Width, r7Height, r8Left, r8Top, r8Width, r8Height))
    }
}
