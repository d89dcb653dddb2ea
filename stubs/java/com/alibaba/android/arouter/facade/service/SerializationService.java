// Stand-in for ARouter (com.alibaba:arouter-api): the optional object (de)serializer; the app registers none.
package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Declares no methods, unlike ARouter's, which has the JSON conversions.
 */
public interface SerializationService extends IProvider {
}
