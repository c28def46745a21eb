/*
 * Shows one body-measurement record: height, weight, chest, waist, hip, leg, arm, fat, muscle,
 * BMI, the value shown as tvMate and the record date. Each value except height sits beside an
 * arrow that points down, points up or is hidden, by the sign of a companion field in the bean.
 * The bean is kept in the fragment arguments so a recreated fragment can read it back. Views are
 * inflated in onCreateView, then onStart binds them and fills them in that order.
 */
package com.lanbevio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevio.R;
import com.lanbevio.bean.UserInfoBean;
import com.lanbevio.common.CommonUtil;

public class StudentDataFragment extends Fragment {
	
	private View view;
	
	/**
	 * Set by the one-argument constructor and read back from the arguments in onCreateView, so
	 * both paths give the same bean.
	 */
	private UserInfoBean bean;
	
	private TextView tvHeight;
	private TextView tvWeight;
	private TextView tvBMI;
	private TextView tvChest;
	private TextView tvWai;
	private TextView tvHip;
	private TextView tvLeg;
	private TextView tvArm;
	private TextView tvFat;
	private TextView tvMuscle;
	private TextView tvMate;
	private TextView tvDate;
	
	private ImageView ivWeight;
	private ImageView ivBMI;
	private ImageView ivChest;
	private ImageView ivWai;
	private ImageView ivHip;
	private ImageView ivLeg;
	private ImageView ivArm;
	private ImageView ivFat;
	private ImageView ivMuscle;
	private ImageView ivMate;
	
	/**
	 * Used when the system recreates the fragment; the bean comes back from the arguments.
	 */
	public StudentDataFragment() {
	}

