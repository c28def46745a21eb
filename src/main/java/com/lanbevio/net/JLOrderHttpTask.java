/*
 * Three AsyncTasks post form parameters to web-service methods, strip the XML string wrapper from
 * each reply and parse the JSON array that remains on the UI thread. GetJLOrderListTask appends
 * one JLOrderBean per element to a list supplied by the caller and then asks the FragmentInitList
 * to initialise its list. JLOrder_UserInfoTask fills a caller's list of UserInfoBean and then
 * calls initViewPager on StudentInfoActivity, while JLOrder_UserASKTask fills a single UserAskBean
 * from the first element and calls initAsk. The caller's objects are filled in place, and the
 * callbacks are the signal that they are ready. A body of exactly "[]" means no data.
 */
package com.lanbevio.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanbevio.bean.JLOrderBean;
import com.lanbevio.bean.UserAskBean;
import com.lanbevio.bean.UserInfoBean;
import com.lanbevio.inter.FragmentInitList;
import com.lanbevio.ui.StudentInfoActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取家教订单列表数据
 */
public class JLOrderHttpTask {
	/**
	 * Parsing happens in onPostExecute, so the caller's list and the initList callback are touched
	 * only on the UI thread.
	 */
	public static class GetJLOrderListTask extends AsyncTask<String, Integer, String>
	{

		private final String op_JLOrderList="http://app.example/ServiceAPI/HostServiceT.asmx/JLOrder_List";
		private FragmentInitList fragmentInitList;
		private List<JLOrderBean> list;
		private Activity activity;
		
		/**
		 * Sets only the callback; list and activity stay null.
		 */
		public GetJLOrderListTask(FragmentInitList fragmentInitList)
		{
			super();
			this.fragmentInitList=fragmentInitList;
		}
		
		public GetJLOrderListTask(FragmentInitList fragmentInitList,List<JLOrderBean> list,Activity activity)
		{
			super();
			this.fragmentInitList=fragmentInitList;
			this.list=list;
			this.activity=activity;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String resultCode="";					
			// Four parameters are posted in order, so execute must be given at least four strings,
			// or params[3] throws ArrayIndexOutOfBoundsException.
			resultCode=HttpUtil.ideaFeedBack(op_JLOrderList, params[0], params[1],params[2],params[3]);
			resultCode=resultCode.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
			resultCode=resultCode.replace("<string xmlns=\"http://tempuri.org/\">", "");
			resultCode=resultCode.replace("</string>", "");
			resultCode=resultCode.trim();
			return resultCode;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Only the exact body "[]" skips parsing. An empty or malformed body reaches new
			// JSONArray, which throws JSONException; that exception is only logged, so initList is
			// not called.
			if(!"[]".equals(result))
			{
				getJLOrderList(result);//解析列表
			}
		}
		
		/**
		 * 解析JLOrder列表
		 * 
		 * @param jsonString
		 * @return
		 */
		private List<JLOrderBean> getJLOrderList(String jsonString)
		{
			try 
			{
				// getString throws when a key is missing, which ends the loop early: if the third
				// element lacks O_TIME, two beans stay in the list and initList is skipped.
				JSONArray jsonArray=new JSONArray(jsonString);
				for(int i=0;i<jsonArray.length();i++)
				{
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					JLOrderBean bean=new JLOrderBean();
					bean.setRealName(jsonObject.getString("U_REALNAME"));
					bean.setUage(jsonObject.getString("U_AGE"));
					bean.setOhope(jsonObject.getString("O_HOPE"));
					bean.setLastDay(jsonObject.getString("Z_RestDays"));
					bean.setOmonth(jsonObject.getString("O_MONTH"));
					bean.setOcomment(jsonObject.getString("O_COMMENT"));
					bean.setOtime(jsonObject.getString("O_TIME"));
					bean.setUgender(jsonObject.getString("U_GENDER"));
					bean.setuLastDate(jsonObject.getString("U_LAST_DATE"));
					bean.setUicon(jsonObject.getString("U_ICON"));
					bean.setUid(jsonObject.getString("U_ID"));
					bean.setuMobile(jsonObject.getString("U_MOBILE"));
					bean.setuNumPin(jsonObject.getString("U_NUMPIN"));
					bean.setZ_CompleteDays(jsonObject.getString("Z_CompleteDays"));
					bean.setZ_TotalDays(jsonObject.getString("Z_TotalDays"));
					bean.setuNickName(jsonObject.getString("U_NICKNAME"));
					list.add(bean);				
				}
				// Runs once, after every element has been appended.
				fragmentInitList.initList();//初始化数据+加载
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The returned reference is the caller's list itself; onPostExecute ignores it.
			return list;
		}
	}
	
