/*
 * Drives four student-list tabs that live in the host activity's layout, not in this fragment's
 * own view. The host must implement ShowStudentsListener. Each tab click clears every highlight,
 * colours its own text and underline orange and asks the host to show the list for its index, 0 to
 * 3. The selected index is read from the static MainActivity.currentStudentTab on start and
 * whenever the fragment becomes visible again.
 */
package com.lanbevio.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;

/**
 * @ui 点评学生的界面
 */
@SuppressLint("ResourceAsColor")
public class CommentFragment extends Fragment{
	
	private Activity parent;
	private AccountBean account;
	/**
	 * Tabs by index: Nearly 0, New 1, Will 2, Unknow 3; the Unknow tab uses the students_list ids
	 * without a suffix.
	 */
	private FrameLayout flNearlyTab,flNewTab,flWillTab,flUnknowTab;
	private TextView tvNearly,tvNew,tvWill,tvUnknow;
	/**
	 * Underline views under each tab label, gray when idle and orange when selected.
	 */
	private View vNearly,vNew,vWill,vUnknow;
	
	private ImageButton ibMass;
	
	/**
	 * The host activity, cast in onAttach; every tab change reaches the student list through it.
	 */
	private ShowStudentsListener showStudentsListener;

	public interface ShowStudentsListener{
		public void showStudents(int index);
	}
	private PopupWindow popupWindow;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView=inflater.inflate(R.layout.fragment_comment, container,false);
		// The account comes from the host activity's intent, not from fragment arguments.
		account=getActivity().getIntent().getParcelableExtra("account");
		return rootView;

	}
	
	@Override
	public void onStart() {
		// initView must run before clearNavButton and showCurrentTab, which use the fields it
		// sets.
		// Views are looked up again on every start.
		parent = getActivity();
		initView();
		setListeners();
		super.onStart();
 		// Resets all four tabs before showCurrentTab marks one, so a tab highlighted before the
 		// fragment stopped is not left orange; case 1 of showCurrentTab depends on this, as it
 		// does not clear by itself.
 		clearNavButton();
		showCurrentTab();
	}
	
	
	/**
	 * @ui 切换到对应的标签对应的Fragment
	 */
	public void showCurrentTab(){
		showStudentsListener.showStudents(MainActivity.currentStudentTab);//按当前标签显示学生列表
		// Values outside 0 to 3 fall to default and change no colours.
		switch (MainActivity.currentStudentTab) {
		case 0:
			clearNavButton();
			tvNearly.setTextColor(getResources().getColor(R.color.orange));
			vNearly.setBackgroundColor(getResources().getColor(R.color.orange));
			showStudentsListener.showStudents(0);
			break;
		case 1:
			tvNew.setTextColor(getResources().getColor(R.color.orange));
			vNew.setBackgroundColor(getResources().getColor(R.color.orange));
			showStudentsListener.showStudents(1);
			break;
		case 2:
			clearNavButton();
			tvWill.setTextColor(getResources().getColor(R.color.orange));
			vWill.setBackgroundColor(getResources().getColor(R.color.orange));
			showStudentsListener.showStudents(2);
			break;
		case 3:
			clearNavButton();
			tvUnknow.setTextColor(getResources().getColor(R.color.orange));//设置orange主题
			vUnknow.setBackgroundColor(getResources().getColor(R.color.orange));
			showStudentsListener.showStudents(3);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each tab clears all highlights, marks itself orange and shows its own index, matching the
	 * numbering used in showCurrentTab.
	 */
	private void setListeners() {
		flNearlyTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearNavButton();
				tvNearly.setTextColor(getResources().getColor(R.color.orange));
				vNearly.setBackgroundColor(getResources().getColor(R.color.orange));
				showStudentsListener.showStudents(0);
			}
		});
		
		flNewTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearNavButton();
				tvNew.setTextColor(getResources().getColor(R.color.orange));
				vNew.setBackgroundColor(getResources().getColor(R.color.orange));
				showStudentsListener.showStudents(1);
			}
		});
		
		flWillTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearNavButton();
				tvWill.setTextColor(getResources().getColor(R.color.orange));
				vWill.setBackgroundColor(getResources().getColor(R.color.orange));
				showStudentsListener.showStudents(2);
			}
		});
		
		flUnknowTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearNavButton();
				tvUnknow.setTextColor(getResources().getColor(R.color.orange));
				vUnknow.setBackgroundColor(getResources().getColor(R.color.orange));
				showStudentsListener.showStudents(3);
			}
		});
	}
	
	/**
	 * Looks the views up in the host activity's layout, so parent must already be set, as onStart
	 * does; findViewById returns null for an id that layout lacks.
	 */
	private void initView() {
		flNearlyTab = (FrameLayout) parent.findViewById(R.id.students_list_nearly);
		flNewTab = (FrameLayout) parent.findViewById(R.id.students_list_new);
		flWillTab = (FrameLayout) parent.findViewById(R.id.students_list_will);
		flUnknowTab = (FrameLayout) parent.findViewById(R.id.students_list);
		
		tvNearly = (TextView) parent.findViewById(R.id.students_list_nearly_tv);
		tvNew = (TextView) parent.findViewById(R.id.students_list_new_tv);
		tvWill = (TextView) parent.findViewById(R.id.students_list_will_tv);
		tvUnknow = (TextView) parent.findViewById(R.id.students_list_tv);
		
		vNearly = parent.findViewById(R.id.students_list_nearly_line);
		vNew = parent.findViewById(R.id.students_list_new_line);
		vWill = parent.findViewById(R.id.students_list_will_line);
		vUnknow = parent.findViewById(R.id.students_list_line);
	}
	

	
	/**
	 * Unselected look for all four tabs: white text and a gray underline; it only recolours views
	 * and does not call the host.
	 */
	public void clearNavButton() {
		tvNearly.setTextColor(Color.WHITE);
		tvNew.setTextColor(Color.WHITE);
		tvWill.setTextColor(Color.WHITE);
		tvUnknow.setTextColor(Color.WHITE);
		
		vNew.setBackgroundColor(getResources().getColor(R.color.gray));
		vNearly.setBackgroundColor(getResources().getColor(R.color.gray));
		vWill.setBackgroundColor(getResources().getColor(R.color.gray));
		vUnknow.setBackgroundColor(getResources().getColor(R.color.gray));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException when the host does not implement
		// ShowStudentsListener, so a wrong host fails at attach time rather than on the first
		// click.
		showStudentsListener = (ShowStudentsListener)activity;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible only asks the host for the current tab's list; tab colours are left as
		// they were.
		if (!hidden) {//没有被隐藏，refresh
			showStudentsListener.showStudents(MainActivity.currentStudentTab);
		}
	}
}
