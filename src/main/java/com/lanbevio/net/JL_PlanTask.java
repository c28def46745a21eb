/*
 * Runs the coach-side plan operations against a remote web service: listing, adding, editing,
 * copying, sorting and deleting plans, plan days and actions, and loading students. Each operation
 * is a nested AsyncTask. Its doInBackground calls the matching HttpUtil method on a worker thread,
 * passing the task's fixed endpoint and the execute() strings in order, then strips the XML
 * wrapper from the reply. onPostExecute runs on the UI thread and reads the remaining text either
 * as a status code such as "1", "0" or "-1", or as a JSON array. It fills lists the caller
 * supplied, then calls back into the fragment, activity, dialog or button that started it. Tasks
 * share no state with each other; the only shared state is those caller-owned lists and screens.
 */
package com.lanbevio.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.Toast;

import com.lanbevio.adapter.PlanListAdapter;
import com.lanbevio.bean.JLOrderBean;
import com.lanbevio.bean.PlanBean;
import com.lanbevio.bean.PlanDayBean;
import com.lanbevio.ui.AddActionActivity;
import com.lanbevio.ui.ListFragment;
import com.lanbevio.ui.PlanFormworkEditActivity;
import com.lanbevio.ui.SelectStuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static nested task classes and has no members of its own, so it is never instantiated
 * for its behaviour; callers create a nested task and call execute() with positional string
 * parameters.
 */
public class JL_PlanTask {
	
	/**
	 * 教练端接口
	 */
	
	/**根据教练UID查询教练的计划列表
	 */
	public static class JLPLAY_ListTask extends AsyncTask<String, Integer, String>{
		/**
		 * Endpoint for this task, passed as the first argument to HttpUtil; every task in this
		 * class keeps its endpoint in a final field like this one.
		 */
		private final  String op_JLPlayList = "http://js.9weigou.com/ServiceAPI/HostTM.asmx/JLPLAY_List";
		
		/**
		 * Caller-owned list that onPostExecute appends to; the task never clears it, so the caller
		 * must empty it before a reload to avoid duplicate rows.
		 */
		private List<PlanBean> plans;
		private ListFragment context;
		/**
		 * Keeps the fragment both as the context for toasts (through getActivity()) and as the
		 * target of the initList() callback once parsing ends.
		 */
		public JLPLAY_ListTask(ListFragment context,List<PlanBean> plans) {
			this.context = context;
			this.plans = plans;
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Passes exactly params[0] and params[1] through, so execute() must receive at least
			// two strings or this line throws ArrayIndexOutOfBoundsException on the worker thread.
			String result = HttpUtil.JLPLAY_List(op_JLPlayList, params[0],params[1]);
            // The reply arrives as an XML document whose body is one wrapper element; removing the
            // declaration, the namespaced opening tag and the closing tag, then trimming, leaves
            // the raw payload, e.g. a body of [{"JP_ID":"5",...}] comes out as that JSON text
            // alone.
            String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<string xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</string>", "").trim();         
            // Writes the stripped payload to standard output before returning, so the raw list
            // reply can be inspected in the log.
            System.out.println(ssss);
            return ssss;
		}
		

