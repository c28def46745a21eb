/*
 * Stand-in for the EaseMob chat SDK, which is not to be had: written from this app's calls only.
 * A failed call to the chat service; codes: -1015 the user exists, -1001 no network.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	private final int errorCode;

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
