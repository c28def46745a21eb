/*
 * Reads the installed app's versionCode into localVersion on construction; serverVersion is not
 * set here, and if the package lookup fails, localVersion stays 0.
 */
package com.lanbevio.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class UpdateManager {
	public int localVersion; // 本地版本
	public int serverVersion; // 服务器版本

	public UpdateManager(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			localVersion = packageInfo.versionCode;
			System.out.println(localVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
