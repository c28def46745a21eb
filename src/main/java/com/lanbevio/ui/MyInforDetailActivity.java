/*
 * Shows the detail of one message, with the "flag" extra choosing the source. Flag "0" uses the
 * extras passed from the message list: msgType "2" fetches the scan order through
 * ScanMessageInfoTask, "5" shows a fixed web page, and any other type hides the order block. Flag
 * "1" fetches by u_id and jluid through ScanMessageInfoTask2. Both tasks receive this activity,
 * and public getScanOrderInfo fills the order fields from a ScanOrderInfoBean.
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevio.R;
import com.lanbevio.bean.ScanOrderInfoBean;
import com.lanbevio.common.CommonUtil;
import com.lanbevio.net.MyInfoHttpTask;

public class MyInforDetailActivity extends Activity {
	private ImageButton imgbtn_back;
	private TextView tv_infor_detail;
	/**
	 * Order-detail block, hidden for flag-"0" messages whose type is not "2".
	 */
	private LinearLayout infor_linear;
	//扫码端口消息详情
	private LinearLayout inforDetail_linearLayout_web;
	private TextView inforDetail_name,inforDetail_sex,inforDetail_age,inforDetail_goal,inforDetail_place,inforDetail_hope,inforDetail_num,
	inforDetail_time,inforDetail_strength,inforDetail_urge,inforDetail_supplement,inforDetail_explain,inforDetail_month,inforDetail_priceTotal;
	/**
	 * Set only on the flag-"0" path.
	 */
	private String msgType;
	private WebView  tv_web;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_infor_detail);
		initView();
		// A null or unrecognised flag matches neither branch below, so the layout stays as
		// inflated and nothing is loaded.
		String flag = this.getIntent().getStringExtra("flag");
		if("0".equals(flag)){
			Bundle bundle = this.getIntent().getExtras();
			String ms_ID = bundle.getString("ms_ID");
			String body = bundle.getString("body");
			msgType =bundle.getString("msgType");
			if("2".equals(msgType)){
//				扫码消息详情
				MyInfoHttpTask.ScanMessageInfoTask task = new MyInfoHttpTask.ScanMessageInfoTask(this);
				// Only the message id is passed; the second argument is an empty string.
				task.execute(ms_ID,"");
			}else if("5".equals(msgType)){
//				网页消息详情
				inforDetail_linearLayout_web.setVisibility(View.VISIBLE);
				tv_web.setVisibility(View.VISIBLE);
				tv_web.loadUrl("http://mp.weixin.qq.com/s?__biz=MzAwMDI4NTYwMA==&mid=205034390&idx=1&sn=c2eb1c89ffd67466b1be7d1b4d5e013d#rd");
				infor_linear.setVisibility(View.GONE);
			}else{
//				普通消息详情
				infor_linear.setVisibility(View.GONE);
			}
			// The body text is set for every flag-"0" message type, including "2" and "5".
			tv_infor_detail.setText(body);
		}
		// A separate check rather than an else, so flag "1" loads the order but never sets the
		// body text.
		if("1".equals(flag)){
			String u_id = this.getIntent().getStringExtra("u_id");
			String jLuid = this.getIntent().getStringExtra("jluid");
			MyInfoHttpTask.ScanMessageInfoTask2 task = new MyInfoHttpTask.ScanMessageInfoTask2(this);
			task.execute(u_id,jLuid);
		}
		
	}

	public void getScanOrderInfo(ScanOrderInfoBean inforBean){
		
		// An empty real name becomes "". Gender shows only for "0" and "1"; any other value leaves
		// the view's existing text.
		inforDetail_name.setText(CommonUtil.isNotEmpty(inforBean.getU_REALNAME())?inforBean.getU_REALNAME():"");
		if("0".equals(inforBean.getU_GENDER())){
			inforDetail_sex.setText("男");
		}else if("1".equals(inforBean.getU_GENDER())){
			inforDetail_sex.setText("女");
		}
		// Units are appended to the raw value, so an age of 25 shows as "25岁".
		inforDetail_age.setText(inforBean.getU_AGE()+"岁");
		inforDetail_goal.setText(inforBean.getO_HOPE());
		// The two checks are complementary, so exactly one sets the place. For example, address
		// "A" with O_DOBY "B" gives "A,B", while an empty O_DOBY gives "A".
		if(CommonUtil.isNotEmpty(inforBean.getO_DOBY())){
			inforDetail_place.setText(inforBean.getO_DOADDR()+","+inforBean.getO_DOBY());
		}
		if(!CommonUtil.isNotEmpty(inforBean.getO_DOBY())){
			inforDetail_place.setText(inforBean.getO_DOADDR());
		}
		inforDetail_hope.setText(inforBean.getO_DOMOST());
		inforDetail_num.setText(inforBean.getO_WEEKDAY());
		inforDetail_time.setText(inforBean.getO_DAYHOUR());
		inforDetail_strength.setText(inforBean.getO_QIANGDU());
		inforDetail_urge.setText(inforBean.getO_DUCU());
		inforDetail_supplement.setText(inforBean.getO_BUJI());
		inforDetail_explain.setText(inforBean.getO_INFO());
		// Month count and total price get their unit suffixes in the same way as the age.
		inforDetail_month.setText(inforBean.getO_MONTH()+"个月");
		inforDetail_priceTotal.setText(inforBean.getO_PRICETOTAL()+"元");
		
	}
	/**
	 * 初始化界面控件
	 */
	private void initView() {
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_infor_detail_back);
		tv_infor_detail = (TextView) findViewById(R.id.tv_infor_detail);
		infor_linear=(LinearLayout) findViewById(R.id.inforDetail_linearLayout);
		inforDetail_linearLayout_web=(LinearLayout) findViewById(R.id.inforDetail_linearLayout_web);
		inforDetail_name=(TextView) findViewById(R.id.inforDetail_stu_name);
		inforDetail_sex=(TextView) findViewById(R.id.inforDetail_stu_sex);
		inforDetail_age=(TextView) findViewById(R.id.inforDetail_stu_age);
		inforDetail_goal=(TextView) findViewById(R.id.inforDetail_stu_goal);
		inforDetail_place=(TextView) findViewById(R.id.inforDetail_stu_place);
		inforDetail_hope=(TextView) findViewById(R.id.inforDetail_stu_hope);
		inforDetail_num=(TextView) findViewById(R.id.inforDetail_stu_num);
		inforDetail_time=(TextView) findViewById(R.id.inforDetail_stu_time);
		inforDetail_strength=(TextView) findViewById(R.id.inforDetail_stu_strength);
		inforDetail_urge=(TextView) findViewById(R.id.inforDetail_stu_urge);
		inforDetail_supplement=(TextView) findViewById(R.id.inforDetail_stu_supplement);
		inforDetail_explain=(TextView) findViewById(R.id.inforDetail_stu_explain);
		inforDetail_month=(TextView) findViewById(R.id.inforDetail_stu_month);
		inforDetail_priceTotal=(TextView) findViewById(R.id.inforDetail_stu_priceTotal);
		tv_web=(WebView) findViewById(R.id.tv_web);
		imgbtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back simply finishes, returning to whichever activity opened this one.
				finish();
			}
		});
	}

}
