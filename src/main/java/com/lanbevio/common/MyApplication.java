/*
 * Application subclass that publishes itself through static fields and, only in the process named
 * com.lanbevio, sets up the chat SDK and a new-message receiver. getAppName finds that process
 * name by pid. It also keeps one ICallBack, which doSth forwards to.
 */
package com.lanbevio.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.Log;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.lanbevio.huanxin.NewMessageBroadcastReceiver;

import java.util.Iterator;
import java.util.List;

public class MyApplication extends Application {
	public final String PREF_USERNAME = "username";
	private boolean somethingHappened = false;
	public static String currentUserNick = "";

	private ICallBack callBack;

	public void setCallBack(ICallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * setCallBack must run first; with no callback set, callBack is null and this throws
	 * NullPointerException.
	 */
	public void doSth() {
		this.callBack.postExec();
	}

	private static MyApplication instance;
	public static Context applicationContext;

	private static final String TAG = MyApplication.class.getName();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		// These are set before the process check, so getInstance and applicationContext work in
		// every process, including those that skip SDK setup.
		applicationContext = this;
		instance = this;

		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);
		// 如果appName不等于当前进程名称或者为空，则不初始化
		if (processAppName == null || !processAppName.equalsIgnoreCase("com.lanbevio")) {
			Log.e(TAG, "enter the service process!");
			return;
		}

		// SDK初始化
		EMChat.getInstance().init(applicationContext);
		NewMessageBroadcastReceiver msgReceiver = NewMessageBroadcastReceiver.getInstance();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Priority 3 places this receiver ahead of lower-priority receivers when the broadcast is
		// delivered in order.
		intentFilter.setPriority(3);
		registerReceiver(msgReceiver, intentFilter);
		EMChat.getInstance().setAppInited();
		
	}

	public String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
			// A name that is not an installed package, such as a secondary process name, makes
			// getApplicationInfo throw. The catch skips that entry, and since no other process has
			// the same pid, null is returned and onCreate returns early.
			try {
				if (info.pid == pID) {
					pm.getApplicationLabel(
							pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
				// skip processes whose application info cannot be resolved
			}
		}
		return processName;
	}
}
