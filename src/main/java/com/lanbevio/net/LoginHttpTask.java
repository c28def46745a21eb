/*
 * Wraps the account web service calls as AsyncTasks. Each task posts to one operation under HOST
 * through HttpUtil in doInBackground and strips the XML wrapper from the reply. In onPostExecute
 * it turns the plain value into toasts, stored login data or the next screen. Registration and
 * password recovery share one flow: a code task stores the returned code id in the caller's
 * Bundle, a check task then opens RegisterPasswordActivity with that Bundle and a state code, and
 * the register or reset task reads from it. Login and logout also sign the chat client in and out.
 */
package com.lanbevio.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.common.Constants;
import com.lanbevio.common.MyApplication;
import com.lanbevio.common.database.AccountDBTask;
import com.lanbevio.common.database.DatabaseHelper;
import com.lanbevio.ui.LoginActivity;
import com.lanbevio.ui.MainActivity;
import com.lanbevio.ui.RegisterPasswordActivity;

public class LoginHttpTask {
	/**
	 * Every operation address is this prefix plus the method name, so all tasks here call one
	 * service.
	 */
	private static final String HOST = "http://service.example/ServiceAPI/HostServiceT.asmx/";

	/** Strips the reply's xml wrapper (string or int) and returns its value. */
	private static String value(String resultString, String wrapper) {
		// This is plain text replacement, not XML parsing: a reply made of the XML declaration and
		// then <string ...>1</string> gives "1". Anything that lacks the exact expected tags or
		// namespace passes through unchanged apart from trimming.
		return resultString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
				.replace("<" + wrapper + " xmlns=\"http://tempuri.org/\">", "").replace("</" + wrapper + ">", "").trim();
	}

	/**
	 * 登录接口
	 * 
	 */
	public static class UserLoginTask extends AsyncTask<String, Integer, String> {
		private Activity context;
		/**
		 * mobile and password are kept from doInBackground so that onPostExecute can save them and
		 * reuse them for the chat login.
		 */
		private String mobile;
		private String password;
		private String op_userLogin = HOST + "UserLogin";

		public UserLoginTask(Activity context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... params) {
			mobile = params[0];
			password = params[1];
			String resultString = HttpUtil.userLogin(op_userLogin, params[0], params[1], params[2]);
			// Besides the wrapper, the square brackets of a one-element JSON array are stripped,
			// so a reply like [{...}] becomes the object text {...} that onPostExecute looks for.
			String resultJson = resultString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
					.replace("<string xmlns=\"http://tempuri.org/\">[", "").replace("]</string>", "")
					.replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>", "").trim();
			Log.e("result", "login:" + resultJson);
			return resultJson;
		}

		@Override
		protected void onPostExecute(String result) {
			// There are three outcomes: an empty string is a failed call, text not starting with {
			// is a wrong mobile or password, and an object is a successful login.
			if ("".equals(result)) {
				Toast.makeText(context, "接口调用失败", 1000).show();
			} else if (!result.startsWith("{")) {
				Toast.makeText(context, "账号或密码错误", 1000).show();
			} else {
				AccountBean account = UserHttpTask.UserInfoTask.getAccount(result);
				// The parsed account is stored in the local database, and the mobile and password
				// go to the userInfo preferences; UserLoginOutTask later removes only the password
				// from those preferences.
				AccountDBTask.insertOrUpdateAccount(DatabaseHelper.getInstance(context).getWritableDatabase(), account);
				SharedPreferences.Editor editor = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
				editor.putString("mobile", mobile);
				editor.putString("password", password);
				editor.commit();
				// 登录聊天服务器
				EMChatManager.getInstance().login(mobile, password, new EMCallBack() {
					@Override
					public void onSuccess() {
						Log.e("chat", "login: " + mobile);
					}

					@Override
					public void onError(int code, String message) {
						Log.e("chat", "login failed: " + message);
					}
				});
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("account", account);
				intent.putExtra("password", password);
				context.startActivity(intent);
				// Finishing removes the login screen once MainActivity has been started with the
				// account and password.
				context.finish();
			}
		}
	}

