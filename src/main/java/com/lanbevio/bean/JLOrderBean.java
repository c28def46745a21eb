/*
 * Holds one order record as 25 string fields with plain getters and setters, and lets Android pass
 * it between components as a Parcelable. writeToParcel flattens the fields into a Parcel one
 * string at a time, and CREATOR.createFromParcel builds a fresh instance by reading them back in
 * the same sequence through the setters. A Parcel carries no field names, so these two sequences
 * are the only link between writer and reader, and they must always change together.
 */
package com.lanbevio.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JLOrderBean implements Parcelable {

	/**
	 * Every field is text, including counts, dates and the status, so any numeric parsing or
	 * comparison is left to the code that reads these values. Each field stays null until a setter
	 * or the Parcel reader fills it.
	 */
	private String rownums;
	private String oid;
	private String uid;
	private String realName;
	private String ohope;
	private String omonth;
	private String ostatusid;
	private String otime;
	private String jluid;
	private String lastDay;
	private String ocomment;
	private String uicon;
	private String uage;
	private String msguid;
	private String msgChannel;
	private String msgDevice;
	private String ugender;
	private String uLastDate;
	private String uMobile;
	private String isCheck;
	private String uUserName;
	private String uNickName;
	private String uNumPin;
	private String Z_TotalDays;//计划总天数
	private String Z_CompleteDays;//已完成天数

	
	public String getZ_TotalDays() {
		return Z_TotalDays;
	}

	public void setZ_TotalDays(String z_TotalDays) {
		Z_TotalDays = z_TotalDays;
	}

	public String getZ_CompleteDays() {
		return Z_CompleteDays;
	}

	public void setZ_CompleteDays(String z_CompleteDays) {
		Z_CompleteDays = z_CompleteDays;
	}

	public String getuNumPin() {
		return uNumPin;
	}

	public void setuNumPin(String uNumPin) {
		this.uNumPin = uNumPin;
	}

	public String getuUserName() {
		return uUserName;
	}

	public void setuUserName(String uUserName) {
		this.uUserName = uUserName;
	}

	public String getuNickName() {
		return uNickName;
	}

	public void setuNickName(String uNickName) {
		this.uNickName = uNickName;
	}

	public String getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}

	public String getuMobile() {
		return uMobile;
	}

	public void setuMobile(String uMobile) {
		this.uMobile = uMobile;
	}

	public String getuLastDate() {
		return uLastDate;
	}

	public void setuLastDate(String uLastDate) {
		this.uLastDate = uLastDate;
	}

	public String getUgender() {
		return ugender;
	}

	public void setUgender(String ugender) {
		this.ugender = ugender;
	}

	public String getRownums() {
		return rownums;
	}

	public void setRownums(String rownums) {
		this.rownums = rownums;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getOhope() {
		return ohope;
	}

	public void setOhope(String ohope) {
		this.ohope = ohope;
	}

	public String getOmonth() {
		return omonth;
	}

	public void setOmonth(String omonth) {
		this.omonth = omonth;
	}

	public String getOstatusid() {
		return ostatusid;
	}

	public void setOstatusid(String ostatusid) {
		this.ostatusid = ostatusid;
	}

	public String getOtime() {
		return otime;
	}

	public void setOtime(String otime) {
		this.otime = otime;
	}

	public String getJluid() {
		return jluid;
	}

	public void setJluid(String jluid) {
		this.jluid = jluid;
	}

	public String getLastDay() {
		return lastDay;
	}

	public void setLastDay(String lastDay) {
		this.lastDay = lastDay;
	}

	public String getOcomment() {
		return ocomment;
	}

	public void setOcomment(String ocomment) {
		this.ocomment = ocomment;
	}

	public String getUicon() {
		return uicon;
	}

	public void setUicon(String uicon) {
		this.uicon = uicon;
	}

	public String getUage() {
		return uage;
	}

	public void setUage(String uage) {
		this.uage = uage;
	}

	public String getMsguid() {
		return msguid;
	}

	public void setMsguid(String msguid) {
		this.msguid = msguid;
	}

	public String getMsgChannel() {
		return msgChannel;
	}

	public void setMsgChannel(String msgChannel) {
		this.msgChannel = msgChannel;
	}

	public String getMsgDevice() {
		return msgDevice;
	}

	public void setMsgDevice(String msgDevice) {
		this.msgDevice = msgDevice;
	}

	/**
	 * Returns 0 because no field is a file descriptor; that flag only matters for Parcelables that
	 * carry such objects.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all 25 fields by position, with no names or count. flags is not used, since nothing
	 * here is a nested Parcelable. writeString records null with a marker, so a null field comes
	 * back as null rather than as an empty string.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(rownums);
		dest.writeString(oid);
		dest.writeString(uid);
		dest.writeString(realName);
		dest.writeString(ohope);
		dest.writeString(omonth);
		dest.writeString(ostatusid);
		dest.writeString(otime);
		dest.writeString(jluid);
		dest.writeString(lastDay);
		dest.writeString(ocomment);
		dest.writeString(uicon);
		dest.writeString(uage);
		dest.writeString(msguid);
		dest.writeString(msgChannel);
		dest.writeString(msgDevice);
		dest.writeString(ugender);
		dest.writeString(uLastDate);
		dest.writeString(uMobile);
		dest.writeString(isCheck);
		dest.writeString(uUserName);
		dest.writeString(uNickName);
		dest.writeString(uNumPin);
		// The two day counts sit at positions 24 and 25 of the stream. A new field must go after
		// them here and after setZ_CompleteDays in createFromParcel, or every later read shifts by
		// one.
		dest.writeString(Z_TotalDays);
		dest.writeString(Z_CompleteDays);
	}

	/**
	 * Android looks up this static field by the name CREATOR when unparcelling, so it must stay
	 * public and static and keep that name.
	 */
	public static final Parcelable.Creator<JLOrderBean> CREATOR = new Creator<JLOrderBean>() {
		
		// Lets the framework allocate typed arrays, for example when a list of these is read back;
		// a size of 3 yields three null slots that are filled afterwards.
		@Override
		public JLOrderBean[] newArray(int size) {			
			return new JLOrderBean[size];
		}
		@Override
		public JLOrderBean createFromParcel(Parcel source) {
			JLOrderBean order=new JLOrderBean();
			order.setRownums(source.readString());
			order.setOid(source.readString());
			order.setUid(source.readString());
			order.setRealName(source.readString());
			order.setOhope(source.readString());
			order.setOmonth(source.readString());
			order.setOstatusid(source.readString());
			order.setOtime(source.readString());
			order.setJluid(source.readString());
			order.setLastDay(source.readString());
			order.setOcomment(source.readString());
			order.setUicon(source.readString());
			order.setUage(source.readString());
			order.setMsguid(source.readString());
			order.setMsgChannel(source.readString());
			order.setMsgDevice(source.readString());
			order.setUgender(source.readString());
			order.setuLastDate(source.readString());
			order.setuMobile(source.readString());
			order.setIsCheck(source.readString());
			order.setuUserName(source.readString());
			order.setuNickName(source.readString());
			order.setuNumPin(source.readString());
			order.setZ_TotalDays(source.readString());
			order.setZ_CompleteDays(source.readString());
			return order;
		}
	};
	
}