		@Override
		protected void onPostExecute(String result) {
			// The exact comparison only works because the payload was trimmed in doInBackground;
			// an empty array shows a toast and still calls initList() so the screen redraws with
			// whatever the list already holds.
			if ("[]".equals(result)) {
				Toast.makeText(context.getActivity(), "无计划列表", Toast.LENGTH_SHORT).show();
				context.initList();
			} else {
				try {
					// Every object must carry all six keys, otherwise getString throws
					// JSONException; plans added before the failing element stay in the list, and
					// initList() is not called on that path.
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						PlanBean plan = new PlanBean();
						plan.setDays(object.getString("JP_DAYS"));
						plan.setImg(object.getString("JP_Img"));
						plan.setLastEditDate(object.getString("JP_TIMELAST"));
						plan.setName(object.getString("JP_Name"));
						plan.setId(object.getString("JP_ID"));
						plan.setUid(object.getString("JL_UID"));
						plans.add(plan);
					}
					// Called once after the whole array is copied, so the fragment sees the
					// complete set of new plans in one refresh.
					context.initList();
				} catch (JSONException e) {
					Toast.makeText(context.getActivity(), "获取计划列表出错", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}	
	}
	
	
	/**新增或编辑教练计划
	 */
	public static class JLPLAY_ADDEDITTask extends AsyncTask<String, Integer, String>{
		private final  String op_JLPLAY_ADDEDIT = "http://js.9weigou.com/ServiceAPI/HostTM.asmx/JLPLAY_ADDEDIT";
		
		private ListFragment context;
		public JLPLAY_ADDEDITTask(ListFragment context) {
			this.context = context;
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Six positional values are forwarded unchanged; their meaning is fixed by
			// HttpUtil.JLPLAY_ADDEDIT, so the caller's order must match that method's parameter
			// order.
			String result = HttpUtil.JLPLAY_ADDEDIT(op_JLPLAY_ADDEDIT, params[0],params[1],params[2],params[3],params[4],params[5]);
            String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            // This endpoint wraps its reply in an int element instead of a string element, so a
            // body such as <int ...>1</int> becomes just "1".
            String sss = ss.replace("<int xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</int>", "").trim();         
            return ssss;
		}
		

		@Override
		protected void onPostExecute(String result) {
			// Only "1" leads to onStart() on the fragment; every other reply, including an empty
			// one, is ignored without a message.
			if ("1".equals(result)) {
				context.onStart();
			}
		}	
	}
	
	/**删除教练计划
	 */
	public static class JLPLAY_DELTask extends AsyncTask<String, Integer, String>{
		private final  String op_JLPLAY_DEL = "http://js.9weigou.com/ServiceAPI/HostTM.asmx/JLPLAY_DEL";
		
		private ListFragment context;
		public JLPLAY_DELTask(ListFragment context) {
			this.context = context;
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Three positional values are required here; fewer strings passed to execute() make
			// this call throw on the worker thread.
			String result = HttpUtil.JLPLAY_DEL(op_JLPLAY_DEL,params[0],params[1],params[2]);
            String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<int xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</int>", "").trim();         
            return ssss;
		}
		

		@Override
		protected void onPostExecute(String result) {
			// "1" calls the fragment's onStart() and shows a success toast, "0" shows a failure
			// toast, and any other text does nothing at all.
			if ("1".equals(result)) {
				context.onStart();
				Toast.makeText(context.getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
			} else if ("0".equals(result)) {
				Toast.makeText(context.getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
			}
		}	
	}
	
	
	/**根据计划ID查询单日的计划集合
	 * 参数 JL_UID JP_ID
	 */
	public static class JS_JLPLAYDAY_DAYLISTTask extends AsyncTask<String, Integer, String>{
		/**
		 * Endpoint for reading every day of one plan; the result populates the day list kept by
		 * PlanFormworkEditActivity.
		 */
		private final  String op_JS_JLPLAYDAY_DAYLIST = "http://js.9weigou.com/ServiceAPI/HostTM.asmx/JS_JLPLAYDAY_DAYLIST";
		
		/**
		 * Days list owned by the activity; parsed days are appended in server order and the list
		 * is not cleared here.
		 */
		private List<PlanDayBean> days;
		private PlanFormworkEditActivity activity;
		public JS_JLPLAYDAY_DAYLISTTask(PlanFormworkEditActivity activity,List<PlanDayBean> days) {
			this.activity = activity;
			this.days = days;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = HttpUtil.JS_JLPLAYDAY_DAYLIST(op_JS_JLPLAYDAY_DAYLIST,params[0],params[1]);
            String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<string xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</string>", "").trim();         
            return ssss;
		}
		

		@Override
		protected void onPostExecute(String result) {
			// An empty array is treated as an error here: a toast is shown and initDaysList() is
			// not called, so the day view keeps its previous contents.
			if ("[]".equals(result)) {
				Toast.makeText(activity, "获取天数失败", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						PlanDayBean day = new PlanDayBean();
						// Each day object must hold all nine keys read below; a missing one throws
						// JSONException and leaves the days already appended in the list.
						day.setJpdDay(object.getString("JPD_DAY"));
						day.setJpdDayMust(object.getString("JPD_DAYMust"));
						day.setJpdId(object.getString("JPD_ID"));
						day.setJpdIsRest(object.getString("JPD_IsRest"));
						day.setJpdTime(object.getString("JPD_TIME"));
						day.setJpdTimeLast(object.getString("JPD_TIMELAST"));
						day.setJpId(object.getString("JP_ID"));
						day.setJpdSuggrest(object.getString("JPD_SUGGEST"));
						day.setJL_OVER(object.getString("JL_OVER"));
						days.add(day);
					}
					// Runs only after the full array parsed; on a parse failure the catch block
					// shows a toast instead.
					activity.initDaysList();
				} catch (JSONException e) {
					Toast.makeText(activity, "数据解析失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}	
	}
	
	/**编辑教练计划单日天数
	 */
	public static class JS_JLPLAYDAY_EDITTask extends AsyncTask<String, Integer, String>{
		/**
		 * Endpoint that saves changes to one plan day; success triggers a reload of all days
		 * through updataDays().
		 */
		private final  String op_JS_JLPLAYDAY_EDIT = "http://js.9weigou.com/ServiceAPI/HostTM.asmx/JS_JLPLAYDAY_EDIT";
		
		private PlanFormworkEditActivity activity;
		public JS_JLPLAYDAY_EDITTask(PlanFormworkEditActivity activity) {
			this.activity = activity;
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Forwards five positional values, so execute() must be given at least five strings.
			String result = HttpUtil.JS_JLPLAYDAY_EDIT(op_JS_JLPLAYDAY_EDIT,params[0],params[1],params[2],params[3],params[4]);
            String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<int xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</int>", "").trim();
            return ssss;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Only "1" counts as success; any other reply, including "0" or an empty string, shows
			// the failure toast and skips the reload.
			if ("1".equals(result)) {
				activity.updataDays();
			} else {
				Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**删除教练计划
	 */
	public static class JLPLAYP_DELTask extends AsyncTask<String, Integer, String>{
		/**
		 * Endpoint for deleting an entry from the day being edited; the call takes four positional
		 * values.
		 */
		private final  String op_JLPLAYP_DEL = "http://js.9weigou.com/ServiceAPI/HostTM.asmx/JLPLAYP_DEL";
		
		private PlanFormworkEditActivity activity;
		public JLPLAYP_DELTask(PlanFormworkEditActivity activity) {
			this.activity = activity;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = HttpUtil.JLPLAYP_DEL(op_JLPLAYP_DEL,params[0],params[1],params[2],params[3]);
            String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<int xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</int>", "").trim();         
            return ssss;
		}

		@Override
		protected void onPostExecute(String result) {
			// Chooses only which toast to show; the reload below runs whatever the reply was.
			if ("1".equals(result)) {
				Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
			}
			// Reads currentSelectDay from the activity when the reply arrives, so if the user
			// switched days while the request ran, the newly selected day is the one reloaded.
			activity.initActionList(activity.currentSelectDay);
		}
		
	}
	
	/**保存教练计划
	 */
	public static class ToConfirmCompleteTask extends AsyncTask<String, Integer, String>{
		/**
		 * Endpoint that confirms the plan as complete; it returns a string-wrapped status code.
		 */
		private final  String op_ToConfirmComplete = "http://js.9weigou.com/ServiceAPI/HostTM.asmx//ToConfirmComplete";
		
		private PlanFormworkEditActivity activity;
		public ToConfirmCompleteTask(PlanFormworkEditActivity activity) {
			this.activity = activity;
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Two positional values are forwarded; the reply is unwrapped from a string element,
			// not an int element.
			String result = HttpUtil.ToConfirmComplete(op_ToConfirmComplete,params[0],params[1]);
            String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<string xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</string>", "").trim();         
            return ssss;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// "1" shows a success toast and reloads the days; anything else shows a failure toast
			// and leaves the days unchanged.
			if ("1".equals(result)) {
				Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
				activity.updataDays();
			} else {
				Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**保存教练计划，发送给学员
	 */
	public static class SendPlanToUserTask extends AsyncTask<String, Integer, String>{
		private final  String op_SendPlanToUser = "http://js.9weigou.com/ServiceAPI/HostTM.asmx/SendPlanToUser";
		
		/**
		 * Stored as a plain Context because the only use is showing toasts, so any Activity can
		 * launch this task.
		 */
		private Context context;
		public SendPlanToUserTask(Context context) {
			this.context = context;
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Four positional values are required; the int wrapper is stripped to leave a bare
			// code.
			String result = HttpUtil.SendPlanToUser(op_SendPlanToUser,params[0],params[1],params[2],params[3]);
            String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<int xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</int>", "").trim();         
            return ssss;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Only "0" and "-1" produce a toast, each with its own message; "1" and any other
			// reply finish silently, so success gives no visible feedback from this task.
			if ("0".equals(result)) {
				Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
			} else if ("-1".equals(result)) {
				Toast.makeText(context, "计划未编辑完成", Toast.LENGTH_SHORT).show();
			} 
		}
	}
	
	
	/**清空单日数据
	 * 参数 JP_ID JPD_ID
	 */
	public static class ToWipeOneDayTask extends AsyncTask<String, Integer, String>{
		/**
		 * Endpoint that clears every entry of one day; the reply is string-wrapped.
		 */
		private final  String op_ToWipeOneDay = "http://js.9weigou.com/ServiceAPI/HostTM.asmx//ToWipeOneDay";
		
		private PlanFormworkEditActivity activity;
		public ToWipeOneDayTask(PlanFormworkEditActivity activity) {
			this.activity = activity;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = HttpUtil.ToWipeOneDay(op_ToWipeOneDay,params[0],params[1]);
			String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<string xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</string>", "").trim();         
            return ssss;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// "1" and "-1" both show the same toast, so they give the same visible result; any
			// other value shows the failure toast.
			if ("1".equals(result)) {
				Toast.makeText(activity, "数据已清空", Toast.LENGTH_SHORT).show();
			} else if ("-1".equals(result)) {
				Toast.makeText(activity, "数据已清空", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "清空失败", Toast.LENGTH_SHORT).show();
			}
			// The action list for the currently selected day is reloaded on every reply, success
			// or not.
			activity.initActionList(activity.currentSelectDay);
		}
	}
	
	/**复制计划
	 * 参数 JP_ID JL_UID
	 */
	public static class ToCopyPlanTask extends AsyncTask<String, Integer, String>{
		/**
		 * Endpoint that duplicates a whole plan for the coach; the reply is a string-wrapped
		 * status code.
		 */
		private final  String op_ToCopyPlan = "http://js.9weigou.com/ServiceAPI/HostTM.asmx//ToCopyPlan";
		
		private ListFragment fragment;
		public ToCopyPlanTask(ListFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = HttpUtil.ToCopyPlan(op_ToCopyPlan,params[0],params[1]);
			String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<string xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</string>", "").trim();         
            return ssss;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// "1" calls onStart() on the fragment, "0" shows a failure toast, and any other reply
			// does nothing.
			if ("1".equals(result)) {
				fragment.onStart();
			} else if ("0".equals(result)) {
				Toast.makeText(fragment.getActivity(), "复制失败", Toast.LENGTH_SHORT).show();
			} 
		}
	}
	
	
	/**加入我的动作（单动作）
	 */
	public static class ToPickUpChildTask extends AsyncTask<String, Integer, String>{
		private final  String op_ToPickUpChild = "http://js.9weigou.com/ServiceAPI/HostTM.asmx//ToPickUpChild";
		
		private Context context;
		/**
		 * Button whose label ends with a bracketed count; on success that count is raised by one
		 * in place, without a new request.
		 */
		private Button button;
		public ToPickUpChildTask(Context context,Button button) {
			this.context = context;
			this.button = button;
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Four positional values are forwarded to HttpUtil.ToPickUpChild.
			String result = HttpUtil.ToPickUpChild(op_ToPickUpChild,params[0],params[1],params[2],params[3]);
			String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<string xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</string>", "").trim();         
            return ssss;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if ("1".equals(result)) {
				Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
				// 取按钮文字中的数字加一
				String reg = "[^0-9]"; 
				Pattern p = Pattern.compile(reg);
				Matcher m = p.matcher(button.getText().toString());
				// Worked example: a label of "已加入(3)" loses every non-digit character and becomes
				// "3", parses to 3, and the result 4 is written back as "已加入(4)"; a label like
				// "2(3)" would give "23" and become 24.
				String str = (Integer.parseInt(m.replaceAll("").trim()) + 1) + "";
				button.setText("已加入" + "(" + str + ")");
			} else {
				// On failure the button label is left as it was.
				Toast.makeText(context, "添加失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**编辑动作，组数信息
	 */
	public static class JS_JLPLAYC_ADDEDITTask extends AsyncTask<String, Integer, String>{
		/**
		 * Endpoint that creates or edits one action's set details; it takes ten positional values.
		 */
		private final  String op_JS_JLPLAYC_ADDEDIT = "http://js.9weigou.com/ServiceAPI/HostTM.asmx//JS_JLPLAYC_ADDEDIT";
		
		private PlanFormworkEditActivity activity;
		public JS_JLPLAYC_ADDEDITTask(PlanFormworkEditActivity activity) {
			this.activity = activity;
		}
		
		@Override
		protected String doInBackground(String... params) {
			// execute() must supply all ten strings, params[0] through params[9], in the order
			// HttpUtil.JS_JLPLAYC_ADDEDIT expects.
			String result = HttpUtil.JS_JLPLAYC_ADDEDIT(op_JS_JLPLAYC_ADDEDIT,params[0],params[1],params[2],params[3],params[4],params[5],params[6],params[7],params[8],params[9]);
			String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<int xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</int>", "").trim();
            return ssss;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Success reloads the current day's action list; anything other than "1" only shows a
			// toast and leaves the list as it was.
			if ("1".equals(result)) {
				activity.initActionList(activity.currentSelectDay);
			} else {
				Toast.makeText(activity, "编辑失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**删除动作
	 */
	public static class JS_JLPLAYC_DELTask extends AsyncTask<String, Integer, String>{
		/**
		 * Endpoint that deletes one action; three positional values are needed.
		 */
		private final  String op_JS_JLPLAYC_DEL = "http://js.9weigou.com/ServiceAPI/HostTM.asmx/JS_JLPLAYC_DEL";
		
		private PlanFormworkEditActivity activity;
		public JS_JLPLAYC_DELTask(PlanFormworkEditActivity activity) {
			this.activity = activity;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = HttpUtil.JS_JLPLAYC_DEL(op_JS_JLPLAYC_DEL,params[0],params[1],params[2]);
			String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<int xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</int>", "").trim();
            return ssss;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if ("1".equals(result)) {
				Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
			}
			// Like the other delete task, the reload runs after either toast, so the list always
			// reflects the server's state after the attempt.
			activity.initActionList(activity.currentSelectDay);
		}
	}
	
	/**获取单日的动作及其子动作列表
	 */
	@SuppressLint("NewApi")
	public static class JS_JLPLAYDAY_GetFamilyListTask extends AsyncTask<String, Integer, String>{
		/**
		 * Endpoint returning a day's actions, each with a nested child array; the result is
		 * flattened into one list for display.
		 */
		private final  String op_JS_JLPLAYDAY_GetFamilyList =  "http://js.9weigou.com/ServiceAPI/HostTM.asmx/JS_JLPLAYDAY_GetFamilyList";
		
		/**
		 * Flat list shared with the activity: each parent row is followed directly by its child
		 * rows, and only parent rows carry the key "parent" set to "1".
		 */
		private List<Map<String, String>> actions;
		private PlanFormworkEditActivity context;
		public JS_JLPLAYDAY_GetFamilyListTask(PlanFormworkEditActivity context,List<Map<String, String>> actions) {
			this.actions = actions;
			this.context = context;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = HttpUtil.JS_JLPLAYDAY_GetFamilyList(op_JS_JLPLAYDAY_GetFamilyList,params[0],params[1]);
			String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<string xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</string>", "").trim();         
            return ssss;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			// An empty array skips parsing but still calls showActionList(), so the activity
			// always hears back from this task.
			if ("[]".equals(result)) {
				context.showActionList();
			} else {
				try {
					JSONArray array = new JSONArray(result);
					// Worked example: two parents with two and zero children append four maps in
					// order P1, C1a, C1b, P2, with childrenNum "2" on P1 and "0" on P2.
					for (int i = 0; i < array.length(); i++) {
						Map<String, String> actionsMap = new HashMap<String, String>(); 
						JSONObject object = array.getJSONObject(i);
						actionsMap.put("JPP_ID", object.getString("JPP_ID"));
						actionsMap.put("S_ID", object.getString("S_ID"));
						actionsMap.put("S_NAME", object.getString("S_NAME"));
						actionsMap.put("JPD_ID", object.getString("JPD_ID"));
						actionsMap.put("JPP_INTRO", object.getString("JPP_INTRO"));
						actionsMap.put("JPP_TIME", object.getString("JPP_TIME"));
						actionsMap.put("JPP_TIMELAST", object.getString("JPP_TIMELAST"));
						actionsMap.put("SortNum", object.getString("SortNum"));
						// Child maps never get this key, so a reader of the flat list can tell a
						// parent row from a child row by its presence.
						actionsMap.put("parent", "1");
						JSONArray array2= object.getJSONArray("JLPlayChild");
						// Records how many child rows follow this parent, taken from the nested
						// array's length before any child is parsed.
						actionsMap.put("childrenNum", array2.length() + "");
						// The parent is appended before its children are read, so if a child fails
						// to parse, this parent's childrenNum can exceed the child rows actually
						// present.
						actions.add(actionsMap);
						for (int j = 0; j < array2.length(); j++) {
							Map<String, String> actionsMap2 = new HashMap<String, String>(); 
							// Reassigning object here does not affect the outer loop, because each
							// outer pass fetches its own element again at the top.
							object = array2.getJSONObject(j);
							actionsMap2.put("JPC_ID", object.getString("JPC_ID"));
							actionsMap2.put("S_ID", object.getString("S_ID"));
							actionsMap2.put("S_NAME", object.getString("S_NAME"));
							actionsMap2.put("JPD_ID", object.getString("JPD_ID"));
							actionsMap2.put("JPC_INTRO", object.getString("JPC_INTRO"));
							actionsMap2.put("S_HIGH", object.getString("S_HIGH"));
							actionsMap2.put("JPC_SETPNUM", object.getString("JPC_SETPNUM"));
							actionsMap2.put("JPC_SETPWEI", object.getString("JPC_SETPWEI"));
							actionsMap2.put("JPC_SETPZU", object.getString("JPC_SETPZU"));
							actionsMap2.put("SortNum", object.getString("SortNum"));
							actionsMap2.put("JPC_TIME", object.getString("JPC_TIME"));
							actionsMap2.put("JPC_TIMELAST", object.getString("JPC_TIMELAST"));
							actionsMap2.put("JPP_ID", object.getString("JPP_ID"));
							actionsMap2.put("S_IMG", object.getString("S_IMG"));
							actionsMap2.put("S_IMGBIG", object.getString("S_IMGBIG"));
							actionsMap2.put("S_ACIDPART", object.getString("S_ACIDPART"));
							actionsMap2.put("S_HOLDPART", object.getString("S_HOLDPART"));
							actionsMap2.put("S_WRONGPART", object.getString("S_WRONGPART"));
							actionsMap2.put("S_STRESS", object.getString("S_STRESS"));
							actionsMap2.put("S_VIDEOURL", object.getString("S_VIDEOURL"));
							actionsMap2.put("S_ERRORVIDEOURL", object.getString("S_ERRORVIDEOURL"));
							actionsMap2.put("S_TYPE", object.getString("S_TYPE"));
							actionsMap2.put("S_LEVEL", object.getString("S_LEVEL"));
							actionsMap2.put("S_CHANGESIDE", object.getString("S_CHANGESIDE"));
							actionsMap2.put("S_EXISTERRORVIDEO", object.getString("S_EXISTERRORVIDEO"));
							actionsMap2.put("S_SCREENTYPE", object.getString("S_SCREENTYPE"));
							actionsMap2.put("S_TRAINPART", object.getString("S_TRAINPART"));
							actionsMap2.put("S_HOLDTYPE", object.getString("S_HOLDTYPE"));
							actions.add(actionsMap2);
						}
					}
					// The activity is told to show the list on success here and on a parse failure
					// in the catch block, so the list appears even after a partial parse.
					context.showActionList();
				} catch (JSONException e) {
					context.showActionList();
					Toast.makeText(context, "数据解析失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}	
			}
		}
	}
	
	
	
	/**获取我的学员
	 * 参数 U_ID JL_UID
	 */
	public static class ScanMyStudentsTask extends AsyncTask<String, Integer, String>{
		private final  String op_ScanMyStudents =  "http://js.9weigou.com/ServiceAPI/HostTM.asmx/ScanMyStudents";
		
		private List<JLOrderBean> orders;
		/**
		 * Dialog that owns the orders list; it is told to rebuild through initStuList() once the
		 * reply is handled.
		 */
		private PlanListAdapter.SelectStuDialog dialog;
		public ScanMyStudentsTask(PlanListAdapter.SelectStuDialog dialog, List<JLOrderBean> orders) {
			this.dialog = dialog;
			this.orders = orders;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = HttpUtil.ScanMyStudents(op_ScanMyStudents,params[0],params[1]);
			String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<string xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</string>", "").trim();         
            return ssss;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			// An empty array skips parsing; parse errors are only printed, and initStuList() below
			// runs in every case.
			if (!"[]".equals(result)) {
				try {
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						JLOrderBean order = new JLOrderBean();
						order.setUid(object.getString("U_ID"));
						order.setuUserName(object.getString("U_USERNAME"));
						order.setuNickName(object.getString("U_NICKNAME"));
						order.setRealName(object.getString("U_REALNAME"));
						order.setUicon(object.getString("U_ICON"));
						order.setUgender(object.getString("U_GENDER"));
						order.setUage(object.getString("U_AGE"));
						// The value read from U_HOPE is stored through setOhope, and U_MONTH and
						// U_REMAINDAY through setOmonth and setLastDay, so the bean's names do not
						// match the JSON keys one to one.
						order.setOhope(object.getString("U_HOPE"));
						order.setJluid(object.getString("JL_UID"));
						order.setOmonth(object.getString("U_MONTH"));
						order.setLastDay(object.getString("U_REMAINDAY"));
						order.setOid(object.getString("O_ID"));
						orders.add(order);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Runs on every path, so the dialog refreshes even when nothing was added.
			dialog.initStuList();
		}
	}
	
	/**获取我的学员
	 * 参数 U_ID JL_UID
	 */
	public static class ScanMyStudentsTask2 extends AsyncTask<String, Integer, String>{
		private final  String op_ScanMyStudents =  "http://js.9weigou.com/ServiceAPI/HostTM.asmx/ScanMyStudents";
		
		private List<JLOrderBean> orders;
		/**
		 * Target screen for this variant; unlike the dialog variant, it is checked for null before
		 * the callback.
		 */
		private SelectStuActivity selectStu;
		public ScanMyStudentsTask2( SelectStuActivity activity, List<JLOrderBean> orders) {
			this.selectStu = activity;
			this.orders = orders;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = HttpUtil.ScanMyStudents(op_ScanMyStudents,params[0],params[1]);
			String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<string xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</string>", "").trim();         
            return ssss;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			if (!"[]".equals(result)) {
				try {
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						JLOrderBean order = new JLOrderBean();
						order.setUid(object.getString("U_ID"));
						order.setuUserName(object.getString("U_USERNAME"));
						order.setuNickName(object.getString("U_NICKNAME"));
						order.setRealName(object.getString("U_REALNAME"));
						order.setUicon(object.getString("U_ICON"));
						order.setUgender(object.getString("U_GENDER"));
						order.setUage(object.getString("U_AGE"));
						order.setOhope(object.getString("U_HOPE"));
						order.setJluid(object.getString("JL_UID"));
						// The only extra key this variant reads compared with ScanMyStudentsTask;
						// a reply without U_MOBILE fails parsing here and stops adding students.
						order.setuMobile(object.getString("U_MOBILE"));
						order.setOmonth(object.getString("U_MONTH"));
						order.setLastDay(object.getString("U_REMAINDAY"));
						order.setOid(object.getString("O_ID"));
						orders.add(order);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// With a null activity the students are still added to the list, but no screen is told
			// to refresh.
			if (selectStu != null) {
				selectStu.initStuList();
			}
			
		}
	}
	
	/**通过训练部分查询所有动作
	 */
	public static class ScanChildViaTypeTask extends AsyncTask<String, Integer, String>{
		/**
		 * Endpoint listing actions grouped by training part; four positional values are forwarded.
		 */
		private final  String op_ScanChildViaType =  "http://js.9weigou.com/ServiceAPI/HostTM.asmx//ScanChildViaType";
		
		/**
		 * Parent groups in server order; entry i pairs with the child list at index i of
		 * childActions.
		 */
		private List<Map<String, String>> parentActions;
		/**
		 * One inner list per parent group, built fresh for each group and appended after all of
		 * that group's children parse.
		 */
		private List<List<Map<String, String>>> childActions;
		
		private AddActionActivity activity;
		public ScanChildViaTypeTask(AddActionActivity activity,List<Map<String, String>> parentActions
				,List<List<Map<String, String>>> childActions) {
			this.activity = activity;
			this.parentActions = parentActions;
			this.childActions = childActions;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = HttpUtil.ScanChildViaType(op_ScanChildViaType,params[0],params[1],params[2],params[3]);
			String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<string xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</string>", "").trim();         
            return ssss;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			// There is no "[]" check here; an empty array simply parses to zero groups and both
			// lists stay as they were.
			try {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Map<String, String> parentAction = new HashMap<String, String>(); 
					parentAction.put("P_ID", object.getString("P_ID"));
					parentAction.put("P_NAME", object.getString("P_NAME"));
					parentAction.put("P_TIME", object.getString("P_TIME"));
					// The parent is added before its children are parsed, so if parsing stops
					// partway, parentActions can hold one more entry than childActions.
					parentActions.add(parentAction);
					JSONArray array2 = object.getJSONArray("BodyChildName");
					List<Map<String, String>> actions = new ArrayList<Map<String, String>>();
					for (int j = 0; j < array2.length(); j++) {
						JSONObject object2 = array2.getJSONObject(j);
						Map<String, String> action = new HashMap<String, String>();
						action.put("S_ID", object2.getString("S_ID"));
						action.put("S_NAME", object2.getString("S_NAME"));
						action.put("S_HIGH", object2.getString("S_HIGH"));
						action.put("P_NAME", object2.getString("P_NAME"));
						action.put("P_ID", object2.getString("P_ID"));
						action.put("isIPicked", object2.getString("isIPicked"));
						action.put("S_TRAINPART", object2.getString("S_TRAINPART"));
						action.put("S_ACIDPART", object2.getString("S_ACIDPART"));
						action.put("S_HOLDTYPE", object2.getString("S_HOLDTYPE"));
						action.put("S_HOLDPART", object2.getString("S_HOLDPART"));
						action.put("S_WRONGPART", object2.getString("S_WRONGPART"));
						action.put("S_STRESS", object2.getString("S_STRESS"));
						action.put("S_VIDEOURL", object2.getString("S_VIDEOURL"));
						action.put("S_EXISTERRORVIDEO", object2.getString("S_EXISTERRORVIDEO"));
						action.put("S_ERRORVIDEOURL", object2.getString("S_ERRORVIDEOURL"));
						action.put("S_TYPE", object2.getString("S_TYPE"));
						action.put("S_CHANGESIDE", object2.getString("S_CHANGESIDE"));
						action.put("S_SCREENTYPE", object2.getString("S_SCREENTYPE"));
						// Kept as the server's string, like every other field, so any numeric use
						// must parse it later.
						action.put("MypickedNum", object2.getString("MypickedNum"));
						actions.add(action);
					}
					childActions.add(actions);
				}
			} catch (JSONException e) {
				Toast.makeText(activity, "数据解析错误", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			// Called after both success and parse failure, so the activity rebuilds from whatever
			// the two lists now hold.
			activity.initActionsList();
		}
	}
	
	/**单日计划复制粘贴
	 * 参数 U_ID JPD_ID DaysID
	 */
	public static class JL_PLAYDAYCopyAndPasteTask extends AsyncTask<String, Integer, String>{
		/**
		 * Endpoint that copies one day's entries into other days; it takes three positional
		 * values.
		 */
		private final  String op_JL_PLAYDAYCopyAndPaste =  "http://js.9weigou.com/ServiceAPI/HostTM.asmx/JL_PLAYDAYCopyAndPaste";
		
		private PlanFormworkEditActivity activity;
		public JL_PLAYDAYCopyAndPasteTask(PlanFormworkEditActivity activity) {
			this.activity = activity;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = HttpUtil.JL_PLAYDAYCopyAndPaste(op_JL_PLAYDAYCopyAndPaste,params[0],params[1],params[2]);
			String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<string xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</string>", "").trim();         
            return ssss;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			// Only "1" shows a toast; other replies are silent, but the day list is reloaded in
			// both cases.
			if ("1".equals(result)) {
				Toast.makeText(activity, "粘贴成功", Toast.LENGTH_SHORT).show();
			} 
			activity.updataDays();
		}
	}
	
	/**计划拖动排序
	 */
	public static class DragForSortPlanTask extends AsyncTask<String, Integer, String>{
		/**
		 * Endpoint that saves a new plan order after a drag; three positional values are
		 * forwarded.
		 */
		private final  String op_DragForSortPlan =  "http://js.9weigou.com/ServiceAPI/HostTM.asmx//DragForSortPlan";
		private ListFragment fragment;
		public DragForSortPlanTask(ListFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = HttpUtil.DragForSortPlan(op_DragForSortPlan,params[0],params[1],params[2]);
			String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<string xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</string>", "").trim();         
            return ssss;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			// The reply is never inspected; the fragment's onStart() runs every time, so the list
			// is redrawn from the server whether or not the sort was saved.
			fragment.onStart();
		}
	}
	
	/**动作拖动排序
	 */
	public static class DragForSortChildrenTask extends AsyncTask<String, Integer, String>{
		/**
		 * Endpoint that saves a new order of actions within a day after a drag.
		 */
		private final  String op_DragForSortChildren =  "http://js.9weigou.com/ServiceAPI/HostTM.asmx//DragForSortChildren";
		private PlanFormworkEditActivity  activity;
		public DragForSortChildrenTask( PlanFormworkEditActivity activity) {
			this.activity = activity;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = HttpUtil.DragForSortChildren(op_DragForSortChildren,params[0],params[1],params[2]);
			String ss = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            String sss = ss.replace("<string xmlns=\"http://tempuri.org/\">", "");
            String ssss = sss.replace("</string>", "").trim();         
            return ssss;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			// Only "1" reloads the current day's actions; any other reply just writes a fixed
			// message to standard output and leaves the list showing the local drag result.
			if ("1".equals(result)) {
				activity.initActionList(activity.currentSelectDay);
			} else {
				System.out.println("\u6392\u5e8f\u5931\u8d25\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u300b");
			}
		}
	}
	
}
