// Stand-in for com.angcyo.http.base (com.angcyo http module): JSON and body helpers.
package com.angcyo.http.base

import com.google.gson.Gson
import com.google.gson.JsonElement
import okhttp3.ResponseBody

fun ResponseBody?.readString(): String? = this?.string()

fun Map<*, *>.toJsonElement(): JsonElement = Gson().toJsonTree(this)
