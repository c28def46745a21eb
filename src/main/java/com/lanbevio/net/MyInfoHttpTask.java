/*
 * Four AsyncTasks call web-service methods for the message screens, strip the XML string wrapper
 * from each reply and act on the result on the UI thread. PubMessageListTask parses a JSON array
 * into a fresh list of MyInforBean and passes it to MyInforListActivity.getListAdapter.
 * PubMessageDeleteTask reads a "1" or "0" status and shows a toast. ScanMessageInfoTask and
 * ScanMessageInfoTask2 parse order details into one ScanOrderInfoBean and pass it to
 * MyInforDetailActivity.getScanOrderInfo. Each parse method stores its result in a field that
 * onPostExecute then hands on, so the parse must run before the handover.
 */
package com.lanbevio.net;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lanbevio.adapter.MyInforAdapter;
import com.lanbevio.bean.MyInforBean;
import com.lanbevio.bean.ScanOrderInfoBean;
import com.lanbevio.ui.MyInforDetailActivity;
import com.lanbevio.ui.MyInforListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息相关
 */
public class MyInfoHttpTask {
	
	/**
	 * 获取公用信息列表
	 * 
	 */
	public static class PubMessageListTask extends AsyncTask<String, Integer, String>
	{
		private String op_pubMessageListTask = "http://app.example/ServiceAPI/HostServiceT.asmx/PUB_JS_MESSAGE_List";
		private  MyInforListActivity context;
		private List<MyInforBean> list;
	
		public PubMessageListTask(MyInforListActivity context)
		{
			super();
			this.context = context;
		}
	
		@Override
		protected String doInBackground(String... params) {
			String resultCode="";
			// Five parameters are posted in order; passing fewer throws
			// ArrayIndexOutOfBoundsException.
			resultCode = HttpUtil.pub_JS_MESSAGE_List(op_pubMessageListTask, params[0], params[1],params[2],params[3],params[4]);
			resultCode = resultCode.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
			resultCode = resultCode.replace("<string xmlns=\"http://tempuri.org/\">", "");
			resultCode = resultCode.replace("</string>", "");
			resultCode = resultCode.trim();
			return resultCode;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if("[]".equals(result)){//无消息数据，或者获取消息列表失败
				Toast.makeText(context, "获取公用信息列表失败或没有新消息", Toast.LENGTH_SHORT).show();
			}else{
				// This must run before getListAdapter, because the parse creates the list field
				// that getListAdapter receives.
				getPUB_MESSAGE_List(result);
				context.getListAdapter(list);
			}
			super.onPostExecute(result);
		}
		
