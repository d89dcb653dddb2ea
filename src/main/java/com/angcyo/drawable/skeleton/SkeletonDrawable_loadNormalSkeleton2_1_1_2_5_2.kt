/*
 * Writes the r8 numbers into the SkeletonBean as strings with a " w" suffix. For example, r8Width
 * = 0.75f becomes "0.75 w".
 */
package com.angcyo.drawable.skeleton

internal class SkeletonDrawable_loadNormalSkeleton2_1_1_2_5_2(
    private val r8Left: Float,
    private val r8Top: Float,
    private val r8Width: Float,
    private val r8Height: Float
) : Function1<SkeletonBean, Unit> {
    override fun invoke(it: SkeletonBean) {
        it.left = "$r8Left w"
        it.top = "$r8Top w"
        it.width = "$r8Width w"
        it.height = "$r8Height w"
    }
}
