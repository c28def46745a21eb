/*
 * Background requests to the GetIconViaPhoneNum service method, whose JSON reply is unwrapped from
 * its XML string element and then applied on the UI thread. The outer task fills one
 * ChatHistoryAdapter.ViewHolder with data from the record. The avatar comes from a per-account
 * cache folder or is fetched by ImgUpLoadTask.ImgDownLoadTask, the text and icons come from the
 * record, and tapping the avatar opens StudentInfoActivity. GetIconViaPhoneNumTask2 and
 * GetIconViaPhoneNumTask read the first record of the same reply into a caller-supplied
 * JLOrderBean. They pass it to NearlyStudentsFragment.openChat or StudentInfoActivity.StuData
 * respectively. Each task needs two string params, passed to HttpUtil in order.
 */
package com.lanbevio.net;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.lanbevio.R;
import com.lanbevio.adapter.ChatHistoryAdapter;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.JLOrderBean;
import com.lanbevio.common.BitmapUtil;
import com.lanbevio.common.CommonUtil;
import com.lanbevio.common.Constants;
import com.lanbevio.ui.NearlyStudentsFragment;
import com.lanbevio.ui.StudentInfoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步下载'最近的学生'信息
 * 
 */
public class ChatHistoryListTask extends AsyncTask<String, Integer, String> {
	
	/**
	 * Instance field, unlike the static endpoints in the other task classes; it is the first
	 * argument HttpUtil.GetIconViaPhoneNum receives.
	 */
	private String op_chatHistoryTask = 
			"http://api.coach-service.example/ServiceAPI/HostTM.asmx/GetIconViaPhoneNum";
  private NearlyStudentsFragment nearlyStudents;
  private Context context;
	private AccountBean account;
	/**
	 * Row views written by getChatHistory; the caller supplies the holder of the row this task
	 * fills.
	 */
	private ChatHistoryAdapter.ViewHolder holder;
	private String u_icon;
	private Map<String, String> map;
	/**
	 * Sent to StudentInfoActivity as the mobile extra when the avatar is tapped; doInBackground
	 * does not use it, so it is separate from the params given to execute.
	 */
	private String uMobile;
	/**
	 * Static, so all instances share it; each getChatHistory call replaces it with a new empty
	 * list.
	 */
	public static List<String> list;

	public ChatHistoryListTask(NearlyStudentsFragment nearlyStudents,
			ChatHistoryAdapter.ViewHolder holder,AccountBean account,Context context,String uMobile) {
		this.nearlyStudents = nearlyStudents;
		this.holder = holder;
		this.account = account;
		this.context = context;
		this.uMobile = uMobile;
	}
	@Override
	protected String doInBackground(String... params) {
		String resultCode = "";
		// params[0] and params[1] are forwarded in that order; fewer than two throws on the worker
		// thread.
		resultCode = HttpUtil.GetIconViaPhoneNum(op_chatHistoryTask,params[0],params[1]);
		resultCode = resultCode.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
		resultCode = resultCode.replace("<string xmlns=\"http://tempuri.org/\">", "");
		resultCode = resultCode.replace("</string>", "");
		resultCode = resultCode.trim();			
		return resultCode;
	}

