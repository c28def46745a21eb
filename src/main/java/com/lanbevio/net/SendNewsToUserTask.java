/*
 * Posts four string parameters to a news-sending web service in the background and strips the XML
 * envelope from the reply to leave a bare status code, which is handled on the UI thread.
 */
package com.lanbevio.net;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

public class SendNewsToUserTask extends AsyncTask<String ,Integer,String>{
	private final String op_SendNewsToUser="http://service.example/ServiceAPI/HostTM.asmx/SendNewsToUser";
	private Context context;
	public SendNewsToUserTask(Context context) {
		this.context=context;
	}

	@Override
	protected String doInBackground(String... params) {
		String resultStr=HttpUtil.SendNewsToUser(op_SendNewsToUser,params[0],params[1],params[2],params[3]);
		String result=resultStr.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").replace("<int xmlns=\"http://tempuri.org/\">", "").replace("</int>", "").trim();
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// A "1" reply does nothing and only "0" shows a failure toast; any other text, such as an
		// empty reply, passes silently.
		if ("1".equals(result)) {
		} else if ("0".equals(result)) {
			Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
		}
				
	}
}
