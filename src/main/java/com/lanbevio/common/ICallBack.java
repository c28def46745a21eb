/*
 * One-method callback; MyApplication.doSth calls postExec on the instance registered with
 * setCallBack.
 */
package com.lanbevio.common;

public interface ICallBack {

	void postExec();
}
