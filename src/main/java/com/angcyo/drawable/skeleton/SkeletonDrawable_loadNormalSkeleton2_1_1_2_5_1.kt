/*
 * Writes the r7 numbers into the SkeletonBean as strings with a " w" suffix. For example, r7Top =
 * 0.1f becomes "0.1 w".
 */
package com.angcyo.drawable.skeleton

internal class SkeletonDrawable_loadNormalSkeleton2_1_1_2_5_1(
    private val r7Left: Float,
    private val r7Top: Float,
    private val r7Width: Float,
    private val r7Height: Float
) : Function1<SkeletonBean, Unit> {
    override fun invoke(it: SkeletonBean) {
        it.left = "$r7Left w"
        it.top = "$r7Top w"
        it.width = "$r7Width w"
        it.height = "$r7Height w"
    }
}
