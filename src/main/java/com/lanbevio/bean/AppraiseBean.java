/*
 * Carries one record of ten string fields between Android components through a Parcel.
 * writeToParcel writes the fields in declaration order, and the CREATOR reads them back in that
 * same order through the setters, so the two must change together. The empty constructor is what
 * the CREATOR uses; the other constructor sets all ten fields at once.
 */
package com.lanbevio.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppraiseBean implements Parcelable{

	private String U_ICON;
	private String U_NICKNAME;
	private String CM_ID;
	private String U_ID;
	private String U_USERNAME;
	private String CM_INFO;
	private String CM_TIME;
	private String CM_INFOLAST;
	private String CM_TIMELAST;
	/**
	 * Stored as text, so parse it before any numeric use.
	 */
	private String CM_STAR;
	
	public AppraiseBean(){
		super();
	}
	
	/**
	 * Parameters follow the field declaration order. All of them are strings, so two values passed
	 * in swapped positions still compile and are stored in the wrong fields.
	 */
	public AppraiseBean(String u_ICON, String u_NICKNAME, String cM_ID,
			String u_ID, String u_USERNAME, String cM_INFO, String cM_TIME,
			String cM_INFOLAST, String cM_TIMELAST, String cM_STAR) {
		super();
		U_ICON = u_ICON;
		U_NICKNAME = u_NICKNAME;
		CM_ID = cM_ID;
		U_ID = u_ID;
		U_USERNAME = u_USERNAME;
		CM_INFO = cM_INFO;
		CM_TIME = cM_TIME;
		CM_INFOLAST = cM_INFOLAST;
		CM_TIMELAST = cM_TIMELAST;
		CM_STAR = cM_STAR;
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

	public String getCM_ID() {
		return CM_ID;
	}

	public void setCM_ID(String cM_ID) {
		CM_ID = cM_ID;
	}

	public String getU_ID() {
		return U_ID;
	}

	public void setU_ID(String u_ID) {
		U_ID = u_ID;
	}

	public String getU_USERNAME() {
		return U_USERNAME;
	}

	public void setU_USERNAME(String u_USERNAME) {
		U_USERNAME = u_USERNAME;
	}

	public String getCM_INFO() {
		return CM_INFO;
	}

	public void setCM_INFO(String cM_INFO) {
		CM_INFO = cM_INFO;
	}

	public String getCM_TIME() {
		return CM_TIME;
	}

	public void setCM_TIME(String cM_TIME) {
		CM_TIME = cM_TIME;
	}

	public String getCM_INFOLAST() {
		return CM_INFOLAST;
	}

	public void setCM_INFOLAST(String cM_INFOLAST) {
		CM_INFOLAST = cM_INFOLAST;
	}

	public String getCM_TIMELAST() {
		return CM_TIMELAST;
	}

	public void setCM_TIMELAST(String cM_TIMELAST) {
		CM_TIMELAST = cM_TIMELAST;
	}

	public String getCM_STAR() {
		return CM_STAR;
	}

	public void setCM_STAR(String cM_STAR) {
		CM_STAR = cM_STAR;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel layout. A null field is written as null and comes back null.
		dest.writeString(U_ICON);
		dest.writeString(U_NICKNAME);
		dest.writeString(CM_ID);
		dest.writeString(U_ID);
		dest.writeString(U_USERNAME);
		dest.writeString(CM_INFO);
		dest.writeString(CM_TIME);
		dest.writeString(CM_INFOLAST);
		dest.writeString(CM_TIMELAST);
		dest.writeString(CM_STAR);
	}
	
	/**
	 * Android looks up this public static field by the name CREATOR when it rebuilds the object
	 * from a parcel.
	 */
	public static Parcelable.Creator<AppraiseBean> CREATOR = new Parcelable.Creator<AppraiseBean>() {
		
		@Override
		public AppraiseBean[] newArray(int size) {
			return new AppraiseBean[size];
		}
		
		@Override
		public AppraiseBean createFromParcel(Parcel source) {
			// Builds with the empty constructor, then fills each field in write order. For
			// example, the third value read becomes CM_ID.
			AppraiseBean appBean = new AppraiseBean();
			appBean.setU_ICON(source.readString());
			appBean.setU_NICKNAME(source.readString());
			appBean.setCM_ID(source.readString());
			appBean.setU_ID(source.readString());
			appBean.setU_USERNAME(source.readString());
			appBean.setCM_INFO(source.readString());
			appBean.setCM_TIME(source.readString());
			appBean.setCM_INFOLAST(source.readString());
			appBean.setCM_TIMELAST(source.readString());
			appBean.setCM_STAR(source.readString());
			return appBean;
		}
	};
}
