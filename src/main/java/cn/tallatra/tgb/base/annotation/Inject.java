/*
 * Runtime-retained marker that BaseActivity reads by reflection, on classes for the layout and on
 * fields for view ids.
 */
package cn.tallatra.tgb.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类上：布局id，back绑定nav_left返回；字段上：控件id，click注册点击监听
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD })
public @interface Inject {
	int value();

	boolean click() default false;

	boolean back() default false;
}
