/*
 * Mutable, serializable holder for one record of String values keyed by inId and uId. Thirteen
 * values come in pairs, a base field and one with the suffix 2 (inHigh and inHigh2 through inBMI
 * and inBMI2), while inInfo and inTime stand alone. Every accessor stores or returns the reference
 * unchanged, and no value is parsed, checked or derived from another here.
 */
package com.lanbevio.bean;

/**
 * Serializable lets a whole record go into a Bundle or Intent extra, and since every field is a
 * String, all of them are written. No serialVersionUID is declared, so the JVM derives one from
 * the class shape; adding, removing or renaming a field makes data serialized with the earlier
 * shape fail to read back.
 */
public class UserInfoBean implements java.io.Serializable {
    /**体体征详情*/

    private String inId;
    private String uId;
    private String inHigh;
    private String inWeight;
    private String inXiong;
    private String inYao;
    private String inTun;
    private String inTuiL;
    private String inTuiR;
    private String inZhi;
    private String inJiRou;
    private String inDaiXie;
    /**
     * inInfo and inTime have no suffix-2 counterpart, so one record holds a single value of each.
     */
    private String inInfo;
    private String inTime;
    /**
     * The suffix-2 fields are separate values with no link to their base fields: setting inHigh
     * leaves inHigh2 untouched, and the reverse.
     */
    private String inHigh2;
    private String inWeight2;
    private String inXiong2;
    private String inYao2;
    private String inTun2;
    private String inTuiL2;
    private String inTuiR2;
    private String inZhi2;
    private String inJiRou2;
    private String inDaiXie2;
    private String inShouBi;
    private String inShouBi2;
    /**
     * inTui is independent of inTuiL and inTuiR, and nothing here combines the two sides into it.
     */
    private String inTui;
    private String inTui2;
    /**
     * inBMI is stored as given, not computed from inHigh and inWeight, so keeping it consistent
     * with them falls to whoever sets the values.
     */
    private String inBMI;
    private String inBMI2;

    public String getInId() {
        return inId;
    }

    public void setInId(String inId) {
        this.inId = inId;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }
    /**身高*/
    public String getInHigh() {
        return inHigh;
    }

    public void setInHigh(String inHigh) {
        this.inHigh = inHigh;
    }
    /**体重*/
    public String getInWeight() {
        return inWeight;
    }

    public void setInWeight(String inWeight) {
        this.inWeight = inWeight;
    }
    /**胸围*/
    public String getInXiong() {
        return inXiong;
    }

    public void setInXiong(String inXiong) {
        this.inXiong = inXiong;
    }
    /**腰围*/
    public String getInYao() {
        return inYao;
    }

    public void setInYao(String inYao) {
        this.inYao = inYao;
    }
    /**臀围*/
    public String getInTun() {
        return inTun;
    }

    public void setInTun(String inTun) {
        this.inTun = inTun;
    }

    public String getInTuiL() {
        return inTuiL;
    }

    public void setInTuiL(String inTuiL) {
        this.inTuiL = inTuiL;
    }

    public String getInTuiR() {
        return inTuiR;
    }

    public void setInTuiR(String inTuiR) {
        this.inTuiR = inTuiR;
    }
    /**体脂*/
    public String getInZhi() {
        return inZhi;
    }

    public void setInZhi(String inZhi) {
        this.inZhi = inZhi;
    }
    /**肌肉*/
    public String getInJiRou() {
        return inJiRou;
    }

    public void setInJiRou(String inJiRou) {
        this.inJiRou = inJiRou;
    }
    /**代谢能力*/
    public String getInDaiXie() {
        return inDaiXie;
    }

    public void setInDaiXie(String inDaiXie) {
        this.inDaiXie = inDaiXie;
    }

    public String getInInfo() {
        return inInfo;
    }

    public void setInInfo(String inInfo) {
        this.inInfo = inInfo;
    }

    /**
     * The time comes back as stored text, so callers that need a date must parse it themselves.
     */
    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    /**
     * Returns null until setInHigh2 is called, even when inHigh already has a value.
     */
    public String getInHigh2() {
        return inHigh2;
    }

    public void setInHigh2(String inHigh2) {
        this.inHigh2 = inHigh2;
    }

    public String getInWeight2() {
        return inWeight2;
    }

    public void setInWeight2(String inWeight2) {
        this.inWeight2 = inWeight2;
    }

    public String getInXiong2() {
        return inXiong2;
    }

    public void setInXiong2(String inXiong2) {
        this.inXiong2 = inXiong2;
    }

    public String getInYao2() {
        return inYao2;
    }

    public void setInYao2(String inYao2) {
        this.inYao2 = inYao2;
    }

    public String getInTun2() {
        return inTun2;
    }

    public void setInTun2(String inTun2) {
        this.inTun2 = inTun2;
    }

    public String getInTuiL2() {
        return inTuiL2;
    }

    public void setInTuiL2(String inTuiL2) {
        this.inTuiL2 = inTuiL2;
    }

    public String getInTuiR2() {
        return inTuiR2;
    }

    public void setInTuiR2(String inTuiR2) {
        this.inTuiR2 = inTuiR2;
    }

    public String getInZhi2() {
        return inZhi2;
    }

    public void setInZhi2(String inZhi2) {
        this.inZhi2 = inZhi2;
    }

    public String getInJiRou2() {
        return inJiRou2;
    }

    public void setInJiRou2(String inJiRou2) {
        this.inJiRou2 = inJiRou2;
    }

    public String getInDaiXie2() {
        return inDaiXie2;
    }

    public void setInDaiXie2(String inDaiXie2) {
        this.inDaiXie2 = inDaiXie2;
    }

    /**手臂围*/
    public String getInShouBi() {
        return inShouBi;
    }

    public void setInShouBi(String inShouBi) {
        this.inShouBi = inShouBi;
    }

    public String getInShouBi2() {
        return inShouBi2;
    }

    public void setInShouBi2(String inShouBi2) {
        this.inShouBi2 = inShouBi2;
    }

    public String getInTui() {
        return inTui;
    }

    public void setInTui(String inTui) {
        this.inTui = inTui;
    }

    public String getInTui2() {
        return inTui2;
    }

    public void setInTui2(String inTui2) {
        this.inTui2 = inTui2;
    }
    /**BMI*/
    public String getInBMI() {
        return inBMI;
    }

    public void setInBMI(String inBMI) {
        this.inBMI = inBMI;
    }

    public String getInBMI2() {
        return inBMI2;
    }

    public void setInBMI2(String inBMI2) {
        this.inBMI2 = inBMI2;
    }
}
