// Stand-in for ARouter (com.alibaba:arouter-api): fills the @Autowired fields of a target.
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}
