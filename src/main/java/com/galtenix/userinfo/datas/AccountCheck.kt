/*
 * Holds a single check flag, which is true unless set otherwise.
 */
package com.galtenix.userinfo.datas

data class AccountCheck(val check: Boolean = true)
