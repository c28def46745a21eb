/*
 * Stand-in for the EaseMob chat SDK, which is not to be had: written from this app's calls only.
 * The result of an operation that finishes later (EMChatManager.login).
 */
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);
}
