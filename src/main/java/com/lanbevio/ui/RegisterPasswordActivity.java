/*
 * Runs the second step of signing up or resetting a password: it checks the new password and hands
 * it to a server task. It reads the mode from the "state_code" extra, and it reads the phone
 * number and code from its own intent's extras. The mobile number is checked again here before
 * anything is sent. A separate helper can create a chat-server account on a background thread and
 * report errors on the UI thread.
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.lanbevio.R;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.common.CommonUtil;
import com.lanbevio.common.Constants;
import com.lanbevio.net.LoginHttpTask;

/**
 * 设置密码界面
 */
public class RegisterPasswordActivity extends Activity {

	private Button btDone;
	private ImageButton ibBack;
	private EditText etPassword;
	private String password;
	/**
	 * Set only when Done is tapped, from getIntent().getExtras(); the password and derived fields
	 * are written into that same bundle.
	 */
	private Bundle registerInfo;
	private Bundle forgetInfo;
	/**
	 * Defaults to REGISTER when the intent carries no "state_code".
	 */
	private int state_code;
	private String phoneNumber;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_password);
		ActivityUtil.activities.add(this);
		Intent it = getIntent();
		state_code = it.getIntExtra("state_code", Constants.StateCode.REGISTER);
		initView();
		setListeners();
	}

	private void setListeners() {
		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegisterPasswordActivity.this.finish();
			}
		});
		btDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is not trimmed, so leading or trailing spaces count as part of the
				// password passed to validatePassword.
				password = etPassword.getText().toString();

				if (!CommonUtil.validatePassword(password)) {
					Toast.makeText(RegisterPasswordActivity.this, "密码无效", 1000).show();
				} else {
					if (state_code == Constants.StateCode.REGISTER) {
						registerInfo = getIntent().getExtras();
						registerInfo.putString("password", password);
						phoneNumber = registerInfo.getString("mobile");
						if (!CommonUtil.validateMobile(phoneNumber)) {
							Toast.makeText(RegisterPasswordActivity.this, "手机号码无效", 1000).show();
						} else {
							// The username is the mobile number itself, and gender is always sent
							// as "0".
							registerInfo.putString("username", registerInfo.getString("mobile"));
							registerInfo.putString("gender", "0");
							LoginHttpTask.UserRegesterTask task = new LoginHttpTask.UserRegesterTask(
									RegisterPasswordActivity.this, registerInfo);
							// The task gets four positional arguments in the order mobile,
							// password, username, gender.
							task.execute(registerInfo.getString("mobile"), registerInfo.getString("password"),
									registerInfo.getString("username"), registerInfo.getString("gender"));
							// The activity closes as soon as the registration task starts, without
							// waiting for its result.
							finish();
						}
					}
					if (state_code == Constants.StateCode.FORGET_PASSWORD) {
						forgetInfo = getIntent().getExtras();
						forgetInfo.putString("password", password);
						phoneNumber = forgetInfo.getString("mobile");
						if (!CommonUtil.validateMobile(phoneNumber)) {
							Toast.makeText(RegisterPasswordActivity.this, "手机号码无效", 1000).show();
						} else {
							LoginHttpTask.FindPassWordTask task = new LoginHttpTask.FindPassWordTask(
									RegisterPasswordActivity.this);
							// Reset mode sends the mobile, the code saved from step one, and the
							// new password, and leaves the activity open.
							task.execute(forgetInfo.getString("mobile"), forgetInfo.getString("code"),
									forgetInfo.getString("password"));
						}
					}
				}
			}
		});
	}

	/**
	 * The account call blocks, so it runs on a new thread; only failures are reported.
	 */
	public void register(final String mobile, final String psw) {
		new Thread(new Runnable() {
			public void run() {
				try {
					EMChatManager.getInstance().createAccountOnServer(mobile, psw);
					System.out.println("================");
				} catch (final EaseMobException e) {
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						public void run() {
							// A few specific error codes get their own message; any other code
							// falls back to the exception's message.
							int errorCode = e.getErrorCode();
							if (errorCode == -1001) {
								Toast.makeText(getApplicationContext(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
							} else if (errorCode == -1015) {
								Toast.makeText(getApplicationContext(), "用户已存在！", Toast.LENGTH_SHORT).show();
							} else if (errorCode == -1021) {
								Toast.makeText(getApplicationContext(), "注册失败，无权限！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), "注册失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		}).start();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.register2_title);
		if (state_code == Constants.StateCode.FORGET_PASSWORD) {
			// Title text is replaced only in reset mode; register mode keeps the layout's title.
			tvTitle.setText("重设密码2/2");
		}
		ibBack = (ImageButton) findViewById(R.id.register2_back);
		etPassword = (EditText) findViewById(R.id.register2_password);
		btDone = (Button) findViewById(R.id.register_done);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityUtil.activities.remove(this);
	}

}
