/*
 * Two AsyncTasks that each call one web-service method through HttpUtil on a worker thread. Each
 * strips the XML wrapper that the service puts around its JSON text and hands parsed beans to the
 * screen that started it. JLUser_CommentTask turns the reply into AppraiseBean rows for
 * AppraiseActivity.getList, and ScanMyCourseTask turns it into LessonsBean rows for
 * TeachingActivity.getList. In both, onPostExecute runs on the UI thread and shows a toast for an
 * empty array instead of calling back. Otherwise it parses into a field that the callback then
 * reads.
 */
package com.lanbevio.net;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lanbevio.bean.AppraiseBean;
import com.lanbevio.bean.LessonsBean;
import com.lanbevio.ui.AppraiseActivity;
import com.lanbevio.ui.TeachingActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccumulativeTask {
	/**
	 * AppraiseActivity学生评论
	 * 
	 */
	
	public static class JLUser_CommentTask extends AsyncTask<String, Integer, String> {
			/**
			 * Static, so every instance of the task shares it; it is passed to HttpUtil as the
			 * address of the request.
			 */
			private static String op_JLUser_Comment = "http://api.coach-service.example/ServiceAPI/HostServiceT.asmx/JLUser_Comment";
			private AppraiseActivity context;
			private List<AppraiseBean> appBeanList;

			/**
			 * The activity is held for the task's lifetime and serves both as the toast context
			 * and as the receiver of the parsed list.
			 */
			public JLUser_CommentTask(AppraiseActivity context) {
				this.context = context;
			}

			@Override
			protected String doInBackground(String... params) {
				String resultCode = "";
				// Needs at least three params, forwarded in order to HttpUtil.JLUser_Comment;
				// fewer throws ArrayIndexOutOfBoundsException on the worker thread.
				resultCode = HttpUtil.JLUser_Comment(op_JLUser_Comment, params[0],
						params[1], params[2]);
				// The service wraps its JSON in an XML string element, so removing the declaration
				// and the opening and closing tags, then trimming, leaves only the JSON: <?xml
				// ...?><string ...>[{...}]</string> becomes [{...}].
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
				// An empty array means no records: only a toast is shown and getList is not
				// called.
				if ("[]".equals(result)) {
					Toast.makeText(context, "没有获取到评价记录！", Toast.LENGTH_SHORT).show();
				} else {
					// Must run before getList, because it fills appBeanList, the field the
					// callback reads; the return value is not used.
					getAppraiseList(result);
					context.getList(appBeanList);
				}
			}

			/**
			 * 接收返回的json对象，并解析存入List集合
			 * 
			 * @param jsonString
			 * @return
			 */
			private List<AppraiseBean> getAppraiseList(String jsonString) {
				// The list is created before parsing, so a reply that is not a JSON array yields
				// an empty list rather than null. An element missing any key throws, which stops
				// the loop and keeps only the rows parsed before it.
				appBeanList = new ArrayList<AppraiseBean>();
				JSONArray jsonArray = null;
				try {
					jsonArray = new JSONArray(jsonString);

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						AppraiseBean appBean = new AppraiseBean();
						appBean.setCM_ID(jsonObject.getString("CM_ID"));
						appBean.setCM_INFO(jsonObject.getString("CM_INFO"));
						appBean.setCM_INFOLAST(jsonObject
								.getString("CM_INFOLAST"));
						appBean.setCM_STAR(jsonObject.getString("CM_STAR"));
						appBean.setCM_TIME(jsonObject.getString("CM_TIME"));
						appBean.setCM_TIMELAST(jsonObject
								.getString("CM_TIMELAST"));
						appBean.setU_ICON(jsonObject.getString("U_ICON"));
						appBean.setU_ID(jsonObject.getString("U_ID"));
						appBean.setU_NICKNAME(jsonObject.getString("U_NICKNAME"));
						appBean.setU_USERNAME(jsonObject.getString("U_USERNAME"));
						appBeanList.add(appBean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return appBeanList;
			}
		}
	
				/**
				 * TeachingActivity异步任务
				 * 
				 */
				public static class ScanMyCourseTask extends
						AsyncTask<String, Integer, String> {
					/**
					 * Static endpoint shared by every instance of this task.
					 */
					private static String op_ScanMyCourse = "http://api.coach-service.example/ServiceAPI/HostTM.asmx/ScanMyCourse";
					private TeachingActivity activity;
					private List<LessonsBean> lessonList;

					public ScanMyCourseTask(TeachingActivity activity) {
						this.activity = activity;
					}

					@Override
					protected String doInBackground(String... params) {
						String resultCode = "";
						// Needs one param, the value sent to HttpUtil.ScanMyCourse.
						resultCode = HttpUtil.ScanMyCourse(op_ScanMyCourse, params[0]);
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
							Toast.makeText(activity, "没有获取到授课记录！", Toast.LENGTH_LONG).show();
						} else {
							// Fills lessonList, the field getList then receives.
							getLessonList(result);
							activity.getList(lessonList);
						}
					}

					/**
					 * 接收返回json串并进行解析存放到lessons对象中
					 * 
					 * @param jsonString
					 * @return
					 */
					private List<LessonsBean> getLessonList(String jsonString) {
						// Same empty-list rule as getAppraiseList, but the catch takes any
						// Exception, so a non-object element or a missing key both end the loop
						// with the earlier rows kept.
						lessonList = new ArrayList<LessonsBean>();
						JSONArray jsonArray = null;
						try {
							jsonArray = new JSONArray(jsonString);
							for (int i = 0; i < jsonArray.length(); i++) {
								LessonsBean lessonBean = new LessonsBean();
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								lessonBean.setU_ID(jsonObject.getString("U_ID"));
								lessonBean.setO_HOPE(jsonObject.getString("O_HOPE"));
								lessonBean.setO_MONTH(jsonObject.getString("O_MONTH"));
								lessonBean.setO_PERIODPAY(jsonObject
										.getString("O_PERIODPAY"));
								lessonBean.setO_PRICE(jsonObject.getString("O_PRICE"));
								lessonBean.setO_STATUSID(jsonObject
										.getString("O_STATUSID"));
								lessonBean.setO_TIME(jsonObject.getString("O_TIME"));
								lessonBean.setU_ICON(jsonObject.getString("U_ICON"));
								lessonBean.setU_NICKNAME(jsonObject
										.getString("U_NICKNAME"));
								lessonList.add(lessonBean);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						return lessonList;
					}
				}

		}