	/**
	 * 查看学员信息
	 * 
	 */
	public static class JLOrder_UserInfoTask extends AsyncTask<String , Integer , String>{
		
		private final String op_JLOrder_UserInfo="http://app.example/ServiceAPI/HostServiceT.asmx/JLOrder_UserInfo";
		private StudentInfoActivity activity;
		private List<UserInfoBean> beans;
		
		/**
		 * The caller's list receives one UserInfoBean per element; nothing here clears it first,
		 * so a second run appends to the first run's beans.
		 */
		public JLOrder_UserInfoTask(StudentInfoActivity activity ,List<UserInfoBean> beans)
		{
			this.activity=activity;
			this.beans=beans;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String resultCode="";
			// Four parameters are required, as in GetJLOrderListTask.
			resultCode=HttpUtil.jlOrder_UserInfo(op_JLOrder_UserInfo, params[0], params[1],params[2],params[3]);
			resultCode=resultCode.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
			resultCode=resultCode.replace("<string xmlns=\"http://tempuri.org/\">", "");
			resultCode=resultCode.replace("</string>", "");
			resultCode=resultCode.trim();
			return resultCode;
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty array shows a toast and skips initViewPager.
			if("[]".equals(result)){
				Toast.makeText(activity, "无该学员数据", Toast.LENGTH_SHORT).show();
			}else
			{
				// A missing key stops the loop with a toast, and any beans already added remain in
				// the list.
				try {
					JSONArray jsonArray=new JSONArray(result);
					for(int i=0;i<jsonArray.length();i++)
					{
						JSONObject jsonObject=jsonArray.getJSONObject(i);
						UserInfoBean bean=new UserInfoBean();
						bean.setInId(jsonObject.getString("IN_ID"));
						bean.setuId(jsonObject.getString("U_ID"));
						bean.setInHigh(jsonObject.getString("IN_HIGH"));
						bean.setInWeight(jsonObject.getString("IN_WEIGHT"));
						bean.setInXiong(jsonObject.getString("IN_XIONG"));
						bean.setInYao(jsonObject.getString("IN_YAO"));
						bean.setInTun(jsonObject.getString("IN_TUN"));
						bean.setInTuiL(jsonObject.getString("IN_TUIL"));
						bean.setInTuiR(jsonObject.getString("IN_TUIR"));
						bean.setInZhi(jsonObject.getString("IN_ZHI"));
						bean.setInJiRou(jsonObject.getString("IN_JIROU"));
						bean.setInDaiXie(jsonObject.getString("IN_DAIXIE"));
						bean.setInInfo(jsonObject.getString("IN_INFO"));
						bean.setInTime(jsonObject.getString("IN_TIME"));
						bean.setInHigh2(jsonObject.getString("IN_HIGH2"));
						bean.setInWeight2(jsonObject.getString("IN_WEIGHT2"));
						bean.setInXiong2(jsonObject.getString("IN_XIONG2"));
						bean.setInYao2(jsonObject.getString("IN_YAO2"));
						bean.setInTun2(jsonObject.getString("IN_TUN2"));
						bean.setInTuiL2(jsonObject.getString("IN_TUIL2"));
						bean.setInTuiR2(jsonObject.getString("IN_TUIR2"));
						bean.setInZhi2(jsonObject.getString("IN_ZHI2"));
						bean.setInJiRou2(jsonObject.getString("IN_JIROU2"));
						bean.setInDaiXie2(jsonObject.getString("IN_DAIXIE2"));
						bean.setInShouBi(jsonObject.getString("IN_SHOUBI"));
						bean.setInShouBi2(jsonObject.getString("IN_SHOUBI2"));
						bean.setInTui(jsonObject.getString("IN_TUI"));
						bean.setInTui2(jsonObject.getString("IN_TUI2"));
						bean.setInBMI(jsonObject.getString("IN_BMI"));
						bean.setInBMI2(jsonObject.getString("IN_BMI2"));
						
						beans.add(bean);
					}					
				} catch (JSONException e) {
					Toast.makeText(activity, "数据解析错误", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				
				// This call sits outside the try, so it also runs after a parse error, with
				// whatever beans were added before the error.
				activity.initViewPager();
			}
			
		}
		
	}
	
	
	
	
	/**
	 * 查看邀约请求
	 * 
	 */
	public static class JLOrder_UserASKTask extends AsyncTask<String , Integer , String>{

		private final String op_JLOrder_UserASK="http://app.example/ServiceAPI/HostServiceT.asmx/JLOrder_UserASK";
		private StudentInfoActivity activity;
		private UserAskBean bean;
		
		/**
		 * The caller's bean is filled in place, and initAsk marks the point where it is complete.
		 */
		public JLOrder_UserASKTask(StudentInfoActivity activity ,UserAskBean bean)
		{
			this.activity=activity;
			this.bean=bean;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String resultCode="";
			// Three parameters are required here.
			resultCode=HttpUtil.jlOrder_UserASK(op_JLOrder_UserASK, params[0], params[1], params[2]);
			resultCode=resultCode.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
			resultCode=resultCode.replace("<string xmlns=\"http://tempuri.org/\">", "");
			resultCode=resultCode.replace("</string>", "");
			resultCode=resultCode.trim();
			return resultCode;
		}

		@Override
		protected void onPostExecute(String result) {
			if(!"[]".equals(result)){
				// The reply is a one-element array; its object is read as it is, brackets in the
				// answers included.
				try {
					// Only element 0 is read and any further elements are ignored; a body that is
					// not a JSON array throws here and shows the parse-failure toast.
					JSONObject jsonObject=new JSONArray(result).getJSONObject(0);
						bean.setUaId(jsonObject.getString("UA_ID"));
						bean.setuId(jsonObject.getString("U_ID"));
						bean.setUa1(jsonObject.getString("UA_1"));
						bean.setUa2(jsonObject.getString("UA_2"));
						bean.setUa3(jsonObject.getString("UA_3"));
						bean.setUa4(jsonObject.getString("UA_4"));
						bean.setUa5(jsonObject.getString("UA_5"));
						bean.setUa6(jsonObject.getString("UA_6"));
						bean.setUa7(jsonObject.getString("UA_7"));
						bean.setUa8(jsonObject.getString("UA_8"));
						bean.setUa9(jsonObject.getString("UA_9"));
						bean.setUa10(jsonObject.getString("UA_10"));
						bean.setUa11(jsonObject.getString("UA_11"));
						bean.setUa12(jsonObject.getString("UA_12"));
						bean.setUa13(jsonObject.getString("UA_13"));
						bean.setUa14(jsonObject.getString("UA_14"));
						bean.setUa15(jsonObject.getString("UA_15"));
						bean.setUa16(jsonObject.getString("UA_16"));
						bean.setUa17(jsonObject.getString("UA_17"));
						bean.setUa18(jsonObject.getString("UA_18"));
						bean.setUa19(jsonObject.getString("UA_19"));
						bean.setUa20(jsonObject.getString("UA_20"));
						bean.setUa21(jsonObject.getString("UA_21"));
						bean.setUaTime(jsonObject.getString("UA_TIME"));						
						// Reached only if all 24 reads succeed. A missing key leaves the bean
						// partly filled, shows a toast and skips initAsk.
						activity.initAsk();
				} catch (JSONException e) {
					Toast.makeText(activity, "数据解析失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
		
	}
	
	
}
