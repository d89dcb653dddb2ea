/*
 * Writes the four r4 numbers into a SkeletonBean as strings ending in " w". For example, r4Left =
 * 0.5f becomes "0.5 w".
 */
package com.angcyo.drawable.skeleton

internal class SkeletonDrawable_loadNormalSkeleton2_1_1_2_2_1(
    private val r4Left: Float,
    private val r4Top: Float,
    private val r4Width: Float,
    private val r4Height: Float
) : Function1<SkeletonBean, Unit> {
    override fun invoke(it: SkeletonBean) {
        it.left = "$r4Left w"
        it.top = "$r4Top w"
        it.width = "$r4Width w"
        it.height = "$r4Height w"
    }
}
