package com.galtenix.api.fb

/**
 * Account fields shared by create, find and bind responses; bingEmail is null when no email is
 * returned.
 */
data class FaceBookData(
    val userId: String,
    val nickName: String,
    var userImage: String,
    var bingEmail: String?,
    var password: String
) {
    // password is masked so it never ends up in logs
    override fun toString(): String =
        "FaceBookData(userId=$userId, nickName=$nickName, userImage=$userImage, bingEmail=$bingEmail, password=***)"
}
