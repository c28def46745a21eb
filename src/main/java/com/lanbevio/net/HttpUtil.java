/*
 * Wraps a server's form-post endpoints as static calls that each take the endpoint URL first and
 * put their arguments into a map under fixed parameter names. They hand that map to the private
 * httpPost, which URL-encodes the values, posts them, and returns the body of a 200 response or an
 * empty string on any other status or exception. Two helpers step outside that path: uploadFile
 * posts a raw file with Apache HttpClient and returns the reply or "0", and getImageFromNet
 * downloads a URL into a file and reports "1" or "0". No state is shared between calls, and each
 * call blocks until the server answers or a timeout fires.
 */
package com.lanbevio.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Has no fields and only static methods, so callers never create an instance. Each wrapper below
 * differs from its neighbours only in the path it is given and the keys it sends. It returns
 * whatever text the server sent and leaves parsing to the caller.
 */
public class HttpUtil {
	
	//修改登录密码
	public static String changePassword(String path,String mobile,String oldPassword,String newPassword) {
		// The reply text comes back unparsed, or as "" when httpPost failed, so callers must treat
		// an empty string as a failed request rather than as an answer.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("U_MOBILE", mobile);
		paramMap.put("OldPassWord", oldPassword);
		paramMap.put("NewPassWord", newPassword);
		result = httpPost(path, paramMap);
		return result;
	}
	//验证修改密码的验证码是否正确
	public static String checkMobileCode(String path,String signCode,String codeID) {
		// Sends the same two keys as reCheckMobileCode; the two differ only by the endpoint path
		// the caller supplies.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("signCode", signCode);
		paramMap.put("CodeID", codeID);
		result = httpPost(path, paramMap);
		return result;
	}
	
	//找回密码
	public static String findPassWord(String path,String mobile,String signCode,String password) {
		// Resets the password in one request, sending the mobile number, the code and the new
		// password together under U_MOBILE, signCode and Password.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("U_MOBILE", mobile);
		paramMap.put("signCode", signCode);
		paramMap.put("Password", password);
		result = httpPost(path, paramMap);
		return result;
	}
	
	// 查询服务器上最新软件版本
	public static String getLatestVersion(String path) {
		// The map stays empty, so httpPost skips its encoding loop and posts a zero-length body;
		// the request is told apart from others by the path alone.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		result = httpPost(path, paramMap);
		return result;
	}

	//意见反馈
	public static String ideaFeedBack(String path,String uid,String content,String tel) {
		// This overload takes four strings and the next one takes five, so Java picks between them
		// by argument count alone. Switching to the other overload changes every key sent, not
		// just one.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("U_ID", uid);
		paramMap.put("S_CONTENT",content);
		paramMap.put("U_TEL", tel);
		result = httpPost(path, paramMap);
		return result;
	}

