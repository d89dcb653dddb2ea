/*
 * Response envelope for the lookup-by-user-id call: code, message, account.
 */
package com.galtenix.api.fb

data class FaceBookFindData (val code:Int, val msg:String, val data:FaceBookData)
