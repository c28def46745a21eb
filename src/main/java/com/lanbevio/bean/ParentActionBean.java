/*
 * Plain holder for one activity record: eighteen string fields, each with a getter and a setter.
 * Nothing here converts, checks or links the values, so any meaning a caller gives them, such as
 * flags or display order, is kept outside this class.
 */
package com.lanbevio.bean;

/**
 * 资源管理——活动实体类
 * 
 */

public class ParentActionBean {
	private String jppIntro;// 介绍
	private String jppTime; // 活动时间
	private String jppId; // 老师上传 的 活动id
	private String jpdId;// 与活动id相对应的Id
	private String jppLastTime;// 活动最后更新时间
	private String sImg;// 活动图标
	private String sImgBig;// 活动大图标
	private String sid;// 活动序号id
	private String sname; // 活动名称
	private String scode; // 活动code码
	private String spid;// 活动父id
	/**
	 * The order is held as text, so sorting on it as strings puts "10" before "9". Parse it to a
	 * number before comparing if it drives display order.
	 */
	private String sortNum; // 显示顺序
	private String sIntro; // 介绍
	private String sTime; // 活动时间
	private String sTimeLast;// 活动最后更新时间
	private String sType;// 活动类型
	/**
	 * The flag is stored as text, so test it with "1".equals(getsHigh()) rather than a numeric
	 * comparison; that form also handles null without throwing.
	 */
	private String sHigh;// 是否是高额劳务费活动：1 -是，0-不是
	/**
	 * A string rather than a boolean, so the code that sets it decides what values mean selected.
	 * It is null until set.
	 */
	private String selected; // 是否被选中状态

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getJppIntro() {
		return jppIntro;
	}

	public void setJppIntro(String jppIntro) {
		this.jppIntro = jppIntro;
	}

	public String getJppTime() {
		return jppTime;
	}

	public void setJppTime(String jppTime) {
		this.jppTime = jppTime;
	}

	public String getJppId() {
		return jppId;
	}

	public void setJppId(String jppId) {
		this.jppId = jppId;
	}

	public String getJpdId() {
		return jpdId;
	}

	public void setJpdId(String jpdId) {
		this.jpdId = jpdId;
	}

	public String getJppLastTime() {
		return jppLastTime;
	}

	public void setJppLastTime(String jppLastTime) {
		this.jppLastTime = jppLastTime;
	}

	public String getsImg() {
		return sImg;
	}

	public void setsImg(String sImg) {
		this.sImg = sImg;
	}

	public String getsImgBig() {
		return sImgBig;
	}

	public void setsImgBig(String sImgBig) {
		this.sImgBig = sImgBig;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getScode() {
		return scode;
	}

	public void setScode(String scode) {
		this.scode = scode;
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getSortNum() {
		return sortNum;
	}

	public void setSortNum(String sortNum) {
		this.sortNum = sortNum;
	}

	public String getsTime() {
		return sTime;
	}

	public void setsTime(String sTime) {
		this.sTime = sTime;
	}

	public String getsIntro() {
		return sIntro;
	}

	public void setsIntro(String sIntro) {
		this.sIntro = sIntro;
	}

	public String getsTimeLast() {
		return sTimeLast;
	}

	public void setsTimeLast(String sTimeLast) {
		this.sTimeLast = sTimeLast;
	}

	public String getsType() {
		return sType;
	}

	public void setsType(String sType) {
		this.sType = sType;
	}

	public String getsHigh() {
		return sHigh;
	}

	public void setsHigh(String sHigh) {
		this.sHigh = sHigh;
	}

}