	/**
	 * Shares its name with the feedback call above but sends JL_UID, MaxRowNums, DoType and AppKey
	 * instead of U_ID, S_CONTENT and U_TEL, so a call with five string arguments reaches a
	 * different set of server parameters.
	 */
	public static String ideaFeedBack(String path,String jl_uid,String maxRowNums,String doType,String appKey) {
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", jl_uid);
		paramMap.put("MaxRowNums",maxRowNums);
		paramMap.put("DoType", doType);
		paramMap.put("AppKey", appKey);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**
	 * Keys are sent exactly as written, because httpPost encodes only values. This call and
	 * jlOrder_UserOrder post the identical key set and differ only by path.
	 */
	public static String jlOrder_UserASK(String path,String jl_uid,String uid,String appKey) {
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", jl_uid);
		paramMap.put("U_ID", uid);
		paramMap.put("AppKey", appKey);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**
	 * Uses the all-capitals key MAXROWNUMS, where other list calls in this class spell it
	 * MaxRowNums. Since keys pass through unchanged, the server receives this exact casing.
	 */
	public static String jlOrder_UserInfo(String path,String jl_uid,String uid,String maxRowNums,String appKey) {
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", jl_uid);
		paramMap.put("U_ID", uid);
		paramMap.put("MAXROWNUMS", maxRowNums);
		paramMap.put("AppKey", appKey);
		result = httpPost(path, paramMap);
		return result;
	}
	
	public static String jlOrder_UserOrder(String path,String jl_uid,String uid,String appKey) {
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", jl_uid);
		paramMap.put("U_ID", uid);
		paramMap.put("AppKey", appKey);
		result = httpPost(path, paramMap);
		return result;
	}
	
	// 删除照片记录
	public static String jlPhoto_Del(String path,String uid,String imid,String appKey) {
		// The key here is spelled APPKey, as in msg_UpdateJLID, while most other calls send
		// AppKey. Keys are not encoded, so this string is posted byte for byte.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("U_ID", uid);
		paramMap.put("IM_ID", imid);
		paramMap.put("APPKey", appKey);
		result = httpPost(path, paramMap);
		return result;
	}
	
	//消息号码更新
	public static String msg_UpdateJLID(String path,String jlUid,String msgUid,String msgChannel,String msgDevice,String appKey) {
		// Null arguments are not skipped but sent as the text null, because httpPost passes each
		// value through String.valueOf. For example, a null msgDevice is posted as MsgDevice=null.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", jlUid);
		paramMap.put("MsgUID", msgUid);
		paramMap.put("MsgChannel", msgChannel);
		paramMap.put("MsgDevice", msgDevice);
		paramMap.put("APPKey", appKey);
		result = httpPost(path, paramMap);
		return result;
	}
	
	//查找教练相册列表
	public static String pub_JLPhoto_List(String path,String jl_uid,String maxRowNums,String appKey) {
		// MaxRowNums is sent as the caller's string, with no range or number check on this side.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", jl_uid);
		paramMap.put("MaxRowNums", maxRowNums);
		paramMap.put("AppKey", appKey);
		result = httpPost(path, paramMap);
		return result;
	}
	
	// 删除系统消息
	public static String pub_JS_MESSAGE_Delete(String path, String ms_id) {
		// Deletes by a single MS_ID; passing null sends MS_ID=null rather than leaving the key
		// out.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("MS_ID", ms_id);
		result = httpPost(path, paramMap);
		return result;
	}
	
	//查询系统消息
	public static String pub_JS_MESSAGE_List(String path,String uid,String maxRowNums,String sysType,String msgType,String appKey) {
		// Each of the five keys is always posted. An empty argument yields a key with nothing
		// after the equals sign, for example SysType= in the body.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("U_ID", uid);
		paramMap.put("MaxRowNums", maxRowNums);
		paramMap.put("SysType", sysType);
		paramMap.put("MsgType", msgType);
		paramMap.put("AppKey", appKey);
		result = httpPost(path, paramMap);
		return result;
	}
	//查询新闻详情
	public static String pub_JS_NEWS_Details(String path,String nid) {
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("N_ID", nid);
		result = httpPost(path, paramMap);
		return result;
	}
	
	//查询新闻列表
	public static String pub_JS_NEWS_List(String path,String maxRowNums,String n_TypeID,String n_IS_REC,String KeyWord) {
		// Every filter key is posted even when empty. KeyWord is URL-encoded as UTF-8 in httpPost,
		// so a keyword such as a b arrives as a+b, and non-ASCII text arrives as percent escapes.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("MaxRowNums", maxRowNums);
		paramMap.put("N_TypeID", n_TypeID);
		paramMap.put("N_IS_REC", n_IS_REC);
		paramMap.put("KeyWord", KeyWord);
		result = httpPost(path, paramMap);
		return result;
	}
	
	
	//再次校验验证码
	public static String reCheckMobileCode(String path,String signCode,String codeID) {
		// Identical request to checkMobileCode; only the endpoint path chosen by the caller tells
		// the server which check is meant.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("signCode", signCode);
		paramMap.put("CodeID", codeID);
		result = httpPost(path, paramMap);
		return result;
	}
	
	//手机号点击重发验证码
	public static String reUserMobileCode(String path,String mobile){
		// Same single Mobile key as userMobileCode; the two differ only in the path passed in.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("Mobile", mobile);
		result = httpPost(path, paramMap);
		return result;
	}
	
	// 查询教练信息
	public static String userInfo(String path,String uid) {
		// The uid argument is sent under JL_UID. AppKey is always posted as an empty string, which
		// httpPost writes as AppKey= with no value.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", uid);
		paramMap.put("AppKey", "");
		result = httpPost(path, paramMap);
		return result;
	}
	
	// 登录
	public static String userLogin(String path, String mobile, String password,String Cid) {
		// Besides the caller's values, strDeviceToken is fixed to an empty string and nDevice to
		// "0" on every login; Cid is sent as strClientID.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("U_MOBILE", mobile);
		paramMap.put("U_PASSWORD", password);
		paramMap.put("strClientID", Cid);
		paramMap.put("strDeviceToken", "");
		paramMap.put("nDevice", "0");
		result = httpPost(path, paramMap);
		return result;
	}
	
	// 获取手机验证码
	public static String userMobileCode(String path, String mobile) {
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("Mobile", mobile);
		result = httpPost(path, paramMap);
		return result;
	}
	
	// 注册
	public static String userRegester(String path, String mobile, String password,
			String userName, String gender) {
		// userName is posted under the key U_USERLNAME. Keys pass through httpPost unencoded and
		// unchanged, so this exact spelling is what the server receives.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("U_MOBILE", mobile);
		paramMap.put("U_PASSWORD", password);
		paramMap.put("U_USERLNAME", userName);
		paramMap.put("U_GENDER", gender);
		result = httpPost(path, paramMap);
		return result;
	}

	// 注册后完善资料
	public static String userEditInfo(String path, String mobile,String password, String nickName,
			String gender, String birthday, String email, String price) {
		// Resends mobile and password alongside the profile fields. Birthday, email and price are
		// passed as caller-formatted strings with no validation here.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("U_MOBILE", mobile);
		paramMap.put("U_PASSWORD", password);
		paramMap.put("U_NICKNAME", nickName);
		paramMap.put("U_GENDER", gender);			
		paramMap.put("U_BIRTHDAY", birthday);
		paramMap.put("U_EMAIL", email);
		paramMap.put("U_PRICE", price);		
		result = httpPost(path, paramMap);
		return result;
	}

	// 举报用户User_REPORT
	public static String userReport(String path, String uid, String to_uid,
			String reason, String content) {
		// Sends content under U_Content, and httpPost encodes the caller's text, so characters
		// such as & or = inside it cannot split into extra parameters.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("U_ID", uid);
		paramMap.put("TO_UID", to_uid);
		paramMap.put("Reason", reason);
		paramMap.put("U_Content", content);
		result = httpPost(path, paramMap);
		return result;
	}


	// 更新教练在线状态
	public static String userEditOnlineStatus(String path, String jlUid, String onLineType) {
		// onLineType is sent verbatim as OnlineType; its value is not checked before posting.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", jlUid);
		paramMap.put("OnlineType", onLineType);
		result = httpPost(path, paramMap);
		return result;
	}


	// 注册后填写认证资料
	public static String userCertificate( String path,String mobile, String password, String realName,
			String gender, String idNumber, String clubName,
			String clubCity, String clubTel, String aliPy) {
		// Nine form fields go out in one body. Because the map is a HashMap, their order in the
		// posted string does not follow the order of these put calls.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("U_MOBILE", mobile);
		paramMap.put("U_PASSWORD", password);
		paramMap.put("U_REALNAME", realName);
		paramMap.put("U_GENDER", gender);
		paramMap.put("U_IDNUMBER", idNumber);
		
		paramMap.put("U_CLUBNAME", clubName);
		paramMap.put("U_CLUBCITY", clubCity);
		paramMap.put("U_CLUBTEL", clubTel);
		paramMap.put("U_ALIPAY", aliPy);
		result = httpPost(path, paramMap);
		return result;
	}

	
	//保存自我简介
	public static String userEditSelfIntro(String path,String jluid,String uInfo,String appKey){
		// uInfo can be long free text. It is URL-encoded as UTF-8, so each non-ASCII character
		// becomes two to four percent escapes of three characters each in the body.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", jluid);
		paramMap.put("U_INFO", uInfo);
		paramMap.put("AppKey", appKey);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**
	 * Performs the blocking POST that every wrapper above relies on. The raw Map parameter accepts
	 * both Map<String, String> and Map<String, Object> callers. Any exception, such as a malformed
	 * URL, a refused connection or a timeout, is printed and turned into "", so callers cannot
	 * tell failure modes apart from each other or from a non-200 status.
	 */
	private static String httpPost(String path, Map paramMap) {
		URL url;
		try {
			url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);// 设置连接超时时间为10秒
			// Reading gets only 5 seconds, half the connect allowance. A response slower than that
			// throws, and the catch below turns it into "".
			conn.setReadTimeout(5000);
			// Must be set before getOutputStream is called; without it HttpURLConnection refuses
			// to hand out a stream for the request body.
			conn.setDoOutput(true);
			OutputStream outS = conn.getOutputStream();
			String paramString = "";
			// An empty map skips the loop and leaves paramString empty, so a POST with a
			// zero-length body is still sent, as getLatestVersion and Js_Step_List expect.
			if (!paramMap.isEmpty()) {
				Iterator iter = paramMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					// Only the value is URL-encoded; the key is appended as it is. Each pair ends
					// with &, so U_ID 7 and Reason "a b" build U_ID=7&Reason=a+b&, in HashMap
					// iteration order rather than insertion order.
					paramString += (entry.getKey() + "="
							+ URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")
							+ "&");
				}
				// Drops the single trailing &, so U_ID=7& becomes U_ID=7. The check always passes
				// once the loop has run over a non-empty map.
				if (paramString.length() > 0) {
					paramString = paramString.substring(0,
							paramString.length() - 1);
				}
			}
			// getBytes() uses the platform default charset. The encoded values are pure ASCII and
			// every key in this class is an ASCII literal, so the bytes match under any
			// ASCII-compatible default.
			outS.write(paramString.getBytes());
			outS.flush();
			outS.close();

			// getResponseCode waits for the status line. Any status but 200, including other 2xx
			// codes such as 201 or 204, yields "".
			int code = conn.getResponseCode();
			// Logs the status at error level under the tag httpPost-code for every request,
			// successful or not.
			Log.e("httpPost-code", code + "");
			if (code == 200) {
				InputStream ins = conn.getInputStream();
				// If reading the body throws, control jumps to the catch below and the caller gets
				// "", even though the status was 200.
				String temp = getStringFromInputStream(ins);
				ins.close();
				return temp;
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return "";
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Throws to its caller instead of catching, so httpPost's catch handles any read failure. It
	 * holds the whole body in memory before decoding, with no size limit.
	 */
	private static String getStringFromInputStream(InputStream inputStream)
			throws Exception {
		ByteArrayOutputStream outPutStream = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int count = 0;
		// read on a 1024-byte buffer returns either at least one byte or -1, so the > 0 test ends
		// the loop only at end of stream.
		while ((count = inputStream.read(buf)) > 0) {
			outPutStream.write(buf, 0, count);
		}
		// Decodes all bytes at once with the platform default charset. A multi-byte character
		// split across two 1 KB chunks is therefore still decoded whole.
		String responseString = new String(outPutStream.toByteArray());
		return responseString;
	}
	
	
	/**
	 * Sends the file's raw bytes as the whole request body with content type binary/octet-stream,
	 * not as a multipart form, so no file name or form field goes with them. It returns the
	 * server's reply text on status 200. It returns "0" on any other status, on an empty reply, or
	 * on ClientProtocolException or IOException. A new DefaultHttpClient is built for every call.
	 */
	public static String uploadFile(File file, String RequestURL) {  
		// Starts at "0" so that every path except a non-empty 200 reply returns the same failure
		// marker.
		String returnString = "0";
	    try {
	    	FileEntity entity=new FileEntity(file,"binary/octet-stream");
	        HttpPost httpPost = new HttpPost(RequestURL);  
	        httpPost.setEntity(entity);  
	        HttpResponse response = new DefaultHttpClient().execute(httpPost);  
	        if (response.getStatusLine().getStatusCode() == 200) {  
	        	returnString = EntityUtils.toString(response.getEntity());
	        	// An empty 200 body is mapped to "0" as well, so a caller cannot tell it apart
	        	// from a failed upload.
	        	if (returnString == null || returnString.length() == 0) {
	        		returnString = "0";  
	            }
	        }  
	    } catch (ClientProtocolException e) {  
	    	returnString = "0";  
	        e.printStackTrace();  
	    } catch (IOException e) {
	    	returnString = "0";  
	        e.printStackTrace();  
	    }  
	    return returnString;  
	}
	
	/**
	 * Downloads path with a GET and streams the body into f. It returns "1" only when the status
	 * was 200 and the copy finished; any other status prints the code and returns "0", and any
	 * exception returns "0". f is opened, and so created or truncated, only after a 200 status, so
	 * a failed request leaves an existing file alone. An exception during the copy can leave f
	 * partly written. The finally block disconnects in every case.
	 */
	public static String getImageFromNet(String path, File f){   
	    HttpURLConnection conn = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Same limits as httpPost: 10 seconds to connect and 5 seconds for reads.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(5 * 1000);
			conn.connect();		
			if (conn.getResponseCode() == 200) {
				InputStream in = conn.getInputStream();
				FileOutputStream fo = new FileOutputStream(f);
				byte[] buffer = new byte[1024];
				int length = -1;
				// Copies in 1 KB chunks until read returns -1. Unlike getStringFromInputStream,
				// nothing is held in memory, so large images do not grow the heap.
				while ((length = in.read(buffer)) != -1) {
					fo.write(buffer, 0, length);
				}
				fo.close();
				return "1";
			} else {
				// Any status but 200, such as 404, is printed to standard output and falls through
				// to the final return of "0".
				System.out.println("请求失败:" + conn.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		} finally {
			// conn is still null when the URL is malformed, when openConnection throws, or when
			// the URL is not http(s) and the cast fails. The null check keeps the finally block
			// from throwing in those cases.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return "0";
	}
	
	public static String PUB_JS_MESSAGE_ScanStatus(String path,String uid,String sysType){
		// Sends just U_ID and SysType, with no AppKey key; the reply text is returned as it is, or
		// "" on failure.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("U_ID", uid);
		paramMap.put("SysType", sysType);
		result = httpPost(path, paramMap);
		return result;
	}
	
	public static String JLPLAY_List(String path,String uid,String appKey) {
		// The uid argument is posted as JL_UID, not U_ID, alongside AppKey.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", uid);
		paramMap.put("AppKey", appKey);
		result = httpPost(path, paramMap);
		return result;
	}
	
	public static String JLPLAY_ADDEDIT(String path,String jlUid,String appKey,String jpId,
		String jpName,String jpDays,String JP_SortNum){
		// All six values are always posted, so an empty jpId is sent as JP_ID= rather than left
		// out of the body.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", jlUid);
		paramMap.put("AppKey", appKey);
		paramMap.put("JP_ID", jpId);
		paramMap.put("JP_Name", jpName);
		paramMap.put("JP_DAYS", jpDays);
		paramMap.put("JP_SortNum", JP_SortNum);
		result = httpPost(path, paramMap);
		return result;
	}

	/**删除我的训练计划**/
	public static String JLPLAY_DEL(String path,String jlUid,String appKey,String jpId){
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", jlUid);
		paramMap.put("AppKey", appKey);
		paramMap.put("JP_ID", jpId);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**查看某个计划中的某天计划安排**/
	public static String JS_JLPLAYDAY_DAYLIST(String path,String jpId,String appKey){
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JP_ID", jpId);
		paramMap.put("AppKey", appKey);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**查看系统步骤**/
	public static String Js_Step_List(String path){
		// Like getLatestVersion, this posts an empty body, so only the path picks the request.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**查看某天安排下的所有分组**/
	public static String JS_JLPLAYDAY_GetFamilyList(String path,String JPD_ID,String appKey){
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JPD_ID", JPD_ID);
		paramMap.put("AppKey", appKey);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**对某天安排下的分组进行操作（增加）**/
	public static String JLPLAYP_ADD(String path,String JL_UID,String AppKey,String JPD_ID,
			String S_ID,String JPP_INTRO,String SortNum){
		// SortNum is posted as the caller's string; no numeric check or conversion is done before
		// sending.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", JL_UID);
		paramMap.put("AppKey", AppKey);
		paramMap.put("JPD_ID", JPD_ID);
		paramMap.put("S_ID", S_ID);
		paramMap.put("JPP_INTRO", JPP_INTRO);
		paramMap.put("SortNum", SortNum);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**对分组内的具体内容的操作（添加/编辑）**/
	public static String JS_JLPLAYC_ADDEDIT(String path,String JL_UID,String AppKey,String JPP_ID,String JPC_ID,
			String S_ID,String JPC_SETPNUM,String JPC_SETPWEI,String JPC_SETPZU,String S_TYPE,
			String S_LEVEL){
		// All ten values go out in one body. JPC_ID is sent even when empty, and keys such as
		// JPC_SETPNUM are posted with exactly the spelling shown.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", JL_UID);
		paramMap.put("AppKey", AppKey);
		paramMap.put("JPP_ID", JPP_ID);
		paramMap.put("JPC_ID", JPC_ID);
		paramMap.put("S_ID", S_ID);
		paramMap.put("JPC_SETPNUM", JPC_SETPNUM);
		paramMap.put("JPC_SETPWEI", JPC_SETPWEI);
		paramMap.put("JPC_SETPZU", JPC_SETPZU);
		paramMap.put("S_TYPE", S_TYPE);
		paramMap.put("S_LEVEL", S_LEVEL);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**查看步骤下的子项**/
	public static String Js_Step_ScanChildList(String path,String S_ID,String AppKey){
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("S_ID", S_ID);
		paramMap.put("AppKey", AppKey);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**编辑某天安排(基本信息)**/
	public static String JS_JLPLAYDAY_EDIT(String path,String JPD_ID,String JPD_IsRest,String JPD_DAYMust,
			String JPD_SUGGEST,String appKey){
		// The three day fields are forwarded as strings exactly as given; their position in the
		// body follows HashMap order, not the order of the put calls.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JPD_ID", JPD_ID);
		paramMap.put("JPD_IsRest", JPD_IsRest);
		paramMap.put("JPD_DAYMust", JPD_DAYMust);
		paramMap.put("JPD_SUGGEST", JPD_SUGGEST);
		paramMap.put("AppKey", appKey);
		result = httpPost(path, paramMap);
		return result;
	}

	/**删除某天安排下的分组**/
	public static String JLPLAYP_DEL(String path,String JL_UID,String JPD_ID,String S_ID,String AppKey){
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", JL_UID);
		paramMap.put("JPD_ID", JPD_ID);
		paramMap.put("S_ID", S_ID);
		paramMap.put("AppKey", AppKey);
		result = httpPost(path, paramMap);
		return result;
	}

	/**对分组内的具体内容的操作（删除）**/
	public static String JS_JLPLAYC_DEL(String path,String JL_UID,String AppKey,String JPC_ID){
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", JL_UID);
		paramMap.put("AppKey", AppKey);
		paramMap.put("JPC_ID", JPC_ID);
		result = httpPost(path, paramMap);
		return result;
	}
	/**查看我的学生**/
	public static String ScanMyStudents(String path,String JL_UID,String AppKey){
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", JL_UID);
		paramMap.put("AppKey", AppKey);
		result = httpPost(path, paramMap);
		return result;
	}
	/**向选定的用户发送训练计划**/
	public static String SendPlanToUser(String path,String JL_UID,String U_ID,String JP_ID,String AppKey){
		// All four keys are required by nothing on this side; a null argument is posted as the
		// text null.
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JL_UID", JL_UID);
		paramMap.put("U_ID", U_ID);
		paramMap.put("JP_ID", JP_ID);
		paramMap.put("AppKey", AppKey);
		result = httpPost(path, paramMap);
		return result;
	}
	/**将某天安排复制到另一天**/
	public static String JL_PLAYDAYCopyAndPaste(String path,String Ori_JPD_ID,String Aim_JPD_ID,
			String AppKey){
		String result = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("Ori_JPD_ID", Ori_JPD_ID);
		paramMap.put("Aim_JPD_ID", Aim_JPD_ID);
		paramMap.put("AppKey", AppKey);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/***查看我的课表**/
	public static String ScanMyCourse(String path, String JL_UID){
		String result = "";
		// This and the following wrappers up to DragForSortPlan build Map<String, Object>.
		// httpPost takes a raw Map and formats each value with String.valueOf, so they behave the
		// same as the String-typed maps above.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("JL_UID", JL_UID);
		result = httpPost(path, paramMap);
		return result;
	}
	/***查看某个教练的评论**/
	public static String JLUser_Comment(String path,String JL_UID,String MaxRowNums,String AppKey){
		String result = "";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("JL_UID", JL_UID);
		paramMap.put("MaxRowNums", MaxRowNums);
		paramMap.put("AppKey", AppKey);
		result = httpPost(path, paramMap);
		return result;
	}
	/***向用户发送信息**/
	public static String SendNewsToUser(String path,String JL_UID,String U_ID,String Body,
			String AppKey){
		// Body carries free message text. httpPost encodes it as UTF-8, turning spaces into + and
		// & into %26, so the text cannot split into extra parameters.
		String result = "";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("JL_UID", JL_UID);
		paramMap.put("U_ID", U_ID);
		paramMap.put("Body", Body);
		paramMap.put("AppKey", AppKey);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/***根据手机号获取头像**/
	public static String GetIconViaPhoneNum(String path, String U_MOBILE, String type){
		String result = "";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// The lowercase key type is posted next to U_MOBILE exactly as written, since keys are not
		// encoded or normalised.
		paramMap.put("U_MOBILE", U_MOBILE);
		paramMap.put("type", type);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**系统消息详细**/
	public static String ScanMessageInfo(String path, String MS_ID, String MsgType){
		String result = "";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("MS_ID", MS_ID);
		paramMap.put("MsgType", MsgType);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**用户私信**/
	public static String ScanMessageInfo2(String path, String U_ID, String JL_UID){
		String result = "";
		// U_ID and JL_UID are the only keys; no AppKey is sent with this request.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("U_ID", U_ID);
		paramMap.put("JL_UID", JL_UID);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/***复制计划**/
	public static String ToCopyPlan(String path, String JP_ID, String JL_UID){
		String result = "";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("JP_ID", JP_ID);
		paramMap.put("JL_UID", JL_UID);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**按类型查看子项**/
	public static String ScanChildViaType(String path, String S_ID, String S_TYPE, String JL_UID, String JPD_ID){
		String result = "";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("S_ID", S_ID);
		paramMap.put("S_TYPE", S_TYPE);
		paramMap.put("JL_UID", JL_UID);
		paramMap.put("JPD_ID", JPD_ID);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**选用分组**/
	public static String ToPickUpChild(String path, String JL_UID, String JPP_ID, String S_ID, 
			String SortNum){
		String result = "";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("JL_UID", JL_UID);
		paramMap.put("JPP_ID", JPP_ID);
		paramMap.put("S_ID", S_ID);
		paramMap.put("SortNum", SortNum);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**确定完成某一天训练计划**/
	public static String ToConfirmComplete(String path, String JPD_ID, String JL_UID){
		String result = "";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("JPD_ID", JPD_ID);
		paramMap.put("JL_UID", JL_UID);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**拖动进行成员排序**/
	public static String DragForSortChildren(String path, String Ori_JPC_ID, String Aim_JPC_ID, 
			String S_Direct){
		String result = "";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// S_Direct is forwarded unchanged; this method does not interpret which way the item moves
		// or check the two ids.
		paramMap.put("Ori_JPC_ID", Ori_JPC_ID);
		paramMap.put("Aim_JPC_ID", Aim_JPC_ID);
		paramMap.put("S_Direct", S_Direct);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**清除一天的训练计划**/
	public static String ToWipeOneDay(String path, String JPD_ID, String JL_UID){
		String result = "";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("JPD_ID", JPD_ID);
		paramMap.put("JL_UID", JL_UID);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**计划拖动排序**/
	public static String DragForSortPlan(String path, String Ori_JP_ID, String Aim_JP_ID, 
			String S_Direct){
		String result = "";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("Ori_JP_ID", Ori_JP_ID);
		paramMap.put("Aim_JP_ID", Aim_JP_ID);
		paramMap.put("S_Direct", S_Direct);
		result = httpPost(path, paramMap);
		return result;
	}
	
	/**退出登录**/
	public static String UserLoginOut(String path, String U_ID, String type){
		String result = "";
		// Goes back to a Map<String, String>; U_ID and the lowercase key type are posted as given,
		// and "" is returned when the request fails.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("U_ID", U_ID);
		paramMap.put("type", type);
		result = httpPost(path, paramMap);
		return result;
	}
}
