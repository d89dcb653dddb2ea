/*
 * Wraps one Boolean saying whether communication succeeded, with data-class value equality.
 */
package com.galtenix.bluetooth.datas

data class CommunicationSuccess(
    val communicationSuccess: Boolean
)