	@Override
	protected void onPostExecute(String result) {
		// Only an exact [] after trimming skips the row update; any other reply, including text
		// that is not JSON, goes to getChatHistory.
		if ("[]".equals(result)) {
			Toast.makeText(nearlyStudents.getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
		} else {
			getChatHistory(result);
		}
		super.onPostExecute(result);
	}
	
	private List<String> getChatHistory(String jsonString){
		
		list = new ArrayList<String>();
		JSONArray jsonArray = null;
		try {
			// Every element writes into the same holder, so with several records the row shows the
			// values of the last one.
			jsonArray = new JSONArray(jsonString);
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject jsonObject = jsonArray.getJSONObject(j);
			u_icon = jsonObject.getString("U_ICON");
			// An empty icon address shows the default head drawable without touching the cache.
			if (CommonUtil.isNotEmpty(u_icon)) {
					String address = u_icon;
					// 取出报名学生的头像，存入sd卡指定目录
					String[] strs = address.split("/");
					// The cache file is named after the address's last path segment. For example,
					// an address ending in /icon/p1.jpg gives p1.jpg under CACHE_PATH plus the
					// account mobile plus /por/, and an address with no slash is used whole.
					String fileName = strs[strs.length - 1];

					File f = new File(Constants.Enviroment.CACHE_PATH
							+ account.getMobile() + "/por/" + fileName);
					// A cached file is decoded directly here on the UI thread; otherwise the
					// download task is given the target file and the avatar view.
					if (!f.exists()) {

						// 获取图片
						ImgUpLoadTask.ImgDownLoadTask task = new ImgUpLoadTask.ImgDownLoadTask(context, f,
								holder.por);
						task.execute(new String[] { address });
					} else {
						// 获取指定图片
						Bitmap bm = BitmapUtil.tryGetBitmap(Constants.Enviroment.CACHE_PATH
								+ account.getMobile() + "/por/" + fileName, 100,
								40000);
						holder.por.setImageBitmap(bm);
					}
				} else
					holder.por.setImageResource(R.drawable.head);

				// Status 0 sets only the nickname, leaving the gender, age, goal, months and
				// comment views as they were.
				String O_STATUSID = jsonObject.getString("O_STATUSID");
				System.out.println("O_STATUSID:" + O_STATUSID);
				
				if ("0".equals(O_STATUSID)) {
					holder.name.setText(jsonObject.getString("U_NICKNAME"));
				} else {
					holder.name.setText(jsonObject.getString("U_NICKNAME"));
					// get returns the raw JSON value, so these match only when U_GENDER is a JSON
					// string; any other value leaves the gender icon unchanged.
					if ("1".equals(jsonObject.get("U_GENDER"))) {
						holder.sex.setImageResource(R.drawable.icon_female);
					} else if ("0".equals(jsonObject.get("U_GENDER"))) {
						holder.sex.setImageResource(R.drawable.icon_male);
					}
					// getInt also accepts numeric strings: U_AGE 25 shows 25岁 and O_MONTH 3 shows
					// (3个月). A non-numeric value throws JSONException, which ends the loop through
					// the catch below.
					holder.age.setText(jsonObject.getInt("U_AGE") + "岁");
					holder.obj.setText("要" + jsonObject.getString("O_HOPE"));
					holder.all.setText("(" + jsonObject.getInt("O_MONTH")
							+ "个月)");
					// Any O_COMMENT other than the string 0 is shown as already rated.
					if("0".equals(jsonObject.getString("O_COMMENT"))){
						holder.comment.setText("未评价");
					}else{
						holder.comment.setText("已评价");
					}
				}
				
				// The listener uses the task's account and uMobile rather than the record, marks
				// the launch with state 1, and is replaced for each element.
				holder.por.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(nearlyStudents.getActivity(),
								StudentInfoActivity.class);
						intent.putExtra("state", "1");
						intent.putExtra("account", account);
						intent.putExtra("mobile", uMobile);
						nearlyStudents.getActivity().startActivity(intent);
					}
				});
			}			
			} catch (JSONException e) {
				// A parse error is only logged; views set before it keep their new values.
				e.printStackTrace();

			}
		return list;
		}		
	
		/**
		 * An exact [] reply skips openChat entirely, while any other reply calls it, even when
		 * both parse attempts fail.
		 */
		public static class GetIconViaPhoneNumTask2 extends
		AsyncTask<String, Integer, String> {
	
	/**
	 * Fills the caller's JLOrderBean in place from the first array element and passes it to
	 * nearlyStu.openChat.
	 */
	private final String op_GetIconViaPhoneNum = "http://api.coach-service.example/ServiceAPI/HostTM.asmx//GetIconViaPhoneNum";
	
	/**
	 * Caller-owned bean; getStuData changes and returns this same instance.
	 */
	private JLOrderBean bean;
	private NearlyStudentsFragment nearlyStu;

	public GetIconViaPhoneNumTask2(JLOrderBean bean,NearlyStudentsFragment nearlyStu) {
		this.bean = bean;
		this.nearlyStu = nearlyStu;
	}
	@Override
	protected String doInBackground(String... params) {
		String resultCode = "";
		String responseString = HttpUtil.GetIconViaPhoneNum(
				this.op_GetIconViaPhoneNum, params[0], params[1]);
		resultCode = responseString.replace(
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
		resultCode = resultCode.replace("<string xmlns=\"http://tempuri.org/\">",
				"");
		resultCode = resultCode.replace("</string>", "");
		resultCode = resultCode.trim();
		
		// The raw response is logged in full, before unwrapping.
		System.out.println(responseString);		
		return resultCode;
	}

	@Override
	protected void onPostExecute(String result) {
		if (!"[]".equals(result)) {
			bean = getStuData(result);
			nearlyStu.openChat(bean);
		} 
	}
	
	private JLOrderBean getStuData(String jsonString) {
		// First tries the full order record. Any missing key throws and falls back to the smaller
		// profile key set. Fields set before the failure stay on the bean.
		try{
			System.out.println(jsonString);
			JSONArray jsonArray = new JSONArray(jsonString);
			// Only element 0 is read; any further records are ignored.
			JSONObject jsonObject = jsonArray.getJSONObject(0);
		
				bean.setRealName(jsonObject.getString("U_REALNAME"));
				bean.setUage(jsonObject.getString("U_AGE"));
				bean.setOhope(jsonObject.getString("O_HOPE"));
				// LastDay is set here and again at the end from Z_RestDays, so when both keys
				// exist the Z_RestDays value is the one that remains.
				bean.setLastDay(jsonObject.getString("LastDay"));
				bean.setOmonth(jsonObject.getString("O_MONTH"));
				bean.setOcomment(jsonObject.getString("O_COMMENT"));
				bean.setOtime(jsonObject.getString("O_TIME"));
				bean.setUgender(jsonObject.getString("U_GENDER"));
				bean.setuLastDate(jsonObject.getString("U_LAST_DATE"));
				bean.setUicon(jsonObject.getString("U_ICON"));
				bean.setUid(jsonObject.getString("U_ID"));
				bean.setuMobile(jsonObject.getString("U_MOBILE"));
				bean.setuNickName(jsonObject.getString("U_NICKNAME"));
				bean.setuNumPin(jsonObject.getString("U_NUMPIN"));
				bean.setZ_CompleteDays(jsonObject.getString("Z_CompleteDays"));	
				bean.setZ_TotalDays(jsonObject.getString("Z_TotalDays"));
				bean.setLastDay(jsonObject.getString("Z_RestDays"));
		}catch (Exception e) {
				try {
					// The string is parsed again because the first attempt's objects are out of
					// scope here. A failure at this stage shows a toast and returns the bean with
					// whatever fields were already set.
					JSONArray jsonArray = new JSONArray(jsonString);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					bean.setUgender(jsonObject.getString("U_GENDER"));
					bean.setUicon(jsonObject.getString("U_ICON"));
					bean.setUid(jsonObject.getString("U_ID"));
					bean.setuMobile(jsonObject.getString("U_MOBILE"));
					bean.setuNickName(jsonObject.getString("U_NICKNAME"));
					bean.setUage(jsonObject.getString("U_AGE"));
					bean.setuLastDate(jsonObject.getString("U_LAST_DATE"));
					bean.setuNumPin(jsonObject.getString("U_NUMPIN"));
				} catch (JSONException e1) {
					Toast.makeText(nearlyStu.getActivity(), "数据解析失败", Toast.LENGTH_SHORT).show();
					e1.printStackTrace();
				}
			}
		
		return bean;
	}
}
	
	/**
	 * Same request and two-stage parse as GetIconViaPhoneNumTask2, but the bean goes to
	 * StudentInfoActivity.StuData and the toast uses the activity as its context.
	 */
	public static class GetIconViaPhoneNumTask extends
			AsyncTask<String, Integer, String> {
		
		private final String op_GetIconViaPhoneNum = "http://api.coach-service.example/ServiceAPI/HostTM.asmx//GetIconViaPhoneNum";
		
		private JLOrderBean bean;
		private StudentInfoActivity activity;

		public GetIconViaPhoneNumTask(StudentInfoActivity activity,JLOrderBean bean) {
			this.activity = activity;
			this.bean = bean;
		}
		@Override
		protected String doInBackground(String... params) {
			String resultCode = "";
			String responseString = HttpUtil.GetIconViaPhoneNum(
					this.op_GetIconViaPhoneNum, params[0], params[1]);
			resultCode = responseString.replace(
					"<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
			resultCode = resultCode.replace("<string xmlns=\"http://tempuri.org/\">",
					"");
			resultCode = resultCode.replace("</string>", "");
			resultCode = resultCode.trim();
			
			System.out.println(responseString);		
			return resultCode;
		}

		@Override
		protected void onPostExecute(String result) {
			// An exact [] leaves StuData uncalled.
			if (!"[]".equals(result)) {
				bean = getStuData(result);
				activity.StuData(bean);
			} 
		}
		
		/**
		 * Fills the caller's bean in place, trying the full order key set first and, on any
		 * exception, the profile key set; the same bean is returned either way.
		 */
		private JLOrderBean getStuData(String jsonString) {
			try{
				System.out.println(jsonString);
				JSONArray jsonArray = new JSONArray(jsonString);
				JSONObject jsonObject = jsonArray.getJSONObject(0);
			
					bean.setRealName(jsonObject.getString("U_REALNAME"));
					bean.setUage(jsonObject.getString("U_AGE"));
					bean.setOhope(jsonObject.getString("O_HOPE"));
					// Replaced by Z_RestDays at the end of this block when that key exists; if it
					// is missing, the fallback leaves this value in place.
					bean.setLastDay(jsonObject.getString("LastDay"));
					bean.setOmonth(jsonObject.getString("O_MONTH"));
					bean.setOcomment(jsonObject.getString("O_COMMENT"));
					bean.setOtime(jsonObject.getString("O_TIME"));
					bean.setUgender(jsonObject.getString("U_GENDER"));
					bean.setuLastDate(jsonObject.getString("U_LAST_DATE"));
					bean.setUicon(jsonObject.getString("U_ICON"));
					bean.setUid(jsonObject.getString("U_ID"));
					bean.setuMobile(jsonObject.getString("U_MOBILE"));
					bean.setuNickName(jsonObject.getString("U_NICKNAME"));
					bean.setuNumPin(jsonObject.getString("U_NUMPIN"));
					bean.setZ_CompleteDays(jsonObject.getString("Z_CompleteDays"));	
					bean.setZ_TotalDays(jsonObject.getString("Z_TotalDays"));
					bean.setLastDay(jsonObject.getString("Z_RestDays"));
					
			}catch (Exception e) {
					try {
						JSONArray jsonArray = new JSONArray(jsonString);
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						bean.setUgender(jsonObject.getString("U_GENDER"));
						bean.setUicon(jsonObject.getString("U_ICON"));
						bean.setUid(jsonObject.getString("U_ID"));
						bean.setuMobile(jsonObject.getString("U_MOBILE"));
						bean.setuNickName(jsonObject.getString("U_NICKNAME"));
						bean.setUage(jsonObject.getString("U_AGE"));
						bean.setuLastDate(jsonObject.getString("U_LAST_DATE"));
						bean.setuNumPin(jsonObject.getString("U_NUMPIN"));
					} catch (JSONException e1) {
						Toast.makeText(activity, "数据解析失败", Toast.LENGTH_SHORT).show();
						e1.printStackTrace();
					}
				}
			
			return bean;
		}
	}
	
}
