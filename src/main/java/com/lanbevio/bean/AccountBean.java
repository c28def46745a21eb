/*
 * Holds one account's profile and figures, all as strings, and carries them between Android
 * components through a Parcel. writeToParcel writes 34 of the 35 fields in a fixed order. The
 * CREATOR reads them back in that same order through the setters, so the two lists must stay
 * aligned: adding a field to only one side would shift every later value into the wrong field.
 * password is neither written nor read, so a copy rebuilt from a parcel has it null.
 */
package com.lanbevio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @类名 AccountBean.java
 * @描述 账号的基本信息
 */
public class AccountBean implements Parcelable {

	private String uid;// 用户ID
	private String userName;// 用户名
	private String gender;// 性别 0表示男 1表示女
	/**
	 * Also names the per-account portrait cache folder in StudentListAdapter, so changing it
	 * changes where portraits are looked up.
	 */
	private String mobile;// 手机号码
	private String headimage;// 头像
	private String birthday;// 生日
	private String email;// 邮箱
	private String loginstate;// 登录状态
	/**
	 * Money amounts and counts are kept as text, so callers must parse them before doing any
	 * arithmetic.
	 */
	private String myprice;// 当前账户余额
	private String allIncome;// 总收入
	private String latestMonthIncome;// 近一个月收入
	private String addupStudents;// 累计学员
	private String addupComments;// 累计评价
	/**
	 * Not part of the parcel, so its value is lost whenever the account travels in an Intent or
	 * Bundle.
	 */
	private String password;
	private String nickName;
	private String realName;
	private String telephone;
	private String age;
	private String address;
	private String isOpen;
	private String msgUid;
	private String msgChannel;
	private String msgDevice;
	private String uinfo;// 个人简介
	
	/**
	 * This u-prefixed group is written right after uinfo, in this declaration order, and read back
	 * in the same way.
	 */
	private String uIdNumber;//身份证号码
	private String uClubName;//门店名称
	private String uClubCity;//门店城市
	private String uAliPay;//支付宝
	private String uJiaoNum;//教龄
	private String uRen;//合格人
	private String uPriceTime;//课时费
	private String uSumKing;//帐户金额
	private String uClubTel;//门店电话
	private String uInNum;//介绍人ID
	private String uTeachNum;//证书编号

	/**
	 * Accessors for the u-prefixed fields keep the lower-case u after get and set, as in
	 * getuTeachNum, so callers must use these names as they stand.
	 */
	public String getuTeachNum() {
		return uTeachNum;
	}

	public void setuTeachNum(String uTeachNum) {
		this.uTeachNum = uTeachNum;
	}

	public String getuJiaoNum() {
		return uJiaoNum;
	}

	public void setuJiaoNum(String uJiaoNum) {
		this.uJiaoNum = uJiaoNum;
	}

	public String getuIdNumber() {
		return uIdNumber;
	}

	public void setuIdNumber(String uIdNumber) {
		this.uIdNumber = uIdNumber;
	}

	public String getuClubName() {
		return uClubName;
	}

	public void setuClubName(String uClubName) {
		this.uClubName = uClubName;
	}

	public String getuClubCity() {
		return uClubCity;
	}

	public void setuClubCity(String uClubCity) {
		this.uClubCity = uClubCity;
	}

	public String getuAliPay() {
		return uAliPay;
	}

	public void setuAliPay(String uAliPay) {
		this.uAliPay = uAliPay;
	}

	public String getuRen() {
		return uRen;
	}

	public void setuRen(String uRen) {
		this.uRen = uRen;
	}

	public String getuPriceTime() {
		return uPriceTime;
	}

	public void setuPriceTime(String uPriceTime) {
		this.uPriceTime = uPriceTime;
	}

	public String getuSumKing() {
		return uSumKing;
	}

	public void setuSumKing(String uSumKing) {
		this.uSumKing = uSumKing;
	}

	public String getuClubTel() {
		return uClubTel;
	}

	public void setuClubTel(String uClubTel) {
		this.uClubTel = uClubTel;
	}

	public String getuInNum() {
		return uInNum;
	}

	public void setuInNum(String uInNum) {
		this.uInNum = uInNum;
	}

	public String getUinfo() {
		return uinfo;
	}

