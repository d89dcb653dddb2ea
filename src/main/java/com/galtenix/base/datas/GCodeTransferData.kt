package com.galtenix.base.datas

import com.galtenix.l1.common.utils.TimeUtils

//G代码传递数据
data class GCodeTransferData(var filePath: String,
                             val fileName: String,
                             val dataName: String = "00000000",
                             //G代码文件的唯一ID
                             val uniqueName:String = TimeUtils.getTimeStamp().toString()
)
