/*
 * A serializable carrier for an activity id, a fee, a conditions map and a pay type, each set and
 * read through a plain getter and setter.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 
 * 活动参数，带给支付界面，以确定该活动的支付状态
 *
 */
public class ActivityParamsBean implements Serializable {
	private long activityId;// 当前活动id
	/**
	 * Held as a double, so amounts carry binary floating-point rounding; for example, 0.1 + 0.2 is
	 * not exactly 0.3.
	 */
	private double payNum;// 费用
	private Map<String, Object> conditions;// 设置好的条件列表
	private long payType;// 支付方式

	public long getPayType() {
		return payType;
	}

	public void setPayType(long payType) {
		this.payType = payType;
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}


	public double getPayNum() {
		return payNum;
	}

	public void setPayNum(double payNum) {
		this.payNum = payNum;
	}

	public Map<String, Object> getConditions() {
		return conditions;
	}

	public void setConditions(Map<String, Object> conditions) {
		this.conditions = conditions;
	}

}