	/**
	 * Storing the bean as a Serializable argument lets the no-argument constructor path recover it
	 * after recreation.
	 */
	public StudentDataFragment(UserInfoBean bean){
        this.bean = bean;
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        setArguments(args);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("oncreatview");
		
		view = inflater.inflate(R.layout.fragment_student_data, container, false);
		// The arguments must hold a "bean" entry, which only the one-argument constructor adds.
		bean = (UserInfoBean) getArguments().getSerializable("bean");

		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * initView must run before initData, which writes to the fields it binds. Both run again each
	 * time the fragment starts.
	 */
	@Override
	public void onStart() {
		initView();
		initData();
		super.onStart();
	}
	
	private void initData() {
		tvHeight.setText(bean.getInHigh()+"cm");
		tvWeight.setText(bean.getInWeight()+"kg");
		
		// The weight row's arrow follows getInWeight2; height has no arrow of its own. The length
		// deltas are parsed as doubles, so each must be a numeric string. A null or non-numeric
		// value throws.
		if(Double.parseDouble(bean.getInWeight2())<0) {
			ivWeight.setVisibility(View.VISIBLE);
			ivWeight.setImageResource(R.drawable.icon_arrow_down_yellow);
		} else if (Double.parseDouble(bean.getInWeight2())>0) {
			ivWeight.setVisibility(View.VISIBLE);
			ivWeight.setImageResource(R.drawable.icon_arrow_up_yellow);
		} else {
			ivWeight.setVisibility(View.GONE);
		}
				
		tvChest.setText(bean.getInXiong()+"cm");
		if(Double.parseDouble(bean.getInXiong2())<0) {
			ivChest.setVisibility(View.VISIBLE);
			ivChest.setImageResource(R.drawable.icon_arrow_down_yellow);
		} else if (Double.parseDouble(bean.getInXiong2())>0) {
			ivChest.setVisibility(View.VISIBLE);
			ivChest.setImageResource(R.drawable.icon_arrow_up_yellow);
		} else {
			ivChest.setVisibility(View.GONE);
		}
		
		tvWai.setText(bean.getInYao()+"cm");
		if(Double.parseDouble(bean.getInYao2())<0) {
			ivWai.setVisibility(View.VISIBLE);
			ivWai.setImageResource(R.drawable.icon_arrow_down_yellow);
		} else if (Double.parseDouble(bean.getInYao2())>0) {
			ivWai.setVisibility(View.VISIBLE);
			ivWai.setImageResource(R.drawable.icon_arrow_up_yellow);
		} else {
			ivWai.setVisibility(View.GONE);
		}
		
		tvHip.setText(bean.getInTun()+"cm");
		if(Double.parseDouble(bean.getInTun2())<0) {
			ivHip.setVisibility(View.VISIBLE);
			ivHip.setImageResource(R.drawable.icon_arrow_down_yellow);
		} else if (Double.parseDouble(bean.getInTun2())>0) {
			ivHip.setVisibility(View.VISIBLE);
			ivHip.setImageResource(R.drawable.icon_arrow_up_yellow);
		} else {
			ivHip.setVisibility(View.GONE);
		}
		
		tvLeg.setText(bean.getInTui()+"cm");
		if(Double.parseDouble(bean.getInTui2())<0) {
			ivLeg.setVisibility(View.VISIBLE);
			ivLeg.setImageResource(R.drawable.icon_arrow_down_yellow);
		} else if (Double.parseDouble(bean.getInTui2())>0) {
			ivLeg.setVisibility(View.VISIBLE);
			ivLeg.setImageResource(R.drawable.icon_arrow_up_yellow);
		} else {
			ivLeg.setVisibility(View.GONE);
		}
		
		tvArm.setText(bean.getInShouBi()+"cm");
		if(Double.parseDouble(bean.getInShouBi2())<0) {
			ivArm.setVisibility(View.VISIBLE);
			ivArm.setImageResource(R.drawable.icon_arrow_down_yellow);
		} else if (Double.parseDouble(bean.getInShouBi2())>0) {
			ivArm.setVisibility(View.VISIBLE);
			ivArm.setImageResource(R.drawable.icon_arrow_up_yellow);
		} else {
			ivArm.setVisibility(View.GONE);
		}
		
		// Fat, muscle, tvMate and BMI deltas are parsed with Integer.parseInt, so they must be
		// whole-number strings: "-1" shows a down arrow, while "1.5" throws NumberFormatException.
		// These rows use gray arrows, the length and weight rows yellow.
		tvFat.setText(bean.getInZhi()+"%");
		if(Integer.parseInt(bean.getInZhi2())<0) {
			ivFat.setVisibility(View.VISIBLE);
			ivFat.setImageResource(R.drawable.icon_arrow_down_gray);
		} else if (Integer.parseInt(bean.getInZhi2())>0) {
			ivFat.setVisibility(View.VISIBLE);
			ivFat.setImageResource(R.drawable.icon_arrow_up_gray);
		} else {
			ivFat.setVisibility(View.GONE);
		}
		
		tvMuscle.setText(bean.getInJiRou()+"%");
		if(Integer.parseInt(bean.getInJiRou2())<0) {
			ivMuscle.setVisibility(View.VISIBLE);
			ivMuscle.setImageResource(R.drawable.icon_arrow_down_gray);
		} else if (Integer.parseInt(bean.getInJiRou2())>0) {
			ivMuscle.setVisibility(View.VISIBLE);
			ivMuscle.setImageResource(R.drawable.icon_arrow_up_gray);
		} else {
			ivMuscle.setVisibility(View.GONE);
		}
		
		// The value and BMI below are shown as raw text with no unit, unlike the other rows.
		tvMate.setText(bean.getInDaiXie());
		if(Integer.parseInt(bean.getInDaiXie2())<0) {
			ivMate.setVisibility(View.VISIBLE);
			ivMate.setImageResource(R.drawable.icon_arrow_down_gray);
		} else if (Integer.parseInt(bean.getInDaiXie2())>0) {
			ivMate.setVisibility(View.VISIBLE);
			ivMate.setImageResource(R.drawable.icon_arrow_up_gray);
		} else {
			ivMate.setVisibility(View.GONE);
		}
		
		// A null or empty time leaves the date view unchanged.
		if(CommonUtil.isNotEmpty(bean.getInTime())) {
			String[] dateTime = bean.getInTime().split(" ");
			String[] dateParts = dateTime[0].split("/");
			// The part before the first space is split on "/" and its second and third parts
			// become month and day: "y/6/9 08:30" shows as "6月9日". A date part with fewer than two
			// slashes throws.
			tvDate.setText(dateParts[1]+"月"+dateParts[2]+"日");
		}
		
		tvBMI.setText(bean.getInBMI());
		if(Integer.parseInt(bean.getInBMI2())<0) {
			ivBMI.setVisibility(View.VISIBLE);
			ivBMI.setImageResource(R.drawable.icon_arrow_down_gray);
		} else if (Integer.parseInt(bean.getInBMI2())>0) {
			ivBMI.setVisibility(View.VISIBLE);
			ivBMI.setImageResource(R.drawable.icon_arrow_up_gray);
		} else {
			ivBMI.setVisibility(View.GONE);
		}
	}

	/**
	 * Every lookup goes through the view inflated in onCreateView, so this runs only after that
	 * view exists.
	 */
	private void initView() {
		tvArm = (TextView) view.findViewById(R.id.student_data_arm);
		tvBMI = (TextView) view.findViewById(R.id.student_data_bmi);
		tvChest = (TextView) view.findViewById(R.id.student_data_chest);
		tvDate = (TextView) view.findViewById(R.id.student_data_date);
		tvFat = (TextView) view.findViewById(R.id.student_data_fat);
		tvHeight = (TextView) view.findViewById(R.id.student_data_height);
		tvHip = (TextView) view.findViewById(R.id.student_data_hip);
		tvLeg = (TextView) view.findViewById(R.id.student_data_leg);
		tvMate = (TextView) view.findViewById(R.id.student_data_mate);
		tvMuscle = (TextView) view.findViewById(R.id.student_data_muscle);
		tvWai = (TextView) view.findViewById(R.id.student_data_waistline);
		tvWeight = (TextView) view.findViewById(R.id.student_data_weight);
		
		ivArm = (ImageView) view.findViewById(R.id.student_data_arm_arrow);
		ivBMI = (ImageView) view.findViewById(R.id.student_data_bmi_arrow);
		ivChest = (ImageView) view.findViewById(R.id.student_data_chest_arrow);
		ivFat = (ImageView) view.findViewById(R.id.student_data_fat_arrow);
		ivHip = (ImageView) view.findViewById(R.id.student_data_hip_arrow);
		ivLeg = (ImageView) view.findViewById(R.id.student_data_leg_arrow);
		ivMate = (ImageView) view.findViewById(R.id.student_data_mate_arrow);
		ivMuscle = (ImageView) view.findViewById(R.id.student_data_muscle_arrow);
		ivWai = (ImageView) view.findViewById(R.id.student_data_waistline_arrow);
		ivWeight = (ImageView) view.findViewById(R.id.student_data_weight_arrow);
	}
}
