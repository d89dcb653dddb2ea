// Stand-in for ARouter (com.alibaba:arouter-api): a service found by route path, created once.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
