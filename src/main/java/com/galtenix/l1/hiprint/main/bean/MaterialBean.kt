package com.galtenix.l1.hiprint.main.bean

/**
 * One row of the custom material list (MyAdapter): a stored material (key of its database row)
 * or a new one typed in by the user.
 */
data class MaterialBean(
    var key: String,
    var name: String,
    var power: String,
    var speed: String,
    var path: String = "",
    var newItem: Boolean = false,
    var deleteIconDisplay: Boolean = false,
    var edit: Boolean = true,
    var updateTime: Long = 0
)
