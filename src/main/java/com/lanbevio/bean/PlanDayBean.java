/*
 * Plain holder for one day of a plan: nine string fields with getters and setters, with no parcel
 * support and no checks on the values.
 */
package com.lanbevio.bean;

public class PlanDayBean {
	private String jpdId;
	private String jpId; // 方案id
	private String jpdDay;// 每天序号
	private String jpdDayMust;// 每天课时
	private String jpdTime;// 日期
	private String jpdTimeLast;// 最后修改时间
	/**
	 * Compare this against the strings "1" and "0". A value that was never set is null and matches
	 * neither.
	 */
	private String jpdIsRest;// 是否休息天 是1 不是0
	private String jpdSuggrest;// 当天输入的建议
	/**
	 * JL_OVER and jpdDayMust are both strings, so comparing them as strings can mislead: "3" sorts
	 * after "12". Parse both to numbers before comparing them.
	 */
	private String JL_OVER;// 已完成数目

	public String getJL_OVER() {
		return JL_OVER;
	}

	public void setJL_OVER(String jL_OVER) {
		JL_OVER = jL_OVER;
	}

	public String getJpdSuggrest() {
		return jpdSuggrest;
	}

	public void setJpdSuggrest(String jpdSuggrest) {
		this.jpdSuggrest = jpdSuggrest;
	}

	public String getJpdId() {
		return jpdId;
	}

	public void setJpdId(String jpdId) {
		this.jpdId = jpdId;
	}

	public String getJpId() {
		return jpId;
	}

	public void setJpId(String jpId) {
		this.jpId = jpId;
	}

	public String getJpdDay() {
		return jpdDay;
	}

	public void setJpdDay(String jpdDay) {
		this.jpdDay = jpdDay;
	}

	public String getJpdDayMust() {
		return jpdDayMust;
	}

	public void setJpdDayMust(String jpdDayMust) {
		this.jpdDayMust = jpdDayMust;
	}

	public String getJpdTime() {
		return jpdTime;
	}

	public void setJpdTime(String jpdTime) {
		this.jpdTime = jpdTime;
	}

	public String getJpdTimeLast() {
		return jpdTimeLast;
	}

	public void setJpdTimeLast(String jpdTimeLast) {
		this.jpdTimeLast = jpdTimeLast;
	}

	public String getJpdIsRest() {
		return jpdIsRest;
	}

	public void setJpdIsRest(String jpdIsRest) {
		this.jpdIsRest = jpdIsRest;
	}

}
