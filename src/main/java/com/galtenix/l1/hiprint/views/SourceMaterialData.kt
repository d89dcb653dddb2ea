/*
 * Immutable key and name pair; data-class equality compares both.
 */
package com.galtenix.l1.hiprint.views

data class SourceMaterialData(
    val key: String,
    val name: String,
)
