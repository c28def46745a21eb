/*
 * About screen without a title bar: it joins the shared ActivityUtil.activities list when created,
 * leaves it when destroyed, and the back button simply finishes it.
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;

import com.lanbevio.R;
import com.lanbevio.common.ActivityUtil;

/**
 * 关于页
 * 
 */
public class AboutLanbevioActivity extends Activity{

	private ImageButton ibBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_lanbevio);
		ActivityUtil.activities.add(this);
		
		initView();
		
		setListeners();
	}
	
	private void setListeners() {
		ibBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutLanbevioActivity.this.finish();
			}
		});
	}

	private void initView() {
		ibBack = (ImageButton) findViewById(R.id.about_back);
	}

	@Override
	protected void onDestroy() {
		ActivityUtil.activities.remove(this);
		super.onDestroy();
	}

}
