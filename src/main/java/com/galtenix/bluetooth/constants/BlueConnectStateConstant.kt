/*
 * Defines integer codes for Bluetooth connection states. The numbers do not follow connection
 * progress: CONNECTED (service discovery) is 4 and TIMEOUT is 5, so range checks on them do not
 * match the lifecycle.
 */
package com.galtenix.bluetooth.constants

object BlueConnectStateConstant {
    /**
     * 未知状态
     */
    const val CONNECT_STATE_UNKNOWN = 0

    /**
     * 正在连接
     */
    const val CONNECT_STATE_CONNECTING = 1

    /**
     * 连接成功
     */
    const val CONNECT_STATE_SUCCESS = 2

    /**
     * 连接失败
     */
    const val CONNECT_STATE_FAIL = 3

    /**
     * 连接超时
     */
    const val CONNECT_STATE_TIMEOUT = 5

    /**
     * 发现服务监听
     */
    const val CONNECT_STATE_CONNECTED = 4


    /**
     * 蓝牙断开连接 主动断开的
     */
    const val CONNECT_STATE_DISCONNECT = 6

    /**
     * 未建立连接
     */
    const val CONNECT_STATE_NOT_CONNECTED = 7
}
