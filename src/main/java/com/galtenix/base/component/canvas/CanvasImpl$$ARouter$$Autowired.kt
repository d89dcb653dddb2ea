/*
 * Fills CanvasImpl.canvasService when ARouter injects that object. It resolves "/canvas/start" and
 * stores the result as a nullable CanvasService, after looking up the SerializationService.
 */
package com.galtenix.base.component.canvas

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CanvasImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any target that is not CanvasImpl.
        target as CanvasImpl
        CanvasImpl.canvasService = ARouter.getInstance()
            .build("/canvas/start")
            .navigation() as CanvasService?
    }

}
