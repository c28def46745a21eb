/*
 * Runs the settings screen, where each row opens a detail screen or starts an action. onCreate
 * builds the cache manager before initView, because initView reads the manager's size to show the
 * cache label. Logout and cache clearing each ask for confirmation first. Clearing wipes local
 * caches, SD folder data and databases, recreates an empty database file, and relaunches the app's
 * entry activity.
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.common.DataCleanManager;
import com.lanbevio.common.UpdateManager;
import com.lanbevio.net.LoginHttpTask;
import com.lanbevio.net.SetHttpTask;

import java.io.File;
import java.math.BigDecimal;

public class SetActivity extends Activity {

	private FrameLayout flAboutLanbevio;
	private FrameLayout flDisclaimer;
	private FrameLayout flFeedback;
	private FrameLayout flVersionsUpdate;
	private FrameLayout flClearBuffer;
	private FrameLayout flSetInfo;
	private ImageButton ibBack;
	private TextView tvExit;
	/**
	 * Created in onCreate before initView; initView reads its fileSize, and the clear-cache dialog
	 * calls its clean methods.
	 */
	private DataCleanManager cleanManager;
	/**
	 * Used for the logout tasks, which call getUid() on it; the screens opened from this one read
	 * the same extra again straight from the intent.
	 */
	private AccountBean account;
	private TextView tvBuffer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set);
		ActivityUtil.activities.add(this);
		cleanManager = new DataCleanManager(this);
		account = getIntent().getParcelableExtra("account");
		initView();
		setListeners();
	
	}

	private void setListeners() {
		flAboutLanbevio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(SetActivity.this, AboutLanbevioActivity.class);
				startActivity(it);
			}
		});
		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetActivity.this.finish();
			}
		});
		flSetInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(SetActivity.this, SetInfoActivity.class);
				// Passes the account, photoNums and password extras through unchanged from this
				// activity's own intent.
				it.putExtra("account", (Parcelable) getIntent().getParcelableExtra("account"));
				it.putExtra("photoNums", getIntent().getStringExtra("photoNums"));
				it.putExtra("password", getIntent().getStringExtra("password"));
				startActivity(it);
			}
		});
		flDisclaimer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(SetActivity.this, DisclaimerActivity.class);
				startActivity(it);
			}
		});
		flFeedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(SetActivity.this, FeedbackActivity.class);
				it.putExtra("account", (Parcelable) getIntent().getParcelableExtra("account"));
				startActivity(it);
			}
		});
		tvExit.setClickable(true);
		tvExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new android.app.AlertDialog.Builder(SetActivity.this)
				.setTitle("退出")
				.setMessage("确定退回到登陆页？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) {
				    	// Confirming sends two tasks with the user's uid, an online-status change
				    	// with "0" and a logout with "2". This handler does not close or navigate
				    	// away from this screen.
				    	LoginHttpTask.UserEditOnlineStatusTask statusTask = new LoginHttpTask.UserEditOnlineStatusTask(SetActivity.this);
						statusTask.execute(account.getUid(),"0");
						LoginHttpTask.UserLoginOutTask task = new LoginHttpTask.UserLoginOutTask();
						task.execute(account.getUid(),"2");
				    }
				})
				.setNegativeButton("取消",null)
				.show();		
			}
		});
		flVersionsUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The update manager is given to the version task along with this activity.
				new SetHttpTask.GetLatestVersionTask(SetActivity.this, new UpdateManager(SetActivity.this)).execute();
			}
		});
		flClearBuffer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new android.app.AlertDialog.Builder(SetActivity.this)
				.setTitle("清除缓存")
				.setMessage("清除缓存将删除所有保存在本地的该应用的数据及图片，并重新启动应用，确定清除？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) {
				    	// Internal cache, SD folder and databases are cleared in that order,
				    	// before the database file is recreated.
				    	cleanManager.cleanInternalCache();
						cleanManager.cleanSdFolder();
						cleanManager.cleanDatabases();
						Toast.makeText(SetActivity.this, "清除缓存！", Toast.LENGTH_LONG).show();
						
						// Recreate the empty database file
						SQLiteDatabase.openOrCreateDatabase(
								getDatabasePath("lanbevio.db"), null).close();
				    	
						Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
						// CLEAR_TOP launches the app's entry activity again, clearing anything
						// above it that is already in the task.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						SetActivity.this.startActivity(i);
				    }
				})
				.setNegativeButton("取消",null)
				.show();
			}
		});
	}

	private void initView() {
		flSetInfo = (FrameLayout) findViewById(R.id.set_activiy_set_info);
		flClearBuffer = (FrameLayout) findViewById(R.id.set_activity_clear_buffer);
		flVersionsUpdate = (FrameLayout) findViewById(R.id.set_activity_versions_update);
		flAboutLanbevio = (FrameLayout) findViewById(R.id.set_activity_about_lanbevio);
		flDisclaimer = (FrameLayout) findViewById(R.id.set_activity_disclaimer);
		flFeedback = (FrameLayout) findViewById(R.id.set_activity_feedback);
		tvExit = (TextView) findViewById(R.id.set_activity_exit);
		ibBack = (ImageButton) findViewById(R.id.set_activity_back);
		tvBuffer = (TextView) findViewById(R.id.set_activity_buffer);
		// fileSize is treated as bytes and turned into megabytes rounded half-up to two places;
		// for example, 1234567 bytes gives 1.17737 MB, which is shown as "1.18M".
		double size = cleanManager.fileSize;
		size = size / (1024.0 * 1024.0);
		BigDecimal bd = new BigDecimal(size);
		bd = bd.setScale(2,BigDecimal.ROUND_HALF_UP);
		// Going back to double drops trailing zeros, so 1.50 is shown as "1.5M".
		size = bd.doubleValue();
		System.out.println(size);
		tvBuffer.setText(size+"M");
	}
	
	@Override
	protected void onDestroy() {
		ActivityUtil.activities.remove(this);
		super.onDestroy();
	}
}
