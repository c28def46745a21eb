/*
 * Carries sixteen string fields that describe a requested order, and parcels them for passing
 * between Android components. It can be built empty and filled through setters, which is how
 * createFromParcel rebuilds it, or filled at once through the sixteen-argument constructor.
 * writeToParcel and createFromParcel walk the fields in one fixed order, U_REALNAME first and
 * O_isOrderExist last, and that shared order is the only link between a written value and the
 * field it returns to.
 */
package com.lanbevio.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanOrderInfoBean implements Parcelable {
	private String U_REALNAME;// 姓名
	private String U_GENDER;// 性别
	private String U_AGE;// 年龄
	private String O_HOPE;// 期望孩子
	private String O_DOADDR;// 地址
	private String O_DOBY;// 每周天数
	private String O_DOMOST;// 每周时长
	private String O_WEEKDAY;
	private String O_DAYHOUR;// 小时
	private String O_QIANGDU;// 强度等级
	private String O_DUCU;// 督促等级
	private String O_BUJI;// 补足进度
	private String O_INFO;// 特别愿望
	private String O_MONTH;// 月份数
	private String O_PRICETOTAL;// 总价

	private String O_isOrderExist; // 是否 存在有相同班级和学科的订单,1-存在,0-不存在(不是此意，去除订单是否存在返回，此参数废，请注意)

	public String getO_isOrderExist() {
		return O_isOrderExist;
	}

	public void setO_isOrderExist(String o_isOrderExist) {
		O_isOrderExist = o_isOrderExist;
	}

	/**
	 * Blank instance used by createFromParcel; all fields start as null.
	 */
	public ScanOrderInfoBean() {

	}

	public String getU_REALNAME() {
		return U_REALNAME;
	}

	public void setU_REALNAME(String u_REALNAME) {
		U_REALNAME = u_REALNAME;
	}

	public String getU_GENDER() {
		return U_GENDER;
	}

	public void setU_GENDER(String u_GENDER) {
		U_GENDER = u_GENDER;
	}

	public String getU_AGE() {
		return U_AGE;
	}

	public void setU_AGE(String u_AGE) {
		U_AGE = u_AGE;
	}

	public String getO_HOPE() {
		return O_HOPE;
	}

	public void setO_HOPE(String o_HOPE) {
		O_HOPE = o_HOPE;
	}

	public String getO_DOADDR() {
		return O_DOADDR;
	}

	public void setO_DOADDR(String o_DOADDR) {
		O_DOADDR = o_DOADDR;
	}

	public String getO_DOBY() {
		return O_DOBY;
	}

	public void setO_DOBY(String o_DOBY) {
		O_DOBY = o_DOBY;
	}

	public String getO_DOMOST() {
		return O_DOMOST;
	}

	public void setO_DOMOST(String o_DOMOST) {
		O_DOMOST = o_DOMOST;
	}

	public String getO_WEEKDAY() {
		return O_WEEKDAY;
	}

	public void setO_WEEKDAY(String o_WEEKDAY) {
		O_WEEKDAY = o_WEEKDAY;
	}

	public String getO_DAYHOUR() {
		return O_DAYHOUR;
	}

	public void setO_DAYHOUR(String o_DAYHOUR) {
		O_DAYHOUR = o_DAYHOUR;
	}

	public String getO_QIANGDU() {
		return O_QIANGDU;
	}

	public void setO_QIANGDU(String o_QIANGDU) {
		O_QIANGDU = o_QIANGDU;
	}

	public String getO_DUCU() {
		return O_DUCU;
	}

	public void setO_DUCU(String o_DUCU) {
		O_DUCU = o_DUCU;
	}

	public String getO_BUJI() {
		return O_BUJI;
	}

	public void setO_BUJI(String o_BUJI) {
		O_BUJI = o_BUJI;
	}

	public String getO_INFO() {
		return O_INFO;
	}

	public void setO_INFO(String o_INFO) {
		O_INFO = o_INFO;
	}

	public String getO_MONTH() {
		return O_MONTH;
	}

	public void setO_MONTH(String o_MONTH) {
		O_MONTH = o_MONTH;
	}

	public String getO_PRICETOTAL() {
		return O_PRICETOTAL;
	}

	public void setO_PRICETOTAL(String o_PRICETOTAL) {
		O_PRICETOTAL = o_PRICETOTAL;
	}

	/**
	 * Takes its arguments in the same order in which the fields are parcelled, so a call can be
	 * checked against writeToParcel position by position.
	 */
	public ScanOrderInfoBean(String u_REALNAME, String u_GENDER, String u_AGE,
			String o_HOPE, String o_DOADDR, String o_DOBY, String o_DOMOST,
			String o_WEEKDAY, String o_DAYHOUR, String o_QIANGDU,
			String o_DUCU, String o_BUJI, String o_INFO, String o_MONTH,
			String o_PRICETOTAL,String O_isOrderExist) {
		super();
		U_REALNAME = u_REALNAME;
		U_GENDER = u_GENDER;
		U_AGE = u_AGE;
		O_HOPE = o_HOPE;
		O_DOADDR = o_DOADDR;
		O_DOBY = o_DOBY;
		O_DOMOST = o_DOMOST;
		O_WEEKDAY = o_WEEKDAY;
		O_DAYHOUR = o_DAYHOUR;
		O_QIANGDU = o_QIANGDU;
		O_DUCU = o_DUCU;
		O_BUJI = o_BUJI;
		O_INFO = o_INFO;
		O_MONTH = o_MONTH;
		O_PRICETOTAL = o_PRICETOTAL;
		// The parameter has the same name as the field, so without the this. prefix the assignment
		// would write the parameter to itself and leave the field null.
		this.O_isOrderExist=O_isOrderExist;
	}

	/**
	 * 0, since nothing written is a file descriptor.
	 */
	@Override
	public int describeContents() {

		return 0;
	}

	/**
	 * Writes all sixteen fields as strings, including the day counts, hours and total price. Null
	 * fields are kept as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(U_REALNAME);
		dest.writeString(U_GENDER);
		dest.writeString(U_AGE);
		dest.writeString(O_HOPE);
		dest.writeString(O_DOADDR);
		dest.writeString(O_DOBY);
		dest.writeString(O_DOMOST);
		dest.writeString(O_WEEKDAY);
		dest.writeString(O_DAYHOUR);
		dest.writeString(O_QIANGDU);
		dest.writeString(O_DUCU);
		dest.writeString(O_BUJI);
		dest.writeString(O_INFO);
		dest.writeString(O_MONTH);
		dest.writeString(O_PRICETOTAL);
		// Written last, right after O_PRICETOTAL, to match the last read in createFromParcel.
		dest.writeString(O_isOrderExist);
	}

	/**
	 * Android requires a public static final field with this exact name in order to unparcel the
	 * type.
	 */
	public static final Parcelable.Creator<ScanOrderInfoBean> CREATOR = new Creator<ScanOrderInfoBean>() {
		@Override
		public ScanOrderInfoBean[] newArray(int size) {
			return new ScanOrderInfoBean[size];
		}

		@Override
		public ScanOrderInfoBean createFromParcel(Parcel source) {
			ScanOrderInfoBean inforBean = new ScanOrderInfoBean();
			inforBean.setU_REALNAME(source.readString());
			inforBean.setU_GENDER(source.readString());
			inforBean.setU_AGE(source.readString());
			inforBean.setO_HOPE(source.readString());
			inforBean.setO_DOADDR(source.readString());
			inforBean.setO_DOBY(source.readString());
			inforBean.setO_DOMOST(source.readString());
			inforBean.setO_WEEKDAY(source.readString());
			inforBean.setO_DAYHOUR(source.readString());
			inforBean.setO_QIANGDU(source.readString());
			inforBean.setO_DUCU(source.readString());
			inforBean.setO_BUJI(source.readString());
			inforBean.setO_INFO(source.readString());
			inforBean.setO_MONTH(source.readString());
			inforBean.setO_PRICETOTAL(source.readString());
			inforBean.setO_isOrderExist(source.readString());
			return inforBean;
		}
	};

}
