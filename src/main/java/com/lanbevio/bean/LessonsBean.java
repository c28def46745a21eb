/*
 * Carries one list entry of nine string fields and parcels them for passing between Android
 * components. The fields can be filled all at once through the all-argument constructor or one by
 * one through the setters. writeToParcel and CREATOR.createFromParcel walk the fields in the same
 * nine-step order, U_ID first and O_TIME last, and that shared order is the only thing tying each
 * value read to its field.
 */
package com.lanbevio.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LessonsBean implements Parcelable{
	/**首页家教列表bean
	 */
	private String U_ID;
	private String U_ICON;
	private String U_NICKNAME;//昵称
	private String O_HOPE;//期望孩子
	private String O_PRICE;//交易价格（期望价格）
	private String O_MONTH;//总月份*4周*每周的小时数
	private String O_PERIODPAY;//生源提供劳务费金额（课时费）
	private String O_STATUSID;//已报名，已接单，已上课等
	private String O_TIME;//时间
	
	/**
	 * createFromParcel needs this empty constructor, since it starts from a blank instance and
	 * sets each field in turn.
	 */
	public LessonsBean() {
		super();
	}	
	/**
	 * Assigns the nine arguments to fields in declaration order. Each value is stored as given,
	 * with no null or format checks, so prices and month counts stay text.
	 */
	public LessonsBean(String u_ID, String u_ICON, String u_NICKNAME,
			String o_HOPE, String o_PRICE,
			String o_MONTH, String o_PERIODPAY, 
			String o_STATUSID,
			String o_TIME) {
		super();
		U_ID = u_ID;
		U_ICON = u_ICON;
		U_NICKNAME = u_NICKNAME;
		O_HOPE = o_HOPE;
		O_PRICE = o_PRICE;
		O_MONTH = o_MONTH;
		O_PERIODPAY = o_PERIODPAY;
		O_STATUSID = o_STATUSID;
		O_TIME = o_TIME;
	}
	public String getU_ID() {
		return U_ID;
	}
	public void setU_ID(String u_ID) {
		U_ID = u_ID;
	}
	public String getU_ICON() {
		return U_ICON;
	}
	public void setU_ICON(String u_ICON) {
		U_ICON = u_ICON;
	}
	public String getU_NICKNAME() {
		return U_NICKNAME;
	}
	public void setU_NICKNAME(String u_NICKNAME) {
		U_NICKNAME = u_NICKNAME;
	}
	public String getO_HOPE() {
		return O_HOPE;
	}
	public void setO_HOPE(String o_HOPE) {
		O_HOPE = o_HOPE;
	}
	public String getO_PRICE() {
		return O_PRICE;
	}
	public void setO_PRICE(String o_PRICE) {
		O_PRICE = o_PRICE;
	}
	public String getO_MONTH() {
		return O_MONTH;
	}
	public void setO_MONTH(String o_MONTH) {
		O_MONTH = o_MONTH;
	}
	public String getO_PERIODPAY() {
		return O_PERIODPAY;
	}
	public void setO_PERIODPAY(String o_PERIODPAY) {
		O_PERIODPAY = o_PERIODPAY;
	}
	public String getO_STATUSID() {
		return O_STATUSID;
	}
	public void setO_STATUSID(String o_STATUSID) {
		O_STATUSID = o_STATUSID;
	}
	public String getO_TIME() {
		return O_TIME;
	}

	public void setO_TIME(String o_TIME) {
		O_TIME = o_TIME;
	}
	/**
	 * 0, since nothing written is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Flattens the nine fields as strings. Nulls survive the round trip because writeString marks
	 * them and readString returns null for that mark.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(U_ID);
		dest.writeString(U_ICON);
		dest.writeString(U_NICKNAME);
		dest.writeString(O_HOPE);
		dest.writeString(O_PRICE);
		dest.writeString(O_MONTH);
		dest.writeString(O_PERIODPAY);
		dest.writeString(O_STATUSID);
		dest.writeString(O_TIME);
	}
	/**
	 * The framework rebuilds instances through this field, which it finds by the name CREATOR.
	 */
	public static Parcelable.Creator<LessonsBean> CREATOR=new Creator<LessonsBean>() {
		
		@Override
		public LessonsBean[] newArray(int size) {
			return new LessonsBean[size];
		}
		
		@Override
		public LessonsBean createFromParcel(Parcel source) {
			LessonsBean lessBean=new LessonsBean();
			lessBean.setU_ID(source.readString());
			lessBean.setU_ICON(source.readString());
			lessBean.setU_NICKNAME(source.readString());
			lessBean.setO_HOPE(source.readString());
			lessBean.setO_PRICE(source.readString());
			lessBean.setO_MONTH(source.readString());
			lessBean.setO_PERIODPAY(source.readString());
			lessBean.setO_STATUSID(source.readString());
			lessBean.setO_TIME(source.readString());
			return lessBean;
		}
	};
}
