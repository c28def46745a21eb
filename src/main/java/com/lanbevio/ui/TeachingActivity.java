/*
 * Lists the courses of the account passed in the Intent. onCreate starts a course task with the
 * account's uid and this activity, and getList turns a list of LessonsBean into rows for a
 * SimpleAdapter, mapping four keys to four text views of the item layout. A back button finishes
 * the activity.
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.LessonsBean;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.net.AccumulativeTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeachingActivity extends Activity {

	private ImageButton imgBtn_back;
	private ListView listView_teach;
	/**
	 * 账户信息bean
	 */
	private AccountBean account;
	private LessonsBean lessBean;
	private Map<String, Object> map;
	private List<Map<String, Object>> list;
	/**
	 * Keys pair with viewIds by index: tv1 goes to the nickname view, tv2 to purpose, tv3 to price
	 * and tv4 to pay time.
	 */
	private String[] keys = new String[] { "tv1", "tv2", "tv3", "tv4" };
	private int[] viewIds = new int[] { R.id.tv_teach_nickname, R.id.tv_teach_purpose, R.id.tv_teach_price,
			R.id.tv_teach_paytime, };

	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching);
		ActivityUtil.activities.add(this);
		account = getIntent().getParcelableExtra("account");
		// The Intent must carry an account, since its uid is read here.
		String JL_UID = account.getUid();
		initView();

		AccumulativeTask.ScanMyCourseTask task = new AccumulativeTask.ScanMyCourseTask(this);
		task.execute(JL_UID);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_teach_back);
		listView_teach = (ListView) findViewById(R.id.listView_activity_teach);
		imgBtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TeachingActivity.this.finish();
			}
		});
	}

	/**
	 * Rebuilds the row list from scratch on each call and sets a new adapter, so an empty
	 * lessonList gives an empty list view. map and lessBean are reused field slots, but each row
	 * gets its own HashMap, so rows do not share data.
	 */
	public void getList(List<LessonsBean> lessonList) {
		list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < lessonList.size(); i++) {
			lessBean = lessonList.get(i);
			map = new HashMap<String, Object>();
			map.put("tv1", lessBean.getU_NICKNAME());
			map.put("tv2", lessBean.getO_HOPE());
			map.put("tv3", lessBean.getO_PERIODPAY());
			map.put("tv4", lessBean.getO_TIME());
			list.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.activity_teaching_item, keys, viewIds);
		listView_teach.setAdapter(adapter);
	}
	@Override
	protected void onDestroy() {
		ActivityUtil.activities.remove(this);
		super.onDestroy();
	}
}
