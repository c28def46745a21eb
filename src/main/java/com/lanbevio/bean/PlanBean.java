/*
 * Holds six string fields for one plan, with no checks or conversion. days, lastEditDate, name and
 * id have getters, while img and uid have only setters. PlanEditAdapter shows name in its rows.
 */
package com.lanbevio.bean;

/** A coach's training plan. */
public class PlanBean {
	private String days;
	private String img;
	private String lastEditDate;
	private String name;
	private String id;
	private String uid;

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLastEditDate() {
		return lastEditDate;
	}

	public void setLastEditDate(String lastEditDate) {
		this.lastEditDate = lastEditDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
