/*
 * Shows one student's profile: header details, a head image taken from a local cache or
 * downloaded, a pager of data pages and a panel of eleven answers. onCreate reads the account and,
 * if present, an order from the Intent. With an order, initData fills the header at once; without
 * one, the order section is hidden and a phone-number task is started with an empty JLOrderBean,
 * and StuData fills the same header from a bean its caller passes. Both initData and StuData start
 * two more tasks, handing them infoBeans and userAskBean, which initViewPager and initAsk later
 * read. Two tab frames switch between the pager and the answer panel, and the data tab is chosen
 * on every resume.
 */
package com.lanbevio.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevio.R;
import com.lanbevio.adapter.MyFragmentPagerAdapter;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.JLOrderBean;
import com.lanbevio.bean.UserAskBean;
import com.lanbevio.bean.UserInfoBean;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.common.BitmapUtil;
import com.lanbevio.common.CommonUtil;
import com.lanbevio.common.Constants;
import com.lanbevio.net.ChatHistoryListTask;
import com.lanbevio.net.ImgUpLoadTask;
import com.lanbevio.net.JLOrderHttpTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StudentInfoActivity extends FragmentActivity {
	private ImageButton ibBaack;
	private Button btnToTalk;
	private View vData, vState;
	private TextView tvData, tvState, tvText;
	private ImageView imPor, ivSex;
	private TextView tvName, tvNum, tvAge, tvOrderDate;
	private TextView tvLastLoginDate, tvGiveDays, tvDoneDays;
	private TextView tvExp;
	private FrameLayout flState, flData;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private List<UserInfoBean> infoBeans;
	private UserAskBean userAskBean;
	private JLOrderBean orderBean;
	/**
	 * These are kept as fields but are only set and read inside initViewPager, one per entry of
	 * infoBeans.
	 */
	private StudentDataFragment fragment1, fragment2, fragment3, fragment4, fragment5;
	private LinearLayout llState, linear_order, llText;
	/**
	 * Eleven answer fields, which initAsk fills in order from userAskBean's ua1 to ua11.
	 */
	private TextView A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, A11;
	private AccountBean account;
	/**
	 * Set only when no order arrives in the Intent; it is read from the "mobile" extra and sent to
	 * the phone-number task.
	 */
	private String phoneNum;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_student_info);
		// Registers in the shared ActivityUtil.activities list; onDestroy removes it again.
		ActivityUtil.activities.add(this);
		account = getIntent().getParcelableExtra("account");
		orderBean = getIntent().getParcelableExtra("order");
		// Views must be bound before either branch below, since both branches write to them.
		initView();
		if (orderBean == null) {
			// No order passed in: load the student's data by phone number
			linear_order.setVisibility(View.GONE);
			phoneNum = getIntent().getStringExtra("mobile");
			// An empty bean is created and handed to the task so that orderBean is not null
			// afterwards, which getHeadImg and the talk button rely on.
			orderBean = new JLOrderBean();
			ChatHistoryListTask.GetIconViaPhoneNumTask task = new ChatHistoryListTask.GetIconViaPhoneNumTask(
					StudentInfoActivity.this, orderBean);
			task.execute(phoneNum, "1");
		} else {

			initData();
		}

		setListeners();
	}

	/**
	 * Fills the header from the given bean, then starts the same two detail requests as initData
	 * and loads the head image. Unlike initData, it shows the nickname rather than the real name
	 * and leaves the order texts and day counts untouched. account must be non-null, because its
	 * uid goes into both requests. getHeadImg reads the orderBean field, not bean, so the icon
	 * shown comes from that field.
	 */
	public void StuData(JLOrderBean bean) {
		System.out.println("bean=:"+bean.getuNickName());
		tvName.setText(bean.getuNickName());
		tvAge.setText(bean.getUage()+"岁");
		tvNum.setText(bean.getuNumPin());
		// The last date must have at least three "/"-separated parts, or ss[2] throws; for example
		// "a/b/c" is shown as "a.b.c".
		String[] ss = bean.getuLastDate().split("/");
		tvLastLoginDate.setText(ss[0] + "." + ss[1] + "." + ss[2]);
		// Gender "1" shows the female icon and "0" the male one; any other value leaves the image
		// the layout set.
		if("1".equals(bean.getUgender())){
			ivSex.setImageResource(R.drawable.icon_female);
		}else if("0".equals(bean.getUgender())){
				ivSex.setImageResource(R.drawable.icon_male);
		}
		// A new list is handed to the task on each call, so initViewPager works on this request's
		// list only.
		infoBeans = new ArrayList<UserInfoBean>();
		JLOrderHttpTask.JLOrder_UserInfoTask task1 = new JLOrderHttpTask.JLOrder_UserInfoTask(StudentInfoActivity.this,
				infoBeans);
		task1.execute(account.getUid(), bean.getUid(), "-7", "");

		userAskBean = new UserAskBean();
		JLOrderHttpTask.JLOrder_UserASKTask task2 = new JLOrderHttpTask.JLOrder_UserASKTask(StudentInfoActivity.this,
				userAskBean);
		task2.execute(account.getUid(), bean.getUid(), "");
		getHeadImg();
	}

	/**
	 * Fills every header view from the order passed in the Intent, then starts the user-info and
	 * answer requests for that order's user. The explanation text reads "for <hope>, TA hired me
	 * for <months> months of lessons", and the age gets a "years old" suffix. Like StuData, it
	 * needs a date with at least three "/" parts and a non-null account.
	 */
	public void initData() {
		String[] ss = orderBean.getuLastDate().split("/");
		tvLastLoginDate.setText(ss[0] + "." + ss[1] + "." + ss[2]);
		if("1".equals(orderBean.getUgender())){
			ivSex.setImageResource(R.drawable.icon_female);
		}else if("0".equals(orderBean.getUgender())){
				ivSex.setImageResource(R.drawable.icon_male);
		}
		tvNum.setText(orderBean.getuNumPin());
		tvAge.setText(orderBean.getUage()+"岁");
		tvExp.setText("TA为了" + orderBean.getOhope() + "，聘请了我" + orderBean.getOmonth() + "个月的课程。");
		tvName.setText(orderBean.getRealName());
		tvOrderDate.setText(orderBean.getOtime());
		getHeadImg();
		// A last-day value of "0" shows the single text line in place of the day-count row.
		if ("0".equals(orderBean.getLastDay())) {
			tvText.setVisibility(View.VISIBLE);
			llText.setVisibility(View.GONE);
		} else {
			tvText.setVisibility(View.GONE);
			llText.setVisibility(View.VISIBLE);
		}

		// Empty day counts are shown as "0" instead of an empty label.
		tvGiveDays.setText(CommonUtil.isNotEmpty(orderBean.getLastDay()) ? orderBean.getLastDay() : "0");
		tvDoneDays.setText(CommonUtil.isNotEmpty(orderBean.getZ_CompleteDays()) ? orderBean.getZ_CompleteDays() : "0");
		infoBeans = new ArrayList<UserInfoBean>();
		JLOrderHttpTask.JLOrder_UserInfoTask task = new JLOrderHttpTask.JLOrder_UserInfoTask(StudentInfoActivity.this,
				infoBeans);
		task.execute(account.getUid(), orderBean.getUid(), "-7", "");

		userAskBean = new UserAskBean();
		JLOrderHttpTask.JLOrder_UserASKTask task2 = new JLOrderHttpTask.JLOrder_UserASKTask(StudentInfoActivity.this,
				userAskBean);
		task2.execute(account.getUid(), orderBean.getUid(), "");
	}

	/**
	 * The cache file is named after the last "/" segment of the icon address and kept in a "por"
	 * folder under the account's mobile number; for "x/y/z.png" that is CACHE_PATH + mobile +
	 * "/por/z.png". A missing file is downloaded by a task that gets both the file and the
	 * portrait view, while an existing file is decoded directly. An empty icon address shows the
	 * default head drawable.
	 */
	private void getHeadImg() {

		if (CommonUtil.isNotEmpty(orderBean.getUicon())) {
			String address = orderBean.getUicon();
			String[] strs = address.split("/");
			String fileName = strs[strs.length - 1];
			File f = new File(Constants.Enviroment.CACHE_PATH + account.getMobile() + "/por/" + fileName);
			if (!f.exists()) {
				ImgUpLoadTask.ImgDownLoadTask task = new ImgUpLoadTask.ImgDownLoadTask(StudentInfoActivity.this, f,
						imPor);
				task.execute(address);
			} else {
				Bitmap bm = BitmapUtil.tryGetBitmap(
						Constants.Enviroment.CACHE_PATH + account.getMobile() + "/por/" + fileName, 100, 40000);
				imPor.setImageBitmap(bm);
			}
		} else {
			imPor.setImageResource(R.drawable.head);
		}
	}

	/**
	 * Copies the eleven answers from userAskBean into A1 to A11 and shows an empty string for any
	 * empty answer. userAskBean must already have been created by initData or StuData, or this
	 * throws.
	 */
	public void initAsk() {
		A1.setText(CommonUtil.isNotEmpty(userAskBean.getUa1()) ? userAskBean.getUa1() :"");
		A2.setText(CommonUtil.isNotEmpty(userAskBean.getUa2()) ? userAskBean.getUa2() : "");
		A3.setText(CommonUtil.isNotEmpty(userAskBean.getUa3()) ? userAskBean.getUa3() : "");
		A4.setText(CommonUtil.isNotEmpty(userAskBean.getUa4()) ? userAskBean.getUa4() : "");
		A5.setText(CommonUtil.isNotEmpty(userAskBean.getUa5()) ? userAskBean.getUa5() : "");
		A6.setText(CommonUtil.isNotEmpty(userAskBean.getUa6()) ? userAskBean.getUa6() : "");
		A7.setText(CommonUtil.isNotEmpty(userAskBean.getUa7()) ? userAskBean.getUa7() : "");
		A8.setText(CommonUtil.isNotEmpty(userAskBean.getUa8()) ? userAskBean.getUa8() : "");
		A9.setText(CommonUtil.isNotEmpty(userAskBean.getUa9()) ? userAskBean.getUa9() : "");
		A10.setText(CommonUtil.isNotEmpty(userAskBean.getUa10()) ? userAskBean.getUa10() : "");
		A11.setText(CommonUtil.isNotEmpty(userAskBean.getUa11()) ? userAskBean.getUa11() : "");
	}

	/**
	 * Every resume returns to the data tab, whichever tab was chosen before leaving.
	 */
	protected void onResume() {
		super.onResume();
		clearBtn();
		selectPage(1);

	};

	/**
	 * Makes one StudentDataFragment per entry of infoBeans, in list order, and installs them in
	 * the pager starting at the first page. Only sizes 1 to 5 match a case, so an empty list or
	 * more than five entries leaves the pager with no pages. It reads infoBeans as it is at call
	 * time, so the list must already hold its entries.
	 */
	public void initViewPager() {
		fragments = new ArrayList<Fragment>();
		switch (infoBeans.size()) {
		case 1:
			fragment1 = new StudentDataFragment(infoBeans.get(0));
			fragments.add(fragment1);
			break;
		case 2:
			fragment1 = new StudentDataFragment(infoBeans.get(0));
			fragment2 = new StudentDataFragment(infoBeans.get(1));
			fragments.add(fragment1);
			fragments.add(fragment2);
			break;
		case 3:
			fragment1 = new StudentDataFragment(infoBeans.get(0));
			fragment2 = new StudentDataFragment(infoBeans.get(1));
			fragment3 = new StudentDataFragment(infoBeans.get(2));
			fragments.add(fragment1);
			fragments.add(fragment2);
			fragments.add(fragment3);
			break;
		case 4:
			fragment1 = new StudentDataFragment(infoBeans.get(0));
			fragment2 = new StudentDataFragment(infoBeans.get(1));
			fragment3 = new StudentDataFragment(infoBeans.get(2));
			fragment4 = new StudentDataFragment(infoBeans.get(3));
			fragments.add(fragment1);
			fragments.add(fragment2);
			fragments.add(fragment3);
			fragments.add(fragment4);
			break;
		case 5:
			fragment1 = new StudentDataFragment(infoBeans.get(0));
			fragment2 = new StudentDataFragment(infoBeans.get(1));
			fragment3 = new StudentDataFragment(infoBeans.get(2));
			fragment4 = new StudentDataFragment(infoBeans.get(3));
			fragment5 = new StudentDataFragment(infoBeans.get(4));
			fragments.add(fragment1);
			fragments.add(fragment2);
			fragments.add(fragment3);
			fragments.add(fragment4);
			fragments.add(fragment5);
			break;
		}
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
	}

	private void initView() {
		viewPager = (ViewPager) this.findViewById(R.id.student_data_pager);
		ivSex = (ImageView) this.findViewById(R.id.student_info_sex);
		ibBaack = (ImageButton) this.findViewById(R.id.student_info_back);
		btnToTalk = (Button) this.findViewById(R.id.student_info_toTalk);
		imPor = (ImageView) this.findViewById(R.id.student_info_portrait);
		tvAge = (TextView) this.findViewById(R.id.student_info_age);
		tvDoneDays = (TextView) this.findViewById(R.id.student_info_doneDays);
		tvExp = (TextView) this.findViewById(R.id.student_info_explain);
		tvGiveDays = (TextView) this.findViewById(R.id.student_info_allDays);
		tvLastLoginDate = (TextView) this.findViewById(R.id.student_info_login_date);
		tvName = (TextView) this.findViewById(R.id.student_info_name);
		tvNum = (TextView) this.findViewById(R.id.student_info_timesNum);
		tvOrderDate = (TextView) this.findViewById(R.id.student_info_order_date);
		flState = (FrameLayout) this.findViewById(R.id.student_state_data);
		flData = (FrameLayout) this.findViewById(R.id.student_info_data);
		tvData = (TextView) this.findViewById(R.id.student_info_data_tv);
		vData = this.findViewById(R.id.student_info_data_line);
		tvState = (TextView) this.findViewById(R.id.student_info_state_tv);
		vState = this.findViewById(R.id.student_info_state_line);
		llState = (LinearLayout) this.findViewById(R.id.TA_qingkunag);
		linear_order = (LinearLayout) this.findViewById(R.id.linear_order);
		llText = (LinearLayout) this.findViewById(R.id.linear_text);
		tvText = (TextView) this.findViewById(R.id.text);
		A1 = (TextView) this.findViewById(R.id.A1);
		A2 = (TextView) this.findViewById(R.id.A2);
		A3 = (TextView) this.findViewById(R.id.A3);
		A4 = (TextView) this.findViewById(R.id.A4);
		A5 = (TextView) this.findViewById(R.id.A5);
		A6 = (TextView) this.findViewById(R.id.A6);
		A7 = (TextView) this.findViewById(R.id.A7);
		A8 = (TextView) this.findViewById(R.id.A8);
		A9 = (TextView) this.findViewById(R.id.A9);
		A10 = (TextView) this.findViewById(R.id.A10);
		A11 = (TextView) this.findViewById(R.id.A11);
		// A "state" extra of "1" hides the talk button.
		if ("1".equals(getIntent().getStringExtra("state"))) {
			btnToTalk.setVisibility(View.GONE);
		}
	}

	private void setListeners() {
		ibBaack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StudentInfoActivity.this.finish();

			}

		});

		btnToTalk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the current orderBean, which on the phone-number path is the bean created
				// in onCreate, along with the account read again from the Intent.
				Intent intent = new Intent(StudentInfoActivity.this, ChatRecordActivity.class);
				intent.putExtra("orderBean", orderBean);
				intent.putExtra("account", (Parcelable) getIntent().getParcelableExtra("account"));
				startActivity(intent);
			}

		});

		flState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPage(0);

			}
		});

		flData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPage(1);
			}
		});
	}

	/**
	 * Resets both tab labels to white and both underline views to gray; selectPage calls it before
	 * highlighting one tab.
	 */
	private void clearBtn() {
		tvData.setTextColor(getResources().getColor(R.color.white));
		tvState.setTextColor(getResources().getColor(R.color.white));
		vData.setBackgroundColor(getResources().getColor(R.color.text_color_gray));
		vState.setBackgroundColor(getResources().getColor(R.color.text_color_gray));
	}

	/**
	 * Page 0 highlights the state tab in orange and swaps the pager for the answer panel; page 1
	 * does the reverse. Any other value leaves both tabs cleared.
	 */
	private void selectPage(int page) {
		clearBtn();
		switch (page) {
		case 0:
			tvState.setTextColor(getResources().getColor(R.color.orange));
			vState.setBackgroundColor(getResources().getColor(R.color.orange));
			viewPager.setVisibility(View.GONE);
			llState.setVisibility(View.VISIBLE);
			break;
		case 1:
			tvData.setTextColor(getResources().getColor(R.color.orange));
			vData.setBackgroundColor(getResources().getColor(R.color.orange));
			viewPager.setVisibility(View.VISIBLE);
			llState.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		ActivityUtil.activities.remove(this);
		super.onDestroy();
	}
}
