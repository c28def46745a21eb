/*
 * Runs the first step of both signing up and resetting a password: it takes a phone number, asks
 * the server for a verification code, and then submits the code the user typed. The incoming
 * "state_code" extra picks the mode once in onCreate, and every later branch checks it again. In
 * register mode the request and check tasks share the registerInfo bundle, and in reset mode they
 * share forgetInfo. Only register mode starts the 60-second countdown on the get-code button.
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbevio.R;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.common.CommonUtil;
import com.lanbevio.common.Constants;
import com.lanbevio.net.LoginHttpTask;

public class RegisterAccountActivity extends Activity {

	private EditText edPhoneNumber;
	private EditText edCode;
	private Button btNext;
	/**
	 * Read once from the intent, defaulting to REGISTER; if it holds any other value, no branch in
	 * the click handlers runs.
	 */
	private int state_code;
	private ImageButton ibBack;
	private Button btGetCode;
	private String phoneNumber;
	private String code;
	/**
	 * Only allocated in register mode and only used in register branches; it is handed to both
	 * network tasks, so the same instance carries "mobile", "code" and any "codeID" between the
	 * two clicks.
	 */
	private Bundle registerInfo;
	/**
	 * The reset-mode counterpart of registerInfo, allocated only when state_code is
	 * FORGET_PASSWORD.
	 */
	private Bundle forgetInfo;
	private TimeCount time;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_account);
		// A 60000 ms countdown ticking every 1000 ms, so the get-code button stays locked for
		// about a minute after a request.
		time = new TimeCount(60000, 1000);
		// Registered in a shared activity list and removed again in onDestroy, so each instance
		// appears there only while it is alive.
		ActivityUtil.activities.add(this);
		Intent it = getIntent();
		state_code = it.getIntExtra("state_code", Constants.StateCode.REGISTER);
		if (state_code == Constants.StateCode.REGISTER) {
			registerInfo = new Bundle();
			it.putExtras(registerInfo);
		}
		if (state_code == Constants.StateCode.FORGET_PASSWORD) {
			forgetInfo = new Bundle();
			it.putExtras(forgetInfo);
		}
		initView();
		setListeners();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.register1_title);
		ibBack = (ImageButton) findViewById(R.id.register1_back);
		edPhoneNumber = (EditText) findViewById(R.id.register1_phone_number);
		edCode = (EditText) findViewById(R.id.register1_code);
		btNext = (Button) findViewById(R.id.register1_next);
		btGetCode = (Button) findViewById(R.id.register_getCode);
		if (state_code == Constants.StateCode.FORGET_PASSWORD) {
			tvTitle.setText(getResources().getString(R.string.activity_register_reset_passwrod_title));
		}
	}

	private void setListeners() {
		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegisterAccountActivity.this.finish();
			}
		});
		btGetCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneNumber = edPhoneNumber.getText().toString().trim();
				// Invalid numbers stop here, so no bundle is written and no request is sent.
				if (!CommonUtil.validateMobile(phoneNumber)) {
					Toast.makeText(RegisterAccountActivity.this, "手机号无效", 1000).show();
				} else {
					if (state_code == Constants.StateCode.REGISTER) {
						registerInfo.putString("mobile", phoneNumber);
						LoginHttpTask.ReUserMobileCodeTask reTask = new LoginHttpTask.ReUserMobileCodeTask(
								RegisterAccountActivity.this, registerInfo);
						reTask.execute(phoneNumber);
						// The countdown starts in register mode only; in reset mode the button
						// stays clickable while the request is in flight.
						time.start();
					}
					if (state_code == Constants.StateCode.FORGET_PASSWORD) {
						forgetInfo.putString("mobile", phoneNumber);
						LoginHttpTask.UserMobileCodeTask task = new LoginHttpTask.UserMobileCodeTask(
								RegisterAccountActivity.this, forgetInfo);
						task.execute(phoneNumber);
					}
				}
			}
		});
		btNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (state_code == Constants.StateCode.REGISTER) {
					code = edCode.getText().toString().trim();
					// This class never writes "codeID" itself; Next only goes on if the bundle it
					// shared with the request task now holds a non-empty value.
					String codeID = registerInfo.getString("codeID");
					if (CommonUtil.isNotEmpty(codeID)) {
						registerInfo.putString("code", code);
						LoginHttpTask.ReCheckMobileCodeTask task = new LoginHttpTask.ReCheckMobileCodeTask(
								RegisterAccountActivity.this, registerInfo);
						// The typed code is sent even if it is empty; only the codeID is checked
						// first.
						task.execute(code, codeID);
					} else {
						Toast.makeText(RegisterAccountActivity.this, "请先获取验证码", 1000).show();
					}
				}
				if (state_code == Constants.StateCode.FORGET_PASSWORD) {
					code = edCode.getText().toString().trim();
					String codeID = forgetInfo.getString("codeID");
					if (CommonUtil.isNotEmpty(codeID)) {
						Log.e("codeID", codeID);
						forgetInfo.putString("code", code);
						LoginHttpTask.CheckMobileCodeTask task = new LoginHttpTask.CheckMobileCodeTask(
								RegisterAccountActivity.this, forgetInfo);
						task.execute(code, codeID);
					} else {
						Toast.makeText(RegisterAccountActivity.this, "请先获取验证码", 1000).show();
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks from touching btGetCode after the activity is gone.
		time.cancel();
		ActivityUtil.activities.remove(this);
	}

	/**
	 * Locks the get-code button while it counts down and unlocks it with retry text when time runs
	 * out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btGetCode.setText("重新验证");
			btGetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btGetCode.setClickable(false);
			// Integer division drops the milliseconds, so 45300 ms left shows "45秒".
			btGetCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
