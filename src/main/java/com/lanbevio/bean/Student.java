/*
 * Plain holder for one child's details as string fields with getters and setters. It has only the
 * default constructor and no parcel support, so each value stays null until a setter runs.
 */
package com.lanbevio.bean;

public class Student {
	private String stuName;// 小孩名字
	private String stuSex;// 小孩性别
	private String stuAge;// 小孩年龄
	private String stuObj;// 小的目标
	/**
	 * The remaining days are kept as text, so arithmetic on them needs parsing first. The value is
	 * null before it is set.
	 */
	private String stuSurplusDays;// 剩余天数
	private String stuAllmon;
	private String stuPor;

	public String getStuPor() {
		return stuPor;
	}

	public void setStuPor(String stuPor) {
		this.stuPor = stuPor;
	}

	private String stuDate;

	public String getStuDate() {
		return stuDate;
	}

	public void setStuDate(String stuDate) {
		this.stuDate = stuDate;
	}

	private String test;
	private String test1;
	private String isApp; // O_ISAPP计划是否生成， “0CC” 未生成 and
							// “1CC”已生成

	public String getIsApp() {
		// Returns the raw marker text. Check it with equals against the exact marker strings,
		// because == compares references and would miss equal text.
		return isApp;
	}

	public void setIsApp(String isApp) {
		this.isApp = isApp;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public String getStuSex() {
		return stuSex;
	}

	public void setStuSex(String stuSex) {
		this.stuSex = stuSex;
	}

	public String getStuAge() {
		return stuAge;
	}

	public void setStuAge(String stuAge) {
		this.stuAge = stuAge;
	}

	public String getStuObj() {
		return stuObj;
	}

	public void setStuObj(String stuObj) {
		this.stuObj = stuObj;
	}

	public String getStuSurplusDays() {
		return stuSurplusDays;
	}

	public void setStuSurplusDays(String stuSurplusDays) {
		this.stuSurplusDays = stuSurplusDays;
	}

	public String getStuAllmon() {
		return stuAllmon;
	}

	public void setStuAllmon(String stuAllmon) {
		this.stuAllmon = stuAllmon;
	}

}
