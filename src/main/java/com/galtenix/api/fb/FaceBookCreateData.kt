/*
 * Response envelope for the account-creation call: code, message, account.
 */
package com.galtenix.api.fb

data class FaceBookCreateData (val code: Int, val msg: String, val data: FaceBookData)
