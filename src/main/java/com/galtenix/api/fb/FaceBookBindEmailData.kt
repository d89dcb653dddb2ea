/*
 * Response envelope for the email-binding call: code, message, account.
 */
package com.galtenix.api.fb

data class FaceBookBindEmailData (val code: Int, val msg: String, val data: FaceBookData)
