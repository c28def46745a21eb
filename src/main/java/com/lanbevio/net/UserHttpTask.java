/*
 * Holds the background web-service calls for a user's profile, unread messages, self-introduction,
 * certification, photo album and push-message binding. Each task is an AsyncTask that fetches in
 * doInBackground, strips the XML envelope to a bare value, and acts on it in onPostExecute on the
 * UI thread. Profile JSON becomes an AccountBean and is handed, with a writable database, to
 * AccountDBTask.insertOrUpdateAccount before the UserFragment reloads. Album JSON is appended to a
 * caller-owned list before the fragment and album callback refresh. Each task indexes params by
 * position, so callers must supply every argument the matching HttpUtil method takes.
 */
package com.lanbevio.net;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.common.database.AccountDBTask;
import com.lanbevio.common.database.DatabaseHelper;
import com.lanbevio.inter.AlbumGetAddress;
import com.lanbevio.ui.UserFragment;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserHttpTask {

	/**
	 * 获取个人信息接口
	 * 
	 */
	public static class UserInfoTask extends AsyncTask<String, Integer, String> {
		private Context context;
		private UserFragment userFragment;
		private String op_userInfo = "http://service.example/ServiceAPI/HostServiceT.asmx/UserInfo";

		public UserInfoTask(Context context, UserFragment userFragment) {
			this.context = context;
			this.userFragment = userFragment;
		}

		@Override
		protected String doInBackground(String... params) {

			String resultString = HttpUtil.userInfo(op_userInfo, params[0]);
			// Stripping the bracket together with the string tags unwraps a one-element JSON
			// array, so a string element around [{...}] yields the bare object text that
			// getAccount parses.
			String resultJson = resultString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
					.replace("<string xmlns=\"http://tempuri.org/\">[", "").replace("]</string>", "").trim();
			Log.e("result", "user:" + resultJson);

			return resultJson;
		}

		@Override
		protected void onPostExecute(String result) {
		
			// "0" and an empty reply are the two failure cases; any other text is treated as
			// account JSON.
			if ("0".equals(result)) {
				Toast.makeText(context, "获取个人信息失败", 1000).show();
			} else if ("".equals(result)) {
				Toast.makeText(context, "接口调用失败", 1000).show();
			} else {
				AccountBean account=getAccount(result);
				// The account is stored before initInfo runs, so the fragment reloads after the
				// new values are written; a null fragment just skips the refresh.
				DatabaseHelper databaseHelper=DatabaseHelper.getInstance(context);
				SQLiteDatabase database=	databaseHelper.getWritableDatabase();	
				AccountDBTask.insertOrUpdateAccount(database, account);
				if (userFragment!=null) {
					userFragment.initInfo();
				}
			}
		}
		
		/**
		 * Reads the reply as a flat string-to-string map and copies each upper-case server key
		 * into the matching AccountBean setter. A key absent from the reply sets that field to
		 * null. If parsing or a lookup throws, the exception is printed and the bean is returned
		 * with whatever fields were set before the failure, possibly none. The result is therefore
		 * never null.
		 */
		public static AccountBean getAccount(String jsString){
			AccountBean account=new AccountBean();
			try {
				Type type = new TypeToken<Map<String, String>>(){}.getType();
				Gson gson=new Gson();
				Map<String, String> map= gson.fromJson(jsString, type);
				account.setUid(map.get("JL_UID"));
				account.setHeadimage(map.get("U_ICON"));
				account.setNickName(map.get("U_NICKNAME"));
				account.setUinfo(map.get("U_INFO"));
				account.setRealName(map.get("U_REALNAME"));
				account.setMobile(map.get("U_MOBILE"));
				account.setGender(map.get("U_GENDER"));
				account.setBirthday(map.get("U_BIRTHDAY"));
				account.setEmail(map.get("U_EMAIL"));
				account.setIsOpen(map.get("U_IS_OPEN"));
				account.setLoginstate(map.get("U_ONLINE"));
				account.setMyprice(map.get("U_PRICE"));
				account.setMsgUid(map.get("MsgUID"));
				account.setMsgChannel(map.get("MsgChannel"));
				account.setMsgDevice(map.get("MsgDevice"));
				account.setuIdNumber(map.get("U_IDNUMBER"));
				account.setuClubName(map.get("U_CLUBNAME"));
				account.setuClubCity(map.get("U_CLUBCITY"));
				account.setuAliPay(map.get("U_ALIPAY"));
				account.setuJiaoNum(map.get("U_JIAONUM"));
				account.setuRen(map.get("U_REN"));
				account.setuPriceTime(map.get("U_PRICETIME"));
				account.setuSumKing(map.get("U_SUMKING"));
				account.setuClubTel(map.get("U_CLUBTEL"));
				account.setuInNum(map.get("U_INNUM"));
				account.setAllIncome(map.get("U_MOENY"));
				account.setLatestMonthIncome(map.get("U_MOENYMONTH"));
				account.setAddupStudents(map.get("U_SUMORDER"));
				account.setAddupComments(map.get("U_SUMPING"));
				account.setAge(map.get("U_AGE"));
				account.setuTeachNum(map.get("U_TEACHNUM"));
			} catch (Exception e){
				e.printStackTrace();
			}
			
			return account;
		}
	}

	/**
	 * 获取未读消息个数
	 * 
	 */
	public static class PUB_JS_MESSAGE_ScanStatusTask extends AsyncTask<String, Integer, String> {
		private UserFragment userFragment;
		private String op_scanStatus = "http://service.example/ServiceAPI/HostServiceT.asmx/PUB_JS_MESSAGE_ScanStatus";

		public PUB_JS_MESSAGE_ScanStatusTask(UserFragment userFragment) {
			this.userFragment = userFragment;
		}

		@Override
		protected String doInBackground(String... params) {
			String resultString = HttpUtil.PUB_JS_MESSAGE_ScanStatus(op_scanStatus, params[0], params[1]);
			
			String resultCode = resultString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
					.replace("<int xmlns=\"http://tempuri.org/\">", "").replace("</int>", "").trim();
			Log.e("result", "PUB_JS_MESSAGE_ScanStatusTask:" + resultCode);
			return resultCode;
		}

		/**
		 * Example: "3" calls hasNewMessage, while "0", "-2" or non-numeric text call noNewMessage;
		 * the fragment is called in every case, so it must not be null.
		 */
		@Override
		protected void onPostExecute(String result) {

			// A failed call leaves no number, and counts as no new message.
			if (!result.matches("-?\\d+") || Integer.parseInt(result) <= 0) {
				userFragment.noNewMessage();
			} else {
				userFragment.hasNewMessage();
			}
		}
	}

	/**
	 * 上传个人格言接口
	 * 
	 */
	public static class UserEditSelfIntroTask extends AsyncTask<String, Integer, String> {
		private Context context;
		private String op_userEditSelfIntro = "http://service.example/ServiceAPI/HostServiceT.asmx/UserEditSelfIntro";

		public UserEditSelfIntroTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... params) {
			String resultString = HttpUtil.userEditSelfIntro(op_userEditSelfIntro, params[0], params[1], params[2]);
			String resultCode = resultString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
					.replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>", "").trim();
			return resultCode;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only an exact "1" counts as success; "0", empty or any other text shows the failure
			// toast.
			if ("1".equals(result)) {
				Toast.makeText(context, "上传成功！", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "上传失败！", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 上传认证接口
	 * UserCertificate
	 */
	public static class UserCertificateTask extends AsyncTask<String, Integer, String> {
		private Context context;
		private String op_userCertificate = "http://service.example/ServiceAPI/HostServiceT.asmx/UserCertificate";

		public UserCertificateTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... params) {
			String resultString = HttpUtil.userCertificate(op_userCertificate, params[0], params[1], params[2], params[3],
					params[4], params[5], params[6], params[7], params[8]);
			String resultCode = resultString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
					.replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>", "").trim();
			return resultCode;
		}

		@Override
		protected void onPostExecute(String result) {
			// As with the self-introduction upload, every reply other than "1" is reported as a
			// failed certification.
			if ("1".equals(result)) {
				Toast.makeText(context, "上传认证信息成功！请等待管理员确认。", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "认证失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 获取相册相片
	 * 
	 */
	public static class PUB_JLPhoto_ListTask extends AsyncTask<String, Integer, String> {
		private UserFragment userFragment;
		/**
		 * Filled in place and never cleared here, so running the task twice on the same list
		 * appends the photos a second time.
		 */
		private List<Map<String, String>> imageUrls;
		private String op_photoList = "http://service.example/ServiceAPI/HostServiceT.asmx/PUB_JLPhoto_List";
		/**
		 * Optional; when null, only the fragment is refreshed after loading.
		 */
		private AlbumGetAddress albumCallback;

		public PUB_JLPhoto_ListTask(UserFragment userFragment, List<Map<String, String>> imageUrls,
				AlbumGetAddress albumCallback) {
			this.userFragment = userFragment;
			this.imageUrls = imageUrls;
			this.albumCallback = albumCallback;

		}

		@Override
		protected String doInBackground(String... params) {
			// Only the string tags are removed and the brackets stay, because onPostExecute parses
			// the reply as a JSON array.
			String resultString = HttpUtil.pub_JLPhoto_List(op_photoList, params[0], params[1], params[2]);
			String resultCode = resultString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
					.replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>", "").trim();
			return resultCode;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Every element must carry each key read below, since getString throws
				// JSONException when one is missing. That exception ends the loop, keeps the
				// photos already added and skips both refresh calls. On success, the refreshes run
				// only after the whole array is appended.
				JSONArray jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					JSONObject photo = jsonArray.getJSONObject(i);
					map.put("RowNums", photo.getString("RowNums"));
					map.put("IM_ID", photo.getString("IM_ID"));
					map.put("IM_Name", photo.getString("IM_Name"));
					// Image fields are appended to the service host prefix to form full addresses
					// for loading.
					map.put("IM_ImgBig", "http://service.example"+photo.getString("IM_ImgBig"));
					map.put("IM_ImgSmall", "http://service.example"+photo.getString("IM_ImgSmall"));
					map.put("IM_ImgBig","http://service.example"+ photo.getString("IM_ImgBig"));
					imageUrls.add(map);
				}
				// 更新user信息
				if (userFragment != null) {
					userFragment.initInfo();
				}
				// 更新photowall信息
				if (albumCallback != null) {
					albumCallback.initImg();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 删除相册图片
	 * 
	 */
	public static class JLPhoto_DelTask extends AsyncTask<String, Integer, String> {
		private AlbumGetAddress albumCallback;

		private Context context;
		/**
		 * Local copy of the photo, which may be null; it is removed only after the server confirms
		 * the deletion.
		 */
		private File imageFile;
		private String op_photoDel = "http://service.example/ServiceAPI/HostServiceT.asmx/JLPhoto_Del";

		public JLPhoto_DelTask(AlbumGetAddress albumCallback, Context context, File imageFile) {
			this.albumCallback = albumCallback;
			this.context = context;
			this.imageFile = imageFile;
		}

		@Override
		protected String doInBackground(String... params) {
			String resultString = HttpUtil.jlPhoto_Del(op_photoDel, params[0], params[1], params[2]);
			String resultCode = resultString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
					.replace("<int xmlns=\"http://tempuri.org/\">", "").replace("</int>", "").trim();
			Log.e("result", "JLPhoto_DelTask:" + resultCode);
			return resultCode;
		}

		@Override
		protected void onPostExecute(String result) {
			// Success needs a reply made only of digits with a value of at least 1, e.g. "1" or
			// "2"; "0", "-1" or empty text take the failure branch. The album refreshes before the
			// local file is removed, and the file is deleted only when it was given and still
			// exists.
			if (result.matches("\\d+") && Integer.parseInt(result) >= 1) {
				// 更新photowall信息
				albumCallback.initImg();
				if (imageFile != null && imageFile.exists()) {
					imageFile.delete();
				}
				Toast.makeText(context, "删除成功！", 1000).show();

			} else {
				Toast.makeText(context, "删除失败！", 1000).show();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 同步消息推送信息
	 * 
	 */
	public static class MsgUpdateTask extends AsyncTask<String, Integer, String> {
		private Context context;
		private String op_msgUpdate = "http://service.example/ServiceAPI/HostServiceT.asmx/Msg_UpdateJLID";

		public MsgUpdateTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... params) {
			String resultString = HttpUtil.msg_UpdateJLID(op_msgUpdate, params[0], params[1], params[2], params[3],
					params[4]);
			String resultCode = resultString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
					.replace("<int xmlns=\"http://tempuri.org/\">", "").replace("</int>", "").trim();
			return resultCode;
		}

		@Override
		protected void onPostExecute(String result) {

			// Only "0", empty and "1" produce a toast; any other reply, such as "2", is ignored.
			if ("0".equals(result)) {
				Toast.makeText(context, "同步失败", 1000).show();
			} else if ("".equals(result)) {
				Toast.makeText(context, "接口调用失败", 1000).show();
			} else if ("1".equals(result)) {
				Toast.makeText(context, "Msg同步成功", 1000).show();
			}

		}
	}
}