	/**
	 * 注册时获取验证码
	 * 
	 */
	public static class ReUserMobileCodeTask extends AsyncTask<String, Integer, String> {
		private Activity context;
		private Bundle bundle;
		private String op_reUserMobileCode = HOST + "ReUserMobileCode";

		public ReUserMobileCodeTask(Activity context, Bundle bundle) {
			this.context = context;
			this.bundle = bundle;
		}

		@Override
		protected String doInBackground(String... params) {
			return value(HttpUtil.reUserMobileCode(op_reUserMobileCode, params[0]), "string");
		}

		@Override
		protected void onPostExecute(String result) {
			// For registration, "-1" means the number is already registered.
			keepCodeID(context, bundle, result, "该手机号已注册");
		}
	}

	/**
	 * 找回密码时获取验证码
	 * 
	 */
	public static class UserMobileCodeTask extends AsyncTask<String, Integer, String> {
		private Activity context;
		private Bundle bundle;
		private String op_userMobileCode = HOST + "UserMobileCode";

		public UserMobileCodeTask(Activity context, Bundle bundle) {
			this.context = context;
			this.bundle = bundle;
		}

		@Override
		protected String doInBackground(String... params) {
			return value(HttpUtil.userMobileCode(op_userMobileCode, params[0]), "string");
		}

		@Override
		protected void onPostExecute(String result) {
			// For recovery, "-1" means the number is not registered.
			keepCodeID(context, bundle, result, "该手机号未注册");
		}
	}

	/** A code sent: its id goes in the bundle; "-1" (the mobile refused) or a failure is a toast. */
	private static void keepCodeID(Activity context, Bundle bundle, String result, String refusal) {
		// "-1", "0" and empty are checked first, so only some other value counts as a code id.
		// That value is stored under codeID in the same Bundle that the check task later forwards.
		if ("-1".equals(result)) {
			Toast.makeText(context, refusal, 1000).show();
		} else if ("0".equals(result) || "".equals(result)) {
			Toast.makeText(context, "验证码获取失败", 1000).show();
		} else {
			bundle.putString("codeID", result);
			Toast.makeText(context, "验证码已发送", 1000).show();
		}
	}

	/**
	 * 注册时校验验证码
	 * 
	 */
	public static class ReCheckMobileCodeTask extends AsyncTask<String, Integer, String> {
		private Activity context;
		private Bundle bundle;
		private String op_reCheckMobileCode = HOST + "ReCheckMobileCode";

		public ReCheckMobileCodeTask(Activity context, Bundle bundle) {
			this.context = context;
			this.bundle = bundle;
		}

		@Override
		protected String doInBackground(String... params) {
			// Both values are sent as given, and the check passes only on a reply of exactly "1".
			return value(HttpUtil.reCheckMobileCode(op_reCheckMobileCode, params[0], params[1]), "string");
		}

		@Override
		protected void onPostExecute(String result) {
			openPassword(context, bundle, result, Constants.StateCode.REGISTER);
		}
	}

	/**
	 * 找回密码时校验验证码
	 * 
	 */
	public static class CheckMobileCodeTask extends AsyncTask<String, Integer, String> {
		private Activity context;
		private Bundle bundle;
		private String op_checkMobileCode = HOST + "CheckMobileCode";

		public CheckMobileCodeTask(Activity context, Bundle bundle) {
			this.context = context;
			this.bundle = bundle;
		}

		@Override
		protected String doInBackground(String... params) {
			return value(HttpUtil.checkMobileCode(op_checkMobileCode, params[0], params[1]), "string");
		}

		@Override
		protected void onPostExecute(String result) {
			openPassword(context, bundle, result, Constants.StateCode.FORGET_PASSWORD);
		}
	}

