package com.galtenix.resource.frag.material

/**
 * Int keys shared across the material package; their meaning is given by the code using them.
 */
const val resourceData0 = 0
const val resourceData1 = 1
const val resourceData2 = 2