		/**
		 * 解析公用消息列表
		 * 
		 * @param jsonString
		 * @return
		 */
		private List<MyInforBean> getPUB_MESSAGE_List(String jsonString){
			
			try {
				// The list is created before parsing, so getListAdapter gets an empty list rather
				// than null when the body is not a JSON array; a missing key later keeps the
				// elements read so far.
				list = new ArrayList<MyInforBean>();
				JSONArray jsonArray = null;
				jsonArray = new JSONArray(jsonString);
				for(int i = 0; i < jsonArray.length(); i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					MyInforBean myBean = new MyInforBean();
					
					myBean.setFromUName(jsonObject.getString("FromUName"));
					// The Title key becomes the bean's content, and checkintime becomes its time.
					myBean.setContent(jsonObject.getString("Title"));
					myBean.setTime(jsonObject.getString("checkintime"));
					myBean.setMs_id(jsonObject.getString("MS_ID"));
					myBean.setMsgType(jsonObject.getString("MsgType"));
					myBean.setBody(jsonObject.getString("Body"));
					
					list.add(myBean);
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			return list;
		}
	}
	
	/**
	 * 公用信息--删除
	 * 
	 */
	public static class PubMessageDeleteTask extends AsyncTask<String, Integer, String>
	{
		private String op_pubMessageDeleteTask = "http://app.example/ServiceAPI/HostServiceT.asmx/PUB_JS_MESSAGE_Delete";
		private MyInforAdapter adapter;
		private MyInforListActivity activity;
		
		public PubMessageDeleteTask(MyInforAdapter adapter)
		{
			super();
			this.adapter = adapter;
			// The adapter's context must be a MyInforListActivity, or this cast throws
			// ClassCastException.
			this.activity = (MyInforListActivity) adapter.context;
		}
	
		@Override
		protected String doInBackground(String... params) {
			String resultCode="";
			// Only params[0] is posted.
			resultCode = HttpUtil.pub_JS_MESSAGE_Delete( op_pubMessageDeleteTask, params[0]);
			resultCode = resultCode.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
			resultCode = resultCode.replace("<string xmlns=\"http://tempuri.org/\">", "");
			resultCode = resultCode.replace("</string>", "").trim();
			return resultCode;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// A reply other than "1" or "0" shows no toast.
			if("1".equals(result))
			{//删除成功
				Toast.makeText(activity, "消息删除成功！", 1000).show();
			}else if("0".equals(result))//删除失败
			{
				Toast.makeText(activity, "消息删除失败！请稍后再试！", 1000).show();
			}
			super.onPostExecute(result);
		}
	}
	
	
	/**
	 * 获取订单推送消息
	 * 
	 */
	public static class ScanMessageInfoTask extends AsyncTask<String, Integer, String>
	{
		private String op_scanMessageInfoTask = "http://app.example/ServiceAPI/HostServiceT.asmx/ScanMessageInfo";
		private MyInforDetailActivity myInfor;
		private ScanOrderInfoBean inforBean;
		
		public ScanMessageInfoTask(MyInforDetailActivity myInfor)
		{
			super();
			this.myInfor = myInfor;
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			String resultCode="";
			// Two parameters are posted.
			resultCode = HttpUtil.ScanMessageInfo(op_scanMessageInfoTask,params[0],params[1]);
			resultCode = resultCode.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
			resultCode = resultCode.replace("<string xmlns=\"http://tempuri.org/\">", "");
			resultCode = resultCode.replace("</string>", "");
			
			return resultCode;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if("[]".equals(result))//没有订单消息
			{
				Toast.makeText(myInfor, "获取订单消息失败！", Toast.LENGTH_SHORT).show();
			}else{
				
				// Sets inforBean, which the next line hands on; if the body is not a JSON array,
				// inforBean is still null when it is handed over.
				getScanOrderInfo(result);
				myInfor.getScanOrderInfo(inforBean);
				
			}
			super.onPostExecute(result);
		}
		
		/**
		 * 解析订单信息列表
		 * 
		 * @param jsonString
		 */
		private ScanOrderInfoBean getScanOrderInfo(String jsonString)
		{
			try {
				JSONArray jsonArray =new JSONArray(jsonString);
				for(int i =0;i<jsonArray.length();i++)
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					
					// A new bean is created for each element, so only the last one survives: for a
					// two-order array the activity gets the second order's values.
					inforBean = new ScanOrderInfoBean();
					
					inforBean .setO_BUJI(jsonObject.getString("O_BUJI"));
					inforBean .setU_REALNAME(jsonObject.getString("U_REALNAME"));
					inforBean .setO_PRICETOTAL(jsonObject.getString("O_PRICETOTAL"));
					inforBean .setU_GENDER(jsonObject.getString("U_GENDER"));
					inforBean .setU_AGE(jsonObject.getString("U_AGE"));
					inforBean .setO_HOPE(jsonObject.getString("O_HOPE"));
					inforBean .setO_DOADDR(jsonObject.getString("O_DOADDR"));
					inforBean .setO_DOBY(jsonObject.getString("O_DOBY"));
					inforBean .setO_DOMOST(jsonObject.getString("O_DOMOST"));
					inforBean .setO_WEEKDAY(jsonObject.getString("O_WEEKDAY"));
					inforBean .setO_DAYHOUR(jsonObject.getString("O_DAYHOUR"));
					inforBean .setO_QIANGDU(jsonObject.getString("O_QIANGDU"));
					inforBean .setO_DUCU(jsonObject.getString("O_DUCU"));
					inforBean .setO_INFO(jsonObject.getString("O_INFO"));
					inforBean .setO_MONTH(jsonObject.getString("O_MONTH"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return inforBean;
		}
		
	}

	/**
	 * 获取订单推送消息
	 * 
	 */
	public static class ScanMessageInfoTask2 extends AsyncTask<String, Integer, String>
	{
		private String op_scanMessageInfoTask2 = "http://app.example/ServiceAPI/HostServiceT.asmx/ScanOrderInfoWhenCommunicate";
		private MyInforDetailActivity myInfor;
		private ScanOrderInfoBean inforBean;
		
		public ScanMessageInfoTask2(MyInforDetailActivity myInfor)
		{
			super();
			this.myInfor = myInfor;
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			String resultCode="";
			// Takes the same two parameters and hands the result over the same way as
			// ScanMessageInfoTask, but calls a different service method and checks O_isOrderExist
			// before reading fields.
			resultCode = HttpUtil.ScanMessageInfo2(op_scanMessageInfoTask2,params[0],params[1]);
			resultCode = resultCode.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
			resultCode = resultCode.replace("<string xmlns=\"http://tempuri.org/\">", "");
			resultCode = resultCode.replace("</string>", "");
			
			return resultCode;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if("[]".equals(result))//没有订单消息
			{
				Toast.makeText(myInfor, "获取订单消息失败！", Toast.LENGTH_SHORT).show();
			}else{
				
				getScanOrderInfo2(result);
				// Receives null if the body is not a JSON array, because getScanOrderInfo2 then
				// never assigns inforBean.
				myInfor.getScanOrderInfo(inforBean);
				
			}
			super.onPostExecute(result);
		}
		
		/**
		 * 解析订单信息列表
		 * 
		 * @param jsonString
		 */
		private ScanOrderInfoBean getScanOrderInfo2(String jsonString)
		{
			try {
				JSONArray jsonArray =new JSONArray(jsonString);
				for(int i =0;i<jsonArray.length();i++)
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					
					// As in getScanOrderInfo, each element replaces the bean, so only the last
					// element's values reach the activity.
					inforBean = new ScanOrderInfoBean();
					// "0" shows a toast and hides the empty detail panel; the empty bean is still returned and passed to the
					// activity. Values other than "0" and "1" also leave it empty.
					if("0".equals(jsonObject.getString("O_isOrderExist"))){
						Toast.makeText(myInfor, "无订单数据！", Toast.LENGTH_SHORT).show();
						// The Toast and findViewById work only because this parse is called from
						// onPostExecute on the UI thread; running it in doInBackground would break
						// both.
						myInfor.findViewById(com.lanbevio.R.id.inforDetail_linearLayout).setVisibility(android.view.View.GONE);
					}
					
					// O_isOrderExist is read again here; if the key is missing, getString throws,
					// the loop ends, and the bean reaches the activity empty.
					if("1".equals(jsonObject.getString("O_isOrderExist"))){
						
						// This call sets fewer fields than getScanOrderInfo: O_DOBY is not read here.
						inforBean .setO_PRICETOTAL(jsonObject.getString("O_PRICETOTAL"));
						inforBean .setO_BUJI(jsonObject.getString("O_BUJI"));
						inforBean .setU_REALNAME(jsonObject.getString("U_REALNAME"));
						inforBean .setU_GENDER(jsonObject.getString("U_GENDER"));
						inforBean .setU_AGE(jsonObject.getString("U_AGE"));
						inforBean .setO_HOPE(jsonObject.getString("O_HOPE"));
						inforBean .setO_DOADDR(jsonObject.getString("O_DOADDR"));
						inforBean .setO_DOMOST(jsonObject.getString("O_DOMOST"));
						inforBean .setO_WEEKDAY(jsonObject.getString("O_WEEKDAY"));
						inforBean .setO_DAYHOUR(jsonObject.getString("O_DAYHOUR"));
						inforBean .setO_QIANGDU(jsonObject.getString("O_QIANGDU"));
						inforBean .setO_DUCU(jsonObject.getString("O_DUCU"));
						inforBean .setO_INFO(jsonObject.getString("O_INFO"));
						inforBean .setO_MONTH(jsonObject.getString("O_MONTH"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return inforBean;
		}
		
	}
}
