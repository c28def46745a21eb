/*
 * Three AsyncTasks that load help-news data for the help screens from two web-service methods.
 * Each sends its params through HttpUtil on a worker thread, strips the XML string wrapper from
 * the reply, and parses the JSON array into NewsList objects. PubHelpListTask fills names and ids
 * for HelpFragment.getHelpList. PubHelpImgTask fills image fields, builds up to three absolute
 * image addresses for HelpFragment.getImg, then calls initViewPager. PubHelpDetailsTask fills link
 * addresses for HelpNewsDetialsActivity.getData.
 */
package com.lanbevio.net;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lanbevio.bean.NewsList;
import com.lanbevio.ui.HelpFragment;
import com.lanbevio.ui.HelpNewsDetialsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpListHttpTask {
	
	/**
	 * HelpFragment异步加载帮助列表文字信息
	 * 
	 */
	public static class PubHelpListTask extends
			AsyncTask<String, Integer, String> {
		/**
		 * Same endpoint as PubHelpImgTask; the two differ only in which keys they read from the
		 * reply.
		 */
		private String op_pubHelpListTask = "http://api.coach-service.example/ServiceAPI/HostServiceT.asmx/PUB_JS_NEWS_List";
		private HelpFragment context;
		private List<NewsList> list;

		public PubHelpListTask(HelpFragment context) {
			this.context = context;
	
		}

		@Override
		protected String doInBackground(String... params) {
			String resultCode = "";
			// Needs four params, forwarded in order to HttpUtil.pub_JS_NEWS_List.
			resultCode = HttpUtil.pub_JS_NEWS_List(op_pubHelpListTask,
					params[0], params[1], params[2], params[3]);
			// 删除解析json多余的代码
			resultCode = resultCode.replace(
					"<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
			resultCode = resultCode.replace(
					"<string xmlns=\"http://tempuri.org/\">", "");
			resultCode = resultCode.replace("</string>", "");
			resultCode = resultCode.trim();
			return resultCode;
		}

		@Override
		protected void onPostExecute(String result) {
			if ("[]".equals(result)) {
				Toast.makeText(context.getActivity(), "获取帮助列表失败", Toast.LENGTH_SHORT).show();
			} else {
				// Fills the list field that getHelpList then receives.
				getPubHelpList(result);
				context.getHelpList(list);
			}
			super.onPostExecute(result);
		}
		
		
		/**
		 * 解析Json，存入帮助列表对象
		 * @param jsonString
		 * @return
		 */
		private List<NewsList> getPubHelpList(String jsonString){
			JSONArray jsonArray = null;
			try {
				// Created before the JSONArray is built, so text that is not a JSON array gives an
				// empty list, not null. A missing N_NAME or N_ID stops the loop with the earlier
				// rows kept.
				list = new ArrayList<NewsList>();
				jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject =jsonArray.getJSONObject(i);
					NewsList nList = new NewsList();
					nList.setName(jsonObject.getString("N_NAME"));
					nList.setId(jsonObject.getString("N_ID"));
					list.add(nList);
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
	}
	
	
	/**
	 * HelpFragment异步加载帮助列表图片信息
	 * 
	 */
	public static class PubHelpImgTask extends
			AsyncTask<String, Integer, String> {
		private String op_pubHelpListTask = "http://api.coach-service.example/ServiceAPI/HostServiceT.asmx/PUB_JS_NEWS_List";
		private HelpFragment context;
		private List<NewsList> list;
		/**
		 * Fixed at three slots: entries past the third are left out, and slots with no matching
		 * entry stay null.
		 */
		String[] imgPaths = new String[3];

		public PubHelpImgTask(HelpFragment context) {
			this.context = context;
	
		}

		@Override
		protected String doInBackground(String... params) {
			
			String resultCode = "";
			// Also needs four params; unlike the other tasks here, parsing and address building
			// happen on the worker thread.
			resultCode = HttpUtil.pub_JS_NEWS_List(op_pubHelpListTask,
					params[0], params[1], params[2], params[3]);
			// 删除解析json多余的代码
			resultCode = resultCode.replace(
					"<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
			resultCode = resultCode.replace(
					"<string xmlns=\"http://tempuri.org/\">", "");
			resultCode = resultCode.replace("</string>", "");
			resultCode = resultCode.trim();
			
				list = getPubHelpList(resultCode);
				System.out.println("path:"+list.toString());
				for(int i = 0; i < list.size() && i < imgPaths.length; i++){		
					NewsList nImg = list.get(i);
					// Each relative N_IMG value is prefixed with the service host, so /img/a.jpg
					// becomes that host followed by /img/a.jpg.
					String path = "http://api.coach-service.example"+nImg.getImg();	
					imgPaths[i] = path;
				}	
			System.out.println("path:"+imgPaths.toString());
			// Called from doInBackground, so getImg runs on the worker thread before
			// onPostExecute; for a [] reply it receives three nulls.
			context.getImg(imgPaths);
			return resultCode;
		}	
		
		@Override
		protected void onPostExecute(String result) {
			// initViewPager below is called even for an empty array and then gets an empty list.
			// list is set in doInBackground, which always finishes before onPostExecute.
			if ("[]".equals(result)) {
				Toast.makeText(context.getActivity(), "获取帮助列表失败", Toast.LENGTH_SHORT).show();
			} else {
				System.out.println("resultCode:"+result);
			}
			//viewpager显示图片
			context.initViewPager(list);
			
			super.onPostExecute(result);
		}
		
		
		/**
		 * 接收返回json串并进行解析存放到NewsList对象中
		 * @param jsonString
		 * @return
		 */
		private List<NewsList> getPubHelpList(String jsonString){
			
			JSONArray jsonArray = null;
			try {
				// Same empty-list rule as PubHelpListTask, but here N_IMG, N_IMGBIG and N_ID are
				// all required for each element.
				list = new ArrayList<NewsList>();
				jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject =jsonArray.getJSONObject(i);
					NewsList nList = new NewsList();
					nList.setImg(jsonObject.getString("N_IMG"));
					nList.setImgBig(jsonObject.getString("N_IMGBIG"));		
					nList.setId(jsonObject.getString("N_ID"));
					list.add(nList);				
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
	}
	
	/**
	 * 异步加载HelpNewsDetialsActivity帮助详情的URL
	 * 
	 * 
	 */
		public static class PubHelpDetailsTask extends
				AsyncTask<String, Integer, String> {
			private String op_pubHelpDetailsTask = "http://api.coach-service.example/ServiceAPI/HostServiceT.asmx/PUB_JS_NEWS_Details";
			private HelpNewsDetialsActivity context;
			private List<NewsList> list;

			public PubHelpDetailsTask(HelpNewsDetialsActivity context) {
				this.context = context;
		
			}
			
			@Override
			protected String doInBackground(String... params) {
				String resultCode = "";
				// Needs one param, sent to the details method.
				resultCode = HttpUtil.pub_JS_NEWS_Details(op_pubHelpDetailsTask,
						params[0]);
				// 删除解析json多余的代码
				resultCode = resultCode.replace(
						"<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
				resultCode = resultCode.replace(
						"<string xmlns=\"http://tempuri.org/\">", "");
				resultCode = resultCode.replace("</string>", "");
				resultCode = resultCode.trim();
				System.out.println("Help_Details:" + resultCode);
				return resultCode;
			}
			
			@Override
			protected void onPostExecute(String result) {
				if ("[]".equals(result)) {
					Toast.makeText(context, "获取帮助详情失败", Toast.LENGTH_SHORT).show();
				} else {
					// Fills the list field before getData reads it.
					getPubHelpDetials(result);
					context.getData(list);
				}
				super.onPostExecute(result);
			}
			
			private List<NewsList> getPubHelpDetials(String jsonString){
				
				try {
					list  = new ArrayList<NewsList>();
					JSONArray jsonArray = new JSONArray(jsonString);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						NewsList nList = new NewsList();
						// Only the link is set on each NewsList; its name, id and image fields are
						// not filled here.
						nList.setUrl(jsonObject.getString("N_LINKURL"));
						list.add(nList);
						System.out.println("add nList:"+list.toString());
					
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return list;
			}
	}
}
