/*
 * Stand-in for the EaseMob chat SDK, which is not to be had: written from this app's calls only.
 * Holds the application context that EMChatManager sends its broadcasts with.
 */
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	Context context;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	/** The app's receivers are registered: nothing more to do in the stand-in. */
	public void setAppInited() {
	}
}
