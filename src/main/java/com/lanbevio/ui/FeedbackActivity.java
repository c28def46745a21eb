/*
 * Collects feedback text and sends it, with the account's uid and mobile number, through
 * SetHttpTask.IdeaFeedBack. The screen closes as soon as the task is started. The activity is
 * tracked in ActivityUtil.activities between create and destroy.
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.common.CommonUtil;
import com.lanbevio.net.SetHttpTask;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends Activity {
	private ImageButton ibBack;
	private Button bCommit;
	private EditText et_opinion;
	private AccountBean account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		ActivityUtil.activities.add(this);
		initView();
		setListeners();
	}

	private void setListeners() {
		bCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is read from the intent on each submit, not in onCreate.
				account = getIntent().getExtras().getParcelable("account");
				String tit = account.getMobile();
				String uid = account.getUid();
				String content = et_opinion.getText().toString();

				// Content that CommonUtil.isNotEmpty rejects only shows a toast and keeps the
				// screen open for editing.
				if (!CommonUtil.isNotEmpty(content)) {
					Toast.makeText(FeedbackActivity.this, "内容不能为空！", 1000)
							.show();
				} else {
					// 提交代码
					SetHttpTask.IdeaFeedBack task = new SetHttpTask.IdeaFeedBack(FeedbackActivity.this);
					// Argument order is uid, content, mobile; finish follows at once without
					// waiting for the task's result.
					task.execute(new String[] { uid, content, tit });
					finish();
				}
			}
		});

		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		ibBack = (ImageButton) findViewById(R.id.feedback_activity_back);
		bCommit = (Button) findViewById(R.id.feedback_activity_submit);
		et_opinion = (EditText) findViewById(R.id.feedback_activity_opinion);
	}

	@Override
	protected void onDestroy() {
		ActivityUtil.activities.remove(this);
		super.onDestroy();
	}

}
