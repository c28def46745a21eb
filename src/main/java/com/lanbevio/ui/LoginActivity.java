/*
 * Handles sign-in. On create it finishes every activity tracked by ActivityUtil, registers itself,
 * and signs in automatically when the "userInfo" preferences hold both a saved mobile number and a
 * password. The login button checks the typed mobile number and password with CommonUtil before
 * running a LoginHttpTask with them and the saved Cid. The other links open registration, password
 * recovery or the disclaimer, and onDestroy removes this activity from the tracked list.
 */
package com.lanbevio.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbevio.R;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.common.CommonUtil;
import com.lanbevio.common.Constants;
import com.lanbevio.net.LoginHttpTask;

/**
 * 本类是登录的界面
 **/
public class LoginActivity extends Activity {
	private EditText etPhoneNumber;
	private EditText etPassword;
	public static String Cid;
	private Button btLogin;
	private TextView tvRegister;
	private TextView tvForgetPassword;
	private TextView login_statement;
	private CheckBox login_box;

	@Override
	@SuppressLint("WorldWriteableFiles")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Order matters: all tracked activities are finished before this one is added, so this
		// activity is not finished by its own call.
		ActivityUtil.finishAllActivity();
		ActivityUtil.activities.add(this);

		SharedPreferences sp = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String accountAndNumber = sp.getString("mobile", "");
		String password = sp.getString("password", "");
		// This local Cid, empty when none is saved, shadows the static field and is passed to the
		// task.
		String Cid = sp.getString("Cid", "");
		// Auto-login needs both values non-empty. The views are still set up afterwards, so the
		// form stays usable while the task runs.
		if (CommonUtil.isNotEmpty(accountAndNumber)
				&& CommonUtil.isNotEmpty(password)) {
			LoginHttpTask.UserLoginTask task = new LoginHttpTask.UserLoginTask(this);
			task.execute(accountAndNumber, password, Cid);
		}
		// 初始化控件
		initView();
		// 对不同控件进行设置监听
		setListeners();

		// 取应用的内存分给量
		int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// maxMemory is in bytes, so dividing by 1024 gives KB. For example, 268435456 bytes logs
		// 262144KB.
		Log.d("TAG", "Max memory is " + memClass + "KB");

	}

	private void initView() {
		etPhoneNumber = (EditText) findViewById(R.id.login_et_username);
		etPassword = (EditText) findViewById(R.id.login_et_password);
		btLogin = (Button) findViewById(R.id.login_bt_login);
		tvRegister = (TextView) findViewById(R.id.login_tv_register);
		tvForgetPassword = (TextView) findViewById(R.id.login_tv_forget_password);
		login_statement = (TextView) findViewById(R.id.login_statement);
		login_box = (CheckBox)findViewById(R.id.login_box);
		
	}

	private void setListeners() {
		btLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The mobile number is checked here and again below. Either failure shows the same
				// toast, and nothing is sent.
				if (!CommonUtil.validateMobile(etPhoneNumber.getText()
						.toString())) {
					Toast.makeText(LoginActivity.this,
							"账号输入有误",
							1000).show();
				} else {
					String mobile = etPhoneNumber.getText().toString();
					String password = etPassword.getText().toString();
					SharedPreferences sp = getSharedPreferences("userInfo",
							Context.MODE_PRIVATE);
					// Cid is re-read from preferences on each click, so a value saved after
					// onCreate is still used.
					String Cid = sp.getString("Cid", "");
					Log.e("Cid", "==========" + Cid);
					if (!CommonUtil.validateMobile(mobile)) {
						Toast.makeText(LoginActivity.this,
								"账号输入有误",
								1000).show();
					} else if (!CommonUtil.validatePassword(password)) {
						Toast.makeText(LoginActivity.this,
								"密码输入有误",
								1000).show();
					} else {
						LoginHttpTask.UserLoginTask task = new LoginHttpTask.UserLoginTask(
								LoginActivity.this);
						task.execute(mobile, password, Cid);
					}
				}
			}
		});
		tvRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						RegisterAccountActivity.class);
				// Register and forgot-password both open RegisterAccountActivity, and only the
				// state_code extra tells it which flow to run.
				intent.putExtra("state_code", Constants.StateCode.REGISTER);
				startActivity(intent);
			}
		});
		tvForgetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						RegisterAccountActivity.class);
				intent.putExtra("state_code", Constants.StateCode.FORGET_PASSWORD);
				startActivity(intent);
			}
		});
		login_statement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						DisclaimerActivity.class);
				startActivity(intent);
			}
		});
		
		// The box starts checked each time the screen is built.
		login_box.setChecked(true);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps ActivityUtil's list from holding a destroyed activity.
		ActivityUtil.activities.remove(this);
	}

}
