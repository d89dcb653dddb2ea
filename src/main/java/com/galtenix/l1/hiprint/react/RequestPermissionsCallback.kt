/*
 * Resolves the React promise with whether all permissions were granted; it is never rejected.
 */
package com.galtenix.l1.hiprint.react

import com.facebook.react.bridge.Promise

class RequestPermissionsCallback(private val promise: Promise) : (Boolean) -> Unit {
    override fun invoke(allGranted: Boolean) {
        promise.resolve(allGranted)
    }

}
