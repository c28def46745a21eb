/*
 * Shows a list of students and, after the user confirms, forwards a chat message to the one they
 * picked. onCreate starts a scan task that fills the shared orderBeans list. Tapping an item opens
 * a confirm dialog for a result. A confirmed result opens ChatRecordActivity with the chosen
 * student and then closes this screen.
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lanbevio.R;
import com.lanbevio.adapter.SelectStudentAdapter;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.JLOrderBean;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.net.JL_PlanTask;

import java.util.ArrayList;
import java.util.List;

public class SelectStuActivity extends Activity{
	private AccountBean account;
	private ListView selStuList;
	/**
	 * Starts empty and is handed to the scan task; row positions index straight into it.
	 */
	private List<JLOrderBean> orderBeans;
	/**
	 * The most recently tapped row; onActivityResult forwards to this student.
	 */
	private JLOrderBean orderBean;
	private Button btSub;
	private String forward_msg_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_student_list);
		ActivityUtil.activities.add(this);
		orderBeans = new ArrayList<JLOrderBean>();
		account = getIntent().getParcelableExtra("account");
		selStuList =(ListView) findViewById(R.id.select_student_list);
		btSub = (Button) findViewById(R.id.select_student_submit);
		selStuList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Read again on every tap, so the id comes from the launching intent.
				forward_msg_id = getIntent().getStringExtra("forward_msg_id");
				orderBean = orderBeans.get(position);
				System.out.println("orderBean:" +orderBean.getuMobile());
				Intent it = new Intent(SelectStuActivity.this,AlertDialog.class);
				it.putExtra("cancel", true);
				it.putExtra("titleIsCancel", true);
				// The dialog message is built from the string resource with the student's mobile
				// number filled in.
				it.putExtra("msg", getString(R.string.confirm_forward_to,orderBean.getuMobile()));
				// Request code 1 is passed, but onActivityResult acts on any request whose result
				// is RESULT_OK.
				SelectStuActivity.this.startActivityForResult(it, 1);
			}
			
		});
		// Runs asynchronously with the account uid and an empty second argument; account must be
		// present, or getUid() throws.
		new JL_PlanTask.ScanMyStudentsTask2(this, orderBeans).execute(account.getUid(), "");
		
	}
	
	
	
	@Override
	protected void onDestroy() {
		ActivityUtil.activities.remove(this);
		super.onDestroy();
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			Intent it = new Intent(this,ChatRecordActivity.class);
			// A missing selection skips the forward, but the method returns before the super call.
			if(orderBean == null) return;
			it.putExtra("userId", orderBean.getuMobile());
			it.putExtra("forward_msg_id", forward_msg_id);
			it.putExtra("orderBean", orderBean);
			it.putExtra("account", account);
			startActivity(it);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}



	/**
	 * The adapter wraps the same orderBeans list the scan task was given, so it shows whatever
	 * that list holds when this is called.
	 */
	public void initStuList(){
		SelectStudentAdapter stdAdapter = new SelectStudentAdapter(orderBeans,this,1,account);
		selStuList.setAdapter(stdAdapter);
		
	}
}
