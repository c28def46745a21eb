/*
 * Groups three background web-service calls. Each is an AsyncTask that posts its string arguments
 * in doInBackground, strips the XML envelope to a bare value, and reacts with toasts in
 * onPostExecute on the UI thread. Each task reads params by position, so a shorter array throws
 * when it is indexed. The version check also writes its parsed number into the caller's
 * UpdateManager.
 */
package com.lanbevio.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lanbevio.common.UpdateManager;
import com.lanbevio.ui.FeedbackActivity;

public class SetHttpTask {
	
	/**
	 * 
	 *意见反馈接口
	 */
	public static class IdeaFeedBack extends AsyncTask<String, Integer, String> {
		private FeedbackActivity context;
		private String op_ideaFeedBack = "http://service.example/ServiceAPI/HostServiceT.asmx/IdeaFeedBack";

		public IdeaFeedBack(FeedbackActivity context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... params) {
			String resultString = HttpUtil.ideaFeedBack(op_ideaFeedBack, params[0], params[1], params[2]);
			// Removing the declaration and the int element reduces a reply wrapping 1 to "1"; any
			// reply shaped differently keeps its extra text.
			String resultCode = resultString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
					.replace("<int xmlns=\"http://tempuri.org/\">", "").replace("</int>", "").trim();
			Log.e("resultCode",resultCode);
			return resultCode;
		}

		@Override
		protected void onPostExecute(String result) {

			// Only "1" and "0" show a message; any other reply, such as an empty string, passes
			// silently.
			if ("1".equals(result)) {
				Toast.makeText(context, "意见提交成功", 1000).show();
				} else if ("0".equals(result)) {
				Toast.makeText(context, "意见提交失败", 1000).show();
				} 
		}
	}
	
	
	
	/**
	 * 查询服务器上最新软件版本，与本地版本比较
	 */
	public static class GetLatestVersionTask extends AsyncTask<String, Integer, String> {
		private Activity context;
		private UpdateManager manager;
		private final String op_getLatestVersion = "http://service.example/ServiceAPI/HostServiceT.asmx/GetLatestVersion";

		public GetLatestVersionTask(Activity context, UpdateManager manager) {
			this.context = context;
			this.manager = manager;
		}

		@Override
		protected String doInBackground(String... params) {
			String resultString = HttpUtil.getLatestVersion(op_getLatestVersion);
			String resultCode = resultString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
					.replace("<int xmlns=\"http://tempuri.org/\">", "").replace("</int>", "").trim();
			Log.e("最新版本resultCode", resultCode);
			return resultCode;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The parsed number is stored on the manager before the comparison, so it is kept
				// even when no update is found; non-numeric text leaves the previous value
				// untouched and returns early.
				manager.serverVersion = Integer.parseInt(result);
			} catch (NumberFormatException e) {
				Toast.makeText(context, "版本查询失败", 1000).show();
				return;
			}
			// Example: server 12 against local 11 reports a new version, while 11 against 11 or 10
			// against 11 reports already up to date.
			if (manager.serverVersion > manager.localVersion) {
				Toast.makeText(context, "发现新版本", 1000).show();
			} else {
				Toast.makeText(context, "当前已是最新版本", 1000).show();
			}
		}
	}

	/**
	 * 编辑保存个人信息
	 */
	public static	 class UserEditInfoTask extends AsyncTask<String, Integer, String> {
		private Activity context;
		private final String op_userEditInfo = "http://service.example/ServiceAPI/HostServiceT.asmx/UserEditInfo";

		public UserEditInfoTask(Activity context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... params) {
			String resultString = HttpUtil.userEditInfo(op_userEditInfo, params[0], params[1], params[2], params[3],
					params[4], params[5], params[6]);
			// This endpoint wraps its answer in a string element rather than int, so different
			// tags are stripped here.
			String resultCode = resultString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>", "").trim();
			Log.e("修改用户信息resultCode", resultCode);
			return resultCode;
		}

		@Override
		protected void onPostExecute(String result) {

			if ("1".equals(result)) {
				Toast.makeText(context, "个人信息提交成功!", 1000).show();
				} else if ("0".equals(result)) {
				Toast.makeText(context, "个人信息提交失败!", 1000).show();
				} 
		
		}
	}
	
	

	
}