	public void setUinfo(String uinfo) {
		this.uinfo = uinfo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This sequence is the parcel layout, running from uid first to uTeachNum last. Each value
		// is written as a nullable string, so a null field comes back null.
		dest.writeString(uid);
		dest.writeString(userName);
		dest.writeString(gender);
		dest.writeString(mobile);
		dest.writeString(headimage);
		dest.writeString(birthday);
		dest.writeString(email);
		dest.writeString(loginstate);
		dest.writeString(myprice);
		dest.writeString(allIncome);
		dest.writeString(latestMonthIncome);
		dest.writeString(addupStudents);
		dest.writeString(addupComments);
		// password is skipped between addupComments and nickName, and the CREATOR skips it at the
		// same point.
		dest.writeString(nickName);
		dest.writeString(realName);
		dest.writeString(telephone);
		dest.writeString(age);
		dest.writeString(address);
		dest.writeString(isOpen);
		dest.writeString(msgUid);
		dest.writeString(msgChannel);
		dest.writeString(msgDevice);
		// uinfo sits between msgDevice and the u-prefixed group. Keep it there so the read side
		// still matches.
		dest.writeString(uinfo);
		dest.writeString(uIdNumber);
		dest.writeString(uClubName);
		dest.writeString(uClubCity);
		dest.writeString(uAliPay);
		dest.writeString(uJiaoNum);
		dest.writeString(uRen);
		dest.writeString(uPriceTime);
		dest.writeString(uSumKing);
		dest.writeString(uClubTel);
		dest.writeString(uInNum);
		dest.writeString(uTeachNum);
	}

	/**
	 * Android finds this public static field by the name CREATOR when it rebuilds an AccountBean
	 * from a parcel.
	 */
	public static final Parcelable.Creator<AccountBean> CREATOR = new Creator<AccountBean>() {

		@Override
		public AccountBean[] newArray(int size) {
			// Only allocates the array; its slots stay null until the caller fills them.
			return new AccountBean[size];
		}

		@Override
		public AccountBean createFromParcel(Parcel source) {
			// Starts from the default constructor, so any field not read below, which here is only
			// password, stays null.
			AccountBean account = new AccountBean();
			// Each readString consumes the next value, so these calls must match the write order
			// one for one. For example, swapping the first two would put the user name into uid.
			account.setUid(source.readString());
			account.setUserName(source.readString());
			account.setGender(source.readString());
			account.setMobile(source.readString());
			account.setHeadimage(source.readString());
			account.setBirthday(source.readString());
			account.setEmail(source.readString());
			account.setLoginstate(source.readString());
			account.setMyprice(source.readString());
			account.setAllIncome(source.readString());
			account.setLatestMonthIncome(source.readString());
			account.setAddupStudents(source.readString());
			account.setAddupComments(source.readString());
			account.setNickName(source.readString());
			account.setRealName(source.readString());
			account.setTelephone(source.readString());
			account.setAge(source.readString());
			account.setAddress(source.readString());
			account.setIsOpen(source.readString());
			account.setMsgUid(source.readString());
			account.setMsgChannel(source.readString());
			account.setMsgDevice(source.readString());
			
			// Resumes with uinfo, the 23rd value, followed by the eleven u-prefixed fields. The
			// last of these, uTeachNum, is the 34th value.
			account.setUinfo(source.readString());
			account.setuIdNumber(source.readString());
			account.setuClubName(source.readString());
			account.setuClubCity(source.readString());
			account.setuAliPay(source.readString());
			account.setuJiaoNum(source.readString());
			account.setuRen(source.readString());
			account.setuPriceTime(source.readString());
			account.setuSumKing(source.readString());
			account.setuClubTel(source.readString());
			account.setuInNum(source.readString());
			account.setuTeachNum(source.readString());
			return account;
		}
	};

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * The parameter is called name, but it sets userName, not nickName or realName.
	 */
	public void setUserName(String name) {
		this.userName = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLoginstate() {
		return loginstate;
	}

	public void setLoginstate(String loginstate) {
		this.loginstate = loginstate;
	}

	public String getMyprice() {
		return myprice;
	}

	public void setMyprice(String myprice) {
		this.myprice = myprice;
	}

	public String getAllIncome() {
		return allIncome;
	}

	public void setAllIncome(String allIncome) {
		this.allIncome = allIncome;
	}

	public String getLatestMonthIncome() {
		return latestMonthIncome;
	}

	public void setLatestMonthIncome(String latestMonthIncome) {
		this.latestMonthIncome = latestMonthIncome;
	}

	public String getAddupStudents() {
		return addupStudents;
	}

	public void setAddupStudents(String addupStudents) {
		this.addupStudents = addupStudents;
	}

	public String getAddupComments() {
		return addupComments;
	}

	public void setAddupComments(String addupComments) {
		this.addupComments = addupComments;
	}

	/**
	 * Only set and read on this object; the parcel never carries it.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMsgUid() {
		return msgUid;
	}

	public void setMsgUid(String msgUid) {
		this.msgUid = msgUid;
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
}
