package com.galtenix.core

import com.angcyo.core.CoreApplication

/**
 * The open base of the application: the core application of the com.angcyo modules, which owns
 * the application-wide view models (coreApp()).
 */
open class BaseGaltenixCoreApplication : CoreApplication()
