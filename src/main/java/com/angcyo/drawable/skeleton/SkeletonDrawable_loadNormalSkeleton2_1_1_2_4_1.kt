/*
 * Writes the r6 numbers as "<value> w" strings. For example, r6Height = 0.25f gives height "0.25
 * w".
 */
package com.angcyo.drawable.skeleton

internal class SkeletonDrawable_loadNormalSkeleton2_1_1_2_4_1(
    private val r6Left: Float,
    private val r6Top: Float,
    private val r6Width: Float,
    private val r6Height: Float
) : Function1<SkeletonBean, Unit> {
    override fun invoke(it: SkeletonBean) {
        it.left = "$r6Left w"
        it.top = "$r6Top w"
        it.width = "$r6Width w"
        it.height = "$r6Height w"
    }
}
