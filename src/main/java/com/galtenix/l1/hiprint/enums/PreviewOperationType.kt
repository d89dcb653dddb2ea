/*
 * Lists the preview actions for the L1 and L2 groups; only L2 has start, pause, seek-bar and
 * motion steps.
 */
package com.galtenix.l1.hiprint.enums

enum class PreviewOperationType(tag: String) {
    L1_CENTER("L1显示中心点"),//L1显示中心点
    L1_CONTINUE("L1继续预览"),
    L1_FINISH("L1结束预览"),
    L2_CENTER("L2显示中心点"),
    L2_START("L2开始预览"),
    L2_PAUSE("L2暂停预览"),
    L2_CONTINUE("L2继续预览"),

    /**
     * Pause and continue for the third axis are kept apart from the plain L2 pause and continue.
     */
    L2_PAUSE_Z("L2 第三轴暂停预览"),
    L2_CONTINUE_Z("L2第三轴继续预览"),

    L2_FINISH("L2结束预览"),
    L2_SEEK_BAR("拖动条操作"),
    L2_PREVIEW_MOTION("动态预览，此时需要设置按钮为滚动预览");

}
