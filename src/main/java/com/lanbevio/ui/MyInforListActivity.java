/*
 * Lists the user's messages. It reads the account from the extras and starts PubMessageListTask
 * for its uid; getListAdapter takes a list of MyInforBean, appends it to listItems and binds
 * MyInforAdapter. Tapping a row opens MyInforDetailActivity with flag "0" plus the row's msgType,
 * ms_ID and body. The activity joins ActivityUtil.activities until onDestroy, so MainActivity's
 * exit finishes it too.
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import com.lanbevio.R;
import com.lanbevio.adapter.MyInforAdapter;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.MyInforBean;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.net.MyInfoHttpTask;
import com.lanbevio.ui.view.ScrollListviewDelete;

import java.util.ArrayList;
import java.util.List;

public class MyInforListActivity extends Activity{
	private ImageButton btn_my_infor_back;
	private ScrollListviewDelete listView;
	private Button btn_my_infor_del;
	private List<MyInforBean> listItems = new ArrayList<MyInforBean>();
	private MyInforBean myInfor;
	private AccountBean account;
	private MyInforAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_infor);
		ActivityUtil.activities.add(this);
		btn_my_infor_back=(ImageButton) findViewById(R.id.btn_my_infor_back);
		listView=(ScrollListviewDelete)findViewById(R.id.my_infor_listView);
		btn_my_infor_del=(Button) findViewById(R.id.my_infor_item_del);

		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry a Parcelable "account" extra, since getUid is called on
		// it directly.
		account = bundle.getParcelable("account");
		String u_id = account.getUid();
		MyInfoHttpTask.PubMessageListTask task = new MyInfoHttpTask.PubMessageListTask(this);
		task.execute(u_id,"0","2","0","");
		//设置点击
		setClick();
	}
	//创建适配器
	public void getListAdapter(List<MyInforBean> list){
		myInfor = new MyInforBean();
		// Each bean from list is itself added to listItems; the setters write back the values it
		// already holds.
		for(int i=0;i<list.size();i++){
			myInfor = list.get(i);
			myInfor.setMs_id(myInfor.getMs_id());
			myInfor.setFromUName(myInfor.getFromUName());
			myInfor.setTime(myInfor.getTime());
			myInfor.setContent(myInfor.getContent());
			listItems.add(myInfor);
		}
		adapter = new MyInforAdapter(listItems,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			MyInforBean myInfor = new MyInforBean();
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes listItems, the same list the adapter was built from, so the
				// tapped row and the bean match.
				myInfor =  listItems.get(position);
				String msgType = myInfor.getMsgType();
				String ms_ID=myInfor.getMs_id();
				String body=myInfor.getBody();
				Intent intent = new Intent();
				intent.setClass(MyInforListActivity.this, MyInforDetailActivity.class);
				intent.putExtra("msgType", msgType);
				intent.putExtra("ms_ID", ms_ID);
				intent.putExtra("body", body);
				// Flag "0" makes the detail screen use these extras instead of fetching by user
				// id.
				intent.putExtra("flag", "0");
				startActivity(intent);
			}
		});
	}

	private void setClick() {
		// 处理返回事件
		btn_my_infor_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removed here so MainActivity's exit loop does not finish an activity that is already
		// gone.
		ActivityUtil.activities.remove(this);
	}

}
