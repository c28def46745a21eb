/*
 * Holds six string fields for one message. Each field has a plain getter and setter that neither
 * check nor convert, so time and the rest keep the exact text they were set with and read as null
 * until set.
 */
package com.lanbevio.bean;

/** A system message to the coach. */
public class MyInforBean {
	private String fromUName;
	private String content;
	private String time;
	private String ms_id;
	private String msgType;
	private String body;

	public String getFromUName() {
		return fromUName;
	}

	public void setFromUName(String fromUName) {
		this.fromUName = fromUName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMs_id() {
		return ms_id;
	}

	public void setMs_id(String ms_id) {
		this.ms_id = ms_id;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
