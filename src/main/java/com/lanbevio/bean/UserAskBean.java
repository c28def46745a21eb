/*
 * Mutable holder for one record made entirely of Strings: a record id, a user id, twenty-one
 * numbered slots ua1 to ua21 and a time value. Each field has a plain getter and setter that store
 * and return the reference unchanged, with no validation, trimming or conversion, so every field
 * stays null until it is set.
 */
package com.lanbevio.bean;

/**
 * Unlike UserInfoBean it does not implement Serializable, so as it stands it cannot be passed as a
 * Serializable Intent extra or written with Java serialization.
 */
public class UserAskBean {
    /**问卷 详情*/
    private String uaId;
    private String uId;
    /**
     * The numbered slots are all Strings, so numeric or choice values travel as text and any
     * parsing is left to the code that reads them.
     */
    private String ua1;
    private String ua2;
    private String ua3;
    private String ua4;
    private String ua5;
    private String ua6;
    private String ua7;
    private String ua8;
    private String ua9;
    private String ua10;
    private String ua11;
    private String ua12;
    private String ua13;
    private String ua14;
    private String ua15;
    private String ua16;
    private String ua17;
    private String ua18;
    private String ua19;
    private String ua20;
    private String ua21;
    /**
     * No format is enforced on uaTime, so comparing or sorting records by it works only as far as
     * every writer uses the same format.
     */
    private String uaTime;

    public String getUaId() {
        return uaId;
    }

    public void setUaId(String uaId) {
        this.uaId = uaId;
    }
/*答卷人ID*/
    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getUa1() {
        return ua1;
    }

    public void setUa1(String ua1) {
        this.ua1 = ua1;
    }

    public String getUa2() {
        return ua2;
    }

    public void setUa2(String ua2) {
        this.ua2 = ua2;
    }

    public String getUa3() {
        return ua3;
    }

    public void setUa3(String ua3) {
        this.ua3 = ua3;
    }

    public String getUa4() {
        return ua4;
    }

    public void setUa4(String ua4) {
        this.ua4 = ua4;
    }

    public String getUa5() {
        return ua5;
    }

    public void setUa5(String ua5) {
        this.ua5 = ua5;
    }

    public String getUa6() {
        return ua6;
    }

    public void setUa6(String ua6) {
        this.ua6 = ua6;
    }

    public String getUa7() {
        return ua7;
    }

    public void setUa7(String ua7) {
        this.ua7 = ua7;
    }

    public String getUa8() {
        return ua8;
    }

    public void setUa8(String ua8) {
        this.ua8 = ua8;
    }

    public String getUa9() {
        return ua9;
    }

    public void setUa9(String ua9) {
        this.ua9 = ua9;
    }

    public String getUa10() {
        return ua10;
    }

    public void setUa10(String ua10) {
        this.ua10 = ua10;
    }

    public String getUa11() {
        return ua11;
    }

    public void setUa11(String ua11) {
        this.ua11 = ua11;
    }

    public String getUa12() {
        return ua12;
    }

    public void setUa12(String ua12) {
        this.ua12 = ua12;
    }

    public String getUa13() {
        return ua13;
    }

    public void setUa13(String ua13) {
        this.ua13 = ua13;
    }

    public String getUa14() {
        return ua14;
    }

    public void setUa14(String ua14) {
        this.ua14 = ua14;
    }

    public String getUa15() {
        return ua15;
    }

    public void setUa15(String ua15) {
        this.ua15 = ua15;
    }

    public String getUa16() {
        return ua16;
    }

    public void setUa16(String ua16) {
        this.ua16 = ua16;
    }

    public String getUa17() {
        return ua17;
    }

    public void setUa17(String ua17) {
        this.ua17 = ua17;
    }

    public String getUa18() {
        return ua18;
    }

    public void setUa18(String ua18) {
        this.ua18 = ua18;
    }

    public String getUa19() {
        return ua19;
    }

    public void setUa19(String ua19) {
        this.ua19 = ua19;
    }

    public String getUa20() {
        return ua20;
    }

    public void setUa20(String ua20) {
        this.ua20 = ua20;
    }

    /**
     * ua21 is the last slot, and nothing iterates over the slots, so adding one means a new field
     * plus its own getter and setter.
     */
    public String getUa21() {
        return ua21;
    }

    public void setUa21(String ua21) {
        this.ua21 = ua21;
    }

    public String getUaTime() {
        return uaTime;
    }

    public void setUaTime(String uaTime) {
        this.uaTime = uaTime;
    }
}
