package com.jalsalia.hhcws.statisticsv2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面统计注解封装类
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface StatisticsPage {
	/**
	 * 页面
	 */
	CpPageV2 value();
}
