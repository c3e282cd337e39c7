/*
 * Holds three public static lists of activities that any code can read or replace; none is created
 * here, so each starts null until assigned.
 */
package cn.tallatra.tgb.dev.apply;

import android.app.Activity;

import java.util.List;

public class ApplyActivityContainer {
	public static List<Activity> doPayAct;// 支付有关的activity列表
	public static List<Activity> doMealAct;// 点餐有关的activity列表
	public static List<Activity> willClearAct;// 每次成功之后都需要关闭的activity列表
}