	/** A code checked ("1") opens the password screen with the bundle; anything else is a toast. */
	private static void openPassword(Activity context, Bundle bundle, String result, int stateCode) {
		// The whole Bundle is copied into the intent, so the password screen gets codeID and
		// whatever else the caller stored, plus state_code, which is REGISTER or FORGET_PASSWORD.
		if ("1".equals(result)) {
			Intent intent = new Intent(context, RegisterPasswordActivity.class);
			intent.putExtras(bundle);
			intent.putExtra("state_code", stateCode);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "验证码错误", 1000).show();
		}
	}

	/**
	 * 注册接口
	 * 
	 */
	public static class UserRegesterTask extends AsyncTask<String, Integer, String> {
		private RegisterPasswordActivity context;
		private Bundle bundle;
		private String op_userRegester = HOST + "UserRegester";

		public UserRegesterTask(RegisterPasswordActivity context, Bundle bundle) {
			this.context = context;
			this.bundle = bundle;
		}

		@Override
		protected String doInBackground(String... params) {
			return value(HttpUtil.userRegester(op_userRegester, params[0], params[1], params[2], params[3]), "string");
		}

		@Override
		protected void onPostExecute(String result) {
			// Only "1" is success; register then runs with the mobile and password the Bundle must
			// already hold, since getString returns null for a missing key. "-1" means the number
			// is taken, and any other reply, including empty, is a failure.
			if ("1".equals(result)) {
				// 注册聊天账号
				context.register(bundle.getString("mobile"), bundle.getString("password"));
				Toast.makeText(context, "注册成功", 1000).show();
			} else if ("-1".equals(result)) {
				Toast.makeText(context, "该手机号已注册", 1000).show();
			} else {
				Toast.makeText(context, "注册失败", 1000).show();
			}
		}
	}

	/**
	 * 找回密码接口
	 * 
	 */
	public static class FindPassWordTask extends AsyncTask<String, Integer, String> {
		private Activity context;
		private String op_findPassWord = HOST + "FindPassWord";

		public FindPassWordTask(Activity context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... params) {
			return value(HttpUtil.findPassWord(op_findPassWord, params[0], params[1], params[2]), "string");
		}

		@Override
		protected void onPostExecute(String result) {
			// On "1" the login screen is started, but this task does not finish the current
			// activity.
			if ("1".equals(result)) {
				Toast.makeText(context, "密码重置成功", 1000).show();
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			} else {
				Toast.makeText(context, "密码重置失败", 1000).show();
			}
		}
	}

	/**
	 * 更新在线状态接口
	 * 
	 */
	public static class UserEditOnlineStatusTask extends AsyncTask<String, Integer, String> {
		private Context context;
		private String op_userEditOnlineStatus = HOST + "UserEditOnlineStatus";

		public UserEditOnlineStatusTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... params) {
			// This operation replies inside an int wrapper, so value strips the int tags; the
			// result is only logged, and nothing in the UI changes.
			return value(HttpUtil.userEditOnlineStatus(op_userEditOnlineStatus, params[0], params[1]), "int");
		}

		@Override
		protected void onPostExecute(String result) {
			Log.e("result", "UserEditOnlineStatus:" + result);
		}
	}

	/**
	 * 退出登录接口
	 * 
	 */
	public static class UserLoginOutTask extends AsyncTask<String, Integer, String> {
		private String op_userLoginOut = HOST + "UserLoginOut";

		@Override
		protected String doInBackground(String... params) {
			return value(HttpUtil.UserLoginOut(op_userLoginOut, params[0], params[1]), "int");
		}

		@Override
		protected void onPostExecute(String result) {
			// The application context is used because this task holds no activity, which is why
			// the login intent needs FLAG_ACTIVITY_NEW_TASK below.
			Context context = MyApplication.applicationContext;
			if ("1".equals(result)) {
				// 不再自动登录
				context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().remove("password").commit();
				// The chat logout and the return to login happen only after the server replies
				// "1"; any other reply clears nothing and only shows a toast.
				EMChatManager.getInstance().logout();
				Intent intent = new Intent(context, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				Toast.makeText(context, "退出失败", 1000).show();
			}
		}
	}
}
