/*
 * Shows the full content of one help item. It reads the item id and the account passed in the
 * intent, starts a HelpListHttpTask detail lookup for that id, and getData loads the returned
 * item's URL into a WebView. The back button just finishes the activity.
 */
package com.lanbevio.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.NewsList;
import com.lanbevio.net.HelpListHttpTask;

import java.util.List;

/*
 * 辅助类=====HelpNewsDetialsActivity
 *显示帮助新闻详细信息
 *
 * */
@SuppressLint("HandlerLeak")
public class HelpNewsDetialsActivity extends Activity {
	private ImageButton imgbtn_back;
	private WebView tv_content;
	private AccountBean account;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help_news_detials);
		// getExtras must be non-null. That holds when HelpFragment starts this activity, since
		// both of its click paths put n_id.
		String n_id = this.getIntent().getExtras().getString("n_id");
		account = this.getIntent().getParcelableExtra("account");

		HelpListHttpTask.PubHelpDetailsTask task = new HelpListHttpTask.PubHelpDetailsTask(this);
		task.execute(n_id);
		initView();
		imgbtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	private void initView() {
		tv_content = (WebView) findViewById(R.id.tv_help_content);
		imgbtn_back = (ImageButton)findViewById(R.id.imgbtn_help_news_back);
		
	}
	// 在WebView中加载新闻详情页面
	public void getData(List<NewsList> list) {
		for (int i = 0; i < list.size(); i++) {
			NewsList nList = list.get(i);
			// Each entry's URL is loaded into the same WebView in turn, so with several entries
			// the page left showing is the last one's.
			tv_content.loadUrl(nList.getUrl());
		}

	}

}
