/*
 * Plain data holder of 29 string fields, each with one getter and one setter and no other
 * behavior. Every field starts null until a setter fills it, and no value is checked or converted
 * on the way in or out. It implements no interface, unlike AccountBean and AppraiseBean here, so
 * it cannot be put into an Intent extra as it stands and must be rebuilt on the receiving side.
 * Numeric-looking values stay text, so callers parse them.
 */
package com.lanbevio.bean;

public class ActionBean {
	
	private String sId;
	private String sPid;
	private String sWei;
	private String sImg;
	private String sCode;
	private String sImgBig;
	private String sTime;
	private String sTimeLast;
	private String sType;
	private String sIntro;
	private String sHigh;
	private String sVideoUrl;
	private String jpcId;
	private String jpcIntro;
	private String jpcStepNum;
	private String jpcStepZu;// 步骤
	private String jpcTime;
	private String jpcTimeLast;// 组数次数
	private String jppId;
	/**
	 * A string, not a boolean, so any flag meaning depends on the values that callers store and
	 * compare.
	 */
	private String selected;
	
	private String sErrorVideoUrl;//错误动作视频地址
	private String sAcidPart;//酸痛部位
	private String sHoldPart;//受力部位
	private String sWrongPart;//错误部位
	private String sStress;//参与肌肉
	
	private String name;// 名称
	/**
	 * num, count and sortNum hold text. Parse them before doing arithmetic or numeric sorting,
	 * because in string order "10" comes before "9".
	 */
	private String num;// 组数
	private String count;// 每组个次
	private String sortNum;
	
	/**
	 * Accessors keep each field's lower-case first letter after get and set, as in
	 * getsErrorVideoUrl and getsId, so callers must use these names as they stand.
	 */
	public String getsErrorVideoUrl() {
		return sErrorVideoUrl;
	}

	public void setsErrorVideoUrl(String sErrorVideoUrl) {
		this.sErrorVideoUrl = sErrorVideoUrl;
	}

	public String getsAcidPart() {
		return sAcidPart;
	}

	public void setsAcidPart(String sAcidPart) {
		this.sAcidPart = sAcidPart;
	}

	public String getsHoldPart() {
		return sHoldPart;
	}

	public void setsHoldPart(String sHoldPart) {
		this.sHoldPart = sHoldPart;
	}

	public String getsWrongPart() {
		return sWrongPart;
	}

	public void setsWrongPart(String sWrongPart) {
		this.sWrongPart = sWrongPart;
	}

	public String getsStress() {
		return sStress;
	}

	public void setsStress(String sStress) {
		this.sStress = sStress;
	}

	public String getsVideoUrl() {
		return sVideoUrl;
	}

	public void setsVideoUrl(String sVideoUrl) {
		this.sVideoUrl = sVideoUrl;
	}

	public String getSelected() {
		return selected;
	}

	/**
	 * Stores whatever string it is given, including null; nothing here limits it to a fixed set of
	 * values.
	 */
	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getJpcId() {
		return jpcId;
	}

	public void setJpcId(String jpcId) {
		this.jpcId = jpcId;
	}

	public String getJpcIntro() {
		return jpcIntro;
	}

	public void setJpcIntro(String jpcIntro) {
		this.jpcIntro = jpcIntro;
	}

	public String getJpcStepNum() {
		return jpcStepNum;
	}

	public void setJpcStepNum(String jpcStepNum) {
		this.jpcStepNum = jpcStepNum;
	}

	public String getJpcStepZu() {
		return jpcStepZu;
	}

	public void setJpcStepZu(String jpcStepZu) {
		this.jpcStepZu = jpcStepZu;
	}

	public String getJpcTime() {
		return jpcTime;
	}

	public void setJpcTime(String jpcTime) {
		this.jpcTime = jpcTime;
	}

	public String getJpcTimeLast() {
		return jpcTimeLast;
	}

	public void setJpcTimeLast(String jpcTimeLast) {
		this.jpcTimeLast = jpcTimeLast;
	}

	public String getJppId() {
		return jppId;
	}

	public void setJppId(String jppId) {
		this.jppId = jppId;
	}

	public String getsWei() {
		return sWei;
	}

	public void setsWei(String sWei) {
		this.sWei = sWei;
	}

	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	public String getsCode() {
		return sCode;
	}

	public void setsCode(String sCode) {
		this.sCode = sCode;
	}

	public String getsPid() {
		return sPid;
	}

	public void setsPid(String sPid) {
		this.sPid = sPid;
	}

	public String getSortNum() {
		return sortNum;
	}

	/**
	 * Kept as text like the other fields, so ordering rows by it needs a parse first.
	 */
	public void setSortNum(String sortNum) {
		this.sortNum = sortNum;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	/**
	 * num and count are set independently; neither is derived from the other or from the jpc
	 * fields.
	 */
	public void setNum(String num) {
		this.num = num;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
