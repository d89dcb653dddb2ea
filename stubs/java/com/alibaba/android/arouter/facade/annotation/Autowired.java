// Stand-in for ARouter (com.alibaba:arouter-api): marks a field that a <Target>$$ARouter$$Autowired class fills.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Has no required or desc, unlike ARouter's Autowired.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface Autowired {
    String name() default "";
}
