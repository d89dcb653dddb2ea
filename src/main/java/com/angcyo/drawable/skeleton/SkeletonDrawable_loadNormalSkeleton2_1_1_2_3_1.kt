/*
 * Writes the r5 numbers as text followed by " w". A whole Float such as 1f prints with a decimal,
 * giving "1.0 w".
 */
package com.angcyo.drawable.skeleton

internal class SkeletonDrawable_loadNormalSkeleton2_1_1_2_3_1(
    private val r5Left: Float,
    private val r5Top: Float,
    private val r5Width: Float,
    private val r5Height: Float
) : Function1<SkeletonBean, Unit> {
    override fun invoke(it: SkeletonBean) {
        it.left = "$r5Left w"
        it.top = "$r5Top w"
        it.width = "$r5Width w"
        it.height = "$r5Height w"
    }
}
