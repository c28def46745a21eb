/*
 * Lists appraisals for the account from the intent. onCreate reads the uid, wires the back button
 * and starts JLUser_CommentTask with the uid and the fixed arguments "0" and "". getList puts a
 * list of AppraiseBean into the ListView.
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lanbevio.R;
import com.lanbevio.adapter.AppraiseAdapter;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.AppraiseBean;
import com.lanbevio.net.AccumulativeTask;

import java.util.List;

/**
 * 展示评价内容的界面
 * @functions 评价展示信息的获取
 *
 */
public class AppraiseActivity extends Activity{
	private ListView listView_appraise;
	private AccountBean account;
	private AppraiseAdapter adapter;
	
	private ImageButton imgBtn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraise);
		account=getIntent().getParcelableExtra("account");
		String U_ID=account.getUid();
		initView();
		
		AccumulativeTask.JLUser_CommentTask task=new AccumulativeTask.JLUser_CommentTask(this);
		task.execute(new String[]{U_ID,"0",""});//触发访问网络并自动回调函数
	}
	private void initView(){
		listView_appraise=(ListView) findViewById(R.id.listView_appraise);
		imgBtn_back=(ImageButton) findViewById(R.id.imgBtn_appraise_back);
		
		imgBtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Each call builds a new AppraiseAdapter over the given list and replaces any previous one.
	 */
	public void getList(List<AppraiseBean> appBeanList){
		adapter=new AppraiseAdapter(appBeanList, this);
		listView_appraise.setAdapter(adapter);
	}
}
