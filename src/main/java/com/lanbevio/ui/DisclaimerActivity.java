/*
 * Shows the disclaimer page in a WebView loaded from a fixed web address, with a back button that
 * closes the screen. The activity registers itself in ActivityUtil.activities on create and
 * removes itself on destroy.
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.lanbevio.R;
import com.lanbevio.common.ActivityUtil;

/**
 * 关于--》免责声明
 */
public class DisclaimerActivity extends Activity {
	private WebView web;
	private ImageButton ibBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, which the window requires for the no-title feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题（程序名字）
		setContentView(R.layout.activity_disclaimer);
		ActivityUtil.activities.add(this);
		initView();
		setListeners();
	}

	private void setListeners() {
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initView() {
		ibBack=(ImageButton) findViewById(R.id.discalimer_activity_back);
		web=(WebView) findViewById(R.id.mianze);
		web.loadUrl("http://www.trainer.example/Intro2.html");
	}
	
	@Override
	protected void onDestroy() {
		ActivityUtil.activities.remove(this);
		super.onDestroy();
	}
}
