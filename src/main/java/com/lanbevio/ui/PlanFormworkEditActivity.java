/*
 * Lets the user edit the training days of one plan and the actions in each day. onResume reloads
 * the day list through an asynchronous task. The day gallery, action list and dialogs all read the
 * shared days list by currentSelectDay and the static actions list by currentAction. Selecting or
 * long-pressing a day reloads its actions, or shows the suggestion for a rest day, and
 * showActionList then draws them either as a plain list or, in editing mode, as a draggable list.
 * A long press also opens a popup to toggle rest, copy, paste or clear the day, while two inner
 * dialogs edit an action's amount, unit, sets and intensity or a rest day's suggestion, each
 * sending its result through a network task.
 */
package com.lanbevio.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbevio.R;
import com.lanbevio.adapter.ActionListAdapter;
import com.lanbevio.adapter.ArrayWheelAdapter;
import com.lanbevio.adapter.DragListAdapter;
import com.lanbevio.adapter.NumericWheelAdapter;
import com.lanbevio.adapter.PlanDayAdapter;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.PlanDayBean;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.common.CommonUtil;
import com.lanbevio.net.JL_PlanTask;
import com.lanbevio.ui.view.DragListView;
import com.lanbevio.ui.view.OnWheelChangedListener;
import com.lanbevio.ui.view.ScrollListviewDelete;
import com.lanbevio.ui.view.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 修改当前方案模板的活动调用的界面
 */
public class PlanFormworkEditActivity extends Activity {

	private TextView tvTitle;
	private ImageButton ibBack;
	
	private AccountBean account;

	//日期列表
	private Gallery dayList;
	/**
	 * Static and reset to 0 in onCreate, so each new screen starts on the first day; every
	 * day-based task and dialog uses this index into days.
	 */
	public static int currentSelectDay;//当前选中的训练日
	private PlanDayAdapter adapter;//训练日适配器
	//训练日实体类集合
		private List<PlanDayBean> days;
	//训练日到操作的PopupWindow
		private PopupWindow dayDaoPop;
		
		/**
		 * Only the day ID is kept, held by this activity instance; paste does nothing but show a
		 * toast while it is empty.
		 */
		private String copyID;//复制的训练日ID，包括休息日
			
	//建议
	private TextView tvSug;
	
	//动作选项
	private ScrollListviewDelete actionList;//动作列表
	/**
	 * Rows are maps read by the keys "S_NAME", "S_TYPE", "parent", "JPP_ID", "JPC_ID" and "S_ID";
	 * a row whose "parent" is "1" is a category header. A fresh list replaces it on every load,
	 * and onDestroy sets it to null.
	 */
	public static List<Map<String, String>> actions;//动作和类别list
	private ActionListAdapter actionAdapter;
	/**
	 * Rebuilt by every showActionList call; holds indexes into actions so that clicks on header
	 * rows can be ignored.
	 */
	public static List<Integer> parentsIDs;//类别项在列表中的位置

	//编辑和提交
	private TextView tvEdit;//编辑/完成切换
	/**
	 * showActionList checks this to choose between the draggable edit list and the normal list.
	 */
	private boolean isEditing;//是否开始编辑
	private Button btBao;//确认按钮
	private DragListView actionListEdit;//被编辑的列表
	private DragListAdapter dragListAdapter;
	private String planId;//当前训练方案
	private String planName;//当前训练方案的名字
	/**
	 * Index into actions of the last tapped row; MyActionEditDialog reads and saves that row.
	 */
	private int currentAction;//当前选中的动作项
	
	private LinearLayout llSuggest;
	//使用activity来更新数据
	public static PlanFormworkEditActivity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_plan_formwork_edit);
		ActivityUtil.activities.add(this);//添加全局变量
		currentSelectDay = 0;//当前选中日为第一天
		isEditing = false;//初始编辑为否
		// Static reference to this screen, cleared again in onDestroy.
		activity = this;
		
		//接收方案数据
		account = getIntent().getParcelableExtra("account");
		planId = getIntent().getStringExtra("planID");
		planName = getIntent().getStringExtra("planName");

		// initView has to run before setListeners, because the listeners are attached to the views
		// it looks up.
		initView();//初始化控件
		setListeners();//设置监听
		initDayDaoPop();//初始化训练日操作弹窗
	}
	
	@SuppressLint("InflateParams")
	private void initDayDaoPop() {
		View view = getLayoutInflater().inflate(R.layout.pop_day_dao, null);
		dayDaoPop = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		dayDaoPop.setFocusable(true);
		Button btRest = (Button) view.findViewById(R.id.day_dao_rest);
		Button btCopy = (Button) view.findViewById(R.id.day_dao_copy);
		Button btPaste = (Button) view.findViewById(R.id.day_dao_paste);
		Button btClear = (Button) view.findViewById(R.id.day_dao_clear);
		
		btClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is dismissed as soon as the confirmation appears; the wipe task uses
				// whichever day is selected at the moment "确定" is pressed.
				new AlertDialog.Builder(PlanFormworkEditActivity.this)
					.setTitle("清空")
					.setMessage("确定清空当天的训练计划")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							JL_PlanTask.ToWipeOneDayTask toWipeOneDayTask = 
									new JL_PlanTask.ToWipeOneDayTask(PlanFormworkEditActivity.this);
							toWipeOneDayTask.execute(days.get(currentSelectDay).getJpdId(),
									account.getUid());
						}
					}).setNegativeButton("取消", null).show();
				dayDaoPop.dismiss();
			}
		});
		//设置休息日按钮
		btRest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For a training day ("0") the suggestion dialog opens, and its submit sends this
				// edit task with "1" and the typed text; for any other value the task is sent here
				// with "0" and a one-space suggestion.
				if ("0".equals(days.get(currentSelectDay).getJpdIsRest())) {
					new SuggestEditDialog(PlanFormworkEditActivity.this, R.style.MyDialog).show();
				}else{
					JL_PlanTask.JS_JLPLAYDAY_EDITTask editTask = new JL_PlanTask.JS_JLPLAYDAY_EDITTask(PlanFormworkEditActivity.this);
					editTask.execute(days.get(currentSelectDay).getJpdId(), "0", "0", " ", "");
				}
				dayDaoPop.dismiss();
			}
		});
		//设置复制功能
		btCopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				copyID = days.get(currentSelectDay).getJpdId();
				Toast.makeText(PlanFormworkEditActivity.this, "训练计划已复制到粘贴板", Toast.LENGTH_SHORT).show();
				dayDaoPop.dismiss();
			}
		});
		//设置粘贴功能
		btPaste.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pastes the day stored in copyID onto the selected day; while nothing has been
				// copied, copyID is null or empty and only a toast is shown.
				if (CommonUtil.isNotEmpty(copyID)) {
					JL_PlanTask.JL_PLAYDAYCopyAndPasteTask copyTask = 
							new JL_PlanTask.JL_PLAYDAYCopyAndPasteTask(PlanFormworkEditActivity.this);
					copyTask.execute(copyID, days.get(currentSelectDay).getJpdId(), "");
					dayDaoPop.dismiss();
				}else{
					Toast.makeText(PlanFormworkEditActivity.this, "粘贴板无内容", Toast.LENGTH_SHORT).show();
					dayDaoPop.dismiss();
				}
			}
		});
		// The background drawable is set together with outside-touchable so that a touch outside
		// the popup dismisses it.
		dayDaoPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));
		dayDaoPop.setOutsideTouchable(true);
	}


	/**
	 * 为每个控件初始化监听
	 */
	private void setListeners() {
		//返回
		ibBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//编辑动作链表
		tvEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label itself holds the mode: "编辑" switches to editing and shows "完成", and
				// any other text switches back. Both branches reload the day's actions so that
				// showActionList redraws them in the new mode.
				if ("编辑".equals(tvEdit.getText().toString().trim())) {
					isEditing = true;
					tvEdit.setText("完成");
					initActionList(currentSelectDay);
				}else{
					isEditing = false;
					tvEdit.setText("编辑");
					initActionList(currentSelectDay);
				}
			}
		});
		//确认完成当天训练
		btBao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the selected day's ID and the user ID. The button is hidden on rest days
				// and in edit mode, so it acts only on a training day shown in the normal list.
				JL_PlanTask.ToConfirmCompleteTask finishTask = new JL_PlanTask.ToConfirmCompleteTask(PlanFormworkEditActivity.this);
				finishTask.execute(days.get(currentSelectDay).getJpdId(), account.getUid());
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the days every time the screen comes back to the foreground, so that changes
		// made elsewhere show up.
		updataDays();
	}
	/**
	 * 根据计划ID获取当前计划天数
	 * 
	 */
	public void updataDays() {
		// A new list is handed to the task rather than clearing the old one; the gallery keeps its
		// old adapter until initDaysList builds a new one from this list.
		days = new ArrayList<PlanDayBean>();
		JL_PlanTask.JS_JLPLAYDAY_DAYLISTTask dayTask = new JL_PlanTask.JS_JLPLAYDAY_DAYLISTTask(this,days);
		dayTask.execute(planId,"");
	}

	/**
	 * 初始化日期列表
	 */
	public void initDaysList() {
		// Reads days, so it must run only after the day task has filled the list. It reloads the
		// actions of currentSelectDay, which keeps the selected day across reloads.
		adapter = new PlanDayAdapter(days, this);
		dayList.setAdapter(adapter);
		System.out.println(currentSelectDay+"----------------------->currentSelectDay");
		dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentSelectDay = position;
				
				initActionList(currentSelectDay);
			}
		});
		dayList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Selects the day the popup will act on and shows its actions, so later edits and
				// the confirm button act on the day shown. Returning true consumes the long press.
				currentSelectDay = position;
				initActionList(currentSelectDay);
				dayDaoPop.showAsDropDown(view);
				return true;
			}
		});
		// Restores the remembered day. For example, if the third day was selected, it stays
		// selected after a resume because currentSelectDay is reset only in onCreate.
		dayList.setSelection(currentSelectDay);
		initActionList(currentSelectDay);
	}
	
	/**
	 * 初始化动作列表
	 */
	public void initActionList(int day) {
		// "1" marks a rest day: the action list and confirm button are hidden and the stored
		// suggestion is shown, with no network call.
		if ("1".equals(days.get(day).getJpdIsRest())){
			actionList.setVisibility(View.GONE);
			btBao.setVisibility(View.GONE);
			llSuggest.setVisibility(View.VISIBLE);
			tvSug.setText(days.get(currentSelectDay).getJpdSuggrest());
		}else{
			llSuggest.setVisibility(View.GONE);
			// A new list goes to the action task. showActionList reads actions, so it must run
			// only once that task has filled the list.
			actions = new ArrayList<Map<String,String>>();
		JL_PlanTask.JS_JLPLAYDAY_GetFamilyListTask actionTask = new JL_PlanTask.JS_JLPLAYDAY_GetFamilyListTask(
				this,actions);
		actionTask.execute(days.get(day).getJpdId(),"");
		}
	}

	/**
	 * 显示动作列表
	 */
	public void showActionList() {
		// Built from scratch on each call so that header positions match the current actions.
		parentsIDs = new ArrayList<Integer>();
		if (isEditing) {
			actionList.setVisibility(View.GONE);
			actionListEdit.setVisibility(View.VISIBLE);
			List<String> names = new ArrayList<String>();
			List<String> parentsNames = new ArrayList<String>();
			for (int i = 0; i < actions.size(); i++) {
				// Example: rows [header A, push-up, header B, squat] give parentsIDs [0, 2],
				// parentsNames [A, B], and names with all four rows in order.
				if ("1".equals(actions.get(i).get("parent"))) {
					parentsNames.add(actions.get(i).get("S_NAME"));
					parentsIDs.add(i);
				}
				names.add(actions.get(i).get("S_NAME"));
			}
			dragListAdapter = new DragListAdapter(this,names,parentsNames );
			actionListEdit.setAdapter(dragListAdapter);
			btBao.setVisibility(View.GONE);
		}else {
			actionListEdit.setVisibility(View.GONE);
			actionList.setVisibility(View.VISIBLE);
			//设置适配器
			actionAdapter = new ActionListAdapter(actions, this,account, this,days.get(currentSelectDay));
			actionList.setAdapter(actionAdapter);
			//建立动作列表监听
			actionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Stored before the checks so the edit dialog opened below reads this same
						// row.
						currentAction = position;
						//判断当前的动作
						for (int i = 0; i < parentsIDs.size(); i++) {
							if (currentAction == parentsIDs.get(i)) {
								//如果当前项是类别就直接返回
								return;
							}
						}
						//利用判断当前动作是否为空动作，如果不是空动作则弹出动作选择框
						String sType = actions.get(currentAction).get("S_TYPE");
						if (CommonUtil.isNotEmpty(sType)) {
							new MyActionEditDialog(PlanFormworkEditActivity.this,R.style.MyDialog).show();
						}
					}
				});
			btBao.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.plan_fromwork_title);
		tvTitle.setText(planName);
		ibBack = (ImageButton) findViewById(R.id.plan_fromwork_back);
		dayList = (Gallery) findViewById(R.id.date_list);
		
		actionList = (ScrollListviewDelete) findViewById(R.id.actions_list);
		tvSug = (TextView) findViewById(R.id.suggest_text);
		actionList = (ScrollListviewDelete) findViewById(R.id.actions_list);
		actionListEdit = (DragListView) findViewById(R.id.actions_list_edit);
		tvEdit = (TextView) findViewById(R.id.plan_fromwork_edit);
		btBao = (Button) findViewById(R.id.baocun);
		llSuggest = (LinearLayout) findViewById(R.id.suggest_ll);
	}
	
	/**
	 * 动作编辑对话框
	 */
	public class MyActionEditDialog extends Dialog{
		
		WheelView actionNum;
		WheelView actionWei;
		WheelView actionZu;
		WheelView actionZuWei;
		WheelView actionQiang;
		
		String[] nums;
		ArrayWheelAdapter<String> numAdapter;
		private String[] weis = {"个","秒","分"};
		private String[] zus = {"组"};
		private String[] qiang = {"慢速","匀速","快速"};
		private String[] qiang2 = {"轻松","中等","突破"};

		public MyActionEditDialog(Context context, int theme) {
			super(context, theme);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setContentView(R.layout.dialog_action_dialog);
			actionNum = (WheelView) findViewById(R.id.action_edit_num);
			actionWei = (WheelView) findViewById(R.id.action_edit_wei);
			actionZu = (WheelView) findViewById(R.id.action_edit_zu);
			actionZuWei = (WheelView) findViewById(R.id.action_edit_zuwei);
			actionQiang = (WheelView) findViewById(R.id.action_edit_qiang);
			
			Button btDone = (Button) findViewById(R.id.action_edit_done);
			Button btNo = (Button) findViewById(R.id.action_edit_no);
			
			// The unit wheel starts at index 0 ("个"), so the count wheel starts with the same
			// range that case 0 of the unit listener rebuilds.
			nums = getStrs(2, 50, 2);
			
			numAdapter = new ArrayWheelAdapter<String>(PlanFormworkEditActivity.this, nums);
			ArrayWheelAdapter<String> weiAdapter = new ArrayWheelAdapter<String>(PlanFormworkEditActivity.this,weis);
			ArrayWheelAdapter<String> zuWeiAdapter = new ArrayWheelAdapter<String>(PlanFormworkEditActivity.this, zus);
			NumericWheelAdapter zuAdapter = new NumericWheelAdapter(PlanFormworkEditActivity.this,0,8);
			
			//设置强度适配器
			if ("0".equals(actions.get(currentAction).get("S_TYPE"))) {
				actionQiang.setVisibility(View.VISIBLE);
				ArrayWheelAdapter<String> qiangAdapter = new ArrayWheelAdapter<String>(PlanFormworkEditActivity.this,qiang);
				qiangAdapter.setItemResource(R.layout.wheel_text_item);
				qiangAdapter.setItemTextResource(R.id.text);
				actionQiang.setViewAdapter(qiangAdapter);
			}else if("1".equals(actions.get(currentAction).get("S_TYPE"))){
				actionQiang.setVisibility(View.VISIBLE);
				ArrayWheelAdapter<String> qiangAdapter = new ArrayWheelAdapter<String>(PlanFormworkEditActivity.this,qiang2);
				qiangAdapter.setItemResource(R.layout.wheel_text_item);
				qiangAdapter.setItemTextResource(R.id.text);
				actionQiang.setViewAdapter(qiangAdapter);
			}else{
				actionQiang.setVisibility(View.GONE);
			}
			
			numAdapter.setItemResource(R.layout.wheel_text_item);
			numAdapter.setItemTextResource(R.id.text);
			zuAdapter.setItemResource(R.layout.wheel_text_item);
			zuAdapter.setItemTextResource(R.id.text);
			weiAdapter.setItemResource(R.layout.wheel_text_item);
			weiAdapter.setItemTextResource(R.id.text);
			zuWeiAdapter.setItemResource(R.layout.wheel_text_item);
			zuWeiAdapter.setItemTextResource(R.id.text);
			
			actionNum.setViewAdapter(numAdapter);
			actionWei.setViewAdapter(weiAdapter);
			actionZu.setViewAdapter(zuAdapter);
			actionZuWei.setViewAdapter(zuWeiAdapter);
			
			actionWei.addChangingListener(new OnWheelChangedListener() {
				
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Each unit has its own range: "个" 2–50 in steps of 2, "秒" 0–120 in steps of
					// 5, "分" 2–90 in steps of 2. nums is replaced together with the adapter so
					// that the save handler's nums[actionNum.getCurrentItem()] reads the label
					// that is shown.
					switch (newValue) {
					case 0:
						nums = getStrs(2, 50, 2);
						numAdapter = new ArrayWheelAdapter<String>(PlanFormworkEditActivity.this, nums);
						numAdapter.setItemResource(R.layout.wheel_text_item);
						numAdapter.setItemTextResource(R.id.text);
						actionNum.setViewAdapter(numAdapter);
						break;
					case 1:
						nums = getStrs(0, 120, 5);
						numAdapter = new ArrayWheelAdapter<String>(PlanFormworkEditActivity.this, nums);
						numAdapter.setItemResource(R.layout.wheel_text_item);
						numAdapter.setItemTextResource(R.id.text);
						actionNum.setViewAdapter(numAdapter);
						break;
					case 2:
						nums = getStrs(2, 90, 2);
						numAdapter = new ArrayWheelAdapter<String>(PlanFormworkEditActivity.this, nums);
						numAdapter.setItemResource(R.layout.wheel_text_item);
						numAdapter.setItemTextResource(R.id.text);
						actionNum.setViewAdapter(numAdapter);
						break;
					}
				}
			});
			
			btNo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			btDone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 保存动作设置
					JL_PlanTask.JS_JLPLAYC_ADDEDITTask addTask = new JL_PlanTask.JS_JLPLAYC_ADDEDITTask(
							PlanFormworkEditActivity.this);
					// Saves the tapped row's IDs with the chosen count label, the unit label, the
					// set count (0–8 from the numeric wheel) and the intensity index, all as
					// strings. The dialog closes without waiting for the task.
					addTask.execute(
							account.getUid(),//用户ID
							"",
							actions.get(currentAction).get("JPP_ID"),
							actions.get(currentAction).get("JPC_ID"),
							actions.get(currentAction).get("S_ID"),//动作ID
							nums[actionNum.getCurrentItem()],//次数或时间
							weis[actionWei.getCurrentItem()],//计量单位
							actionZu.getCurrentItem()+"",//组数
							actions.get(currentAction).get("S_TYPE"),//动作类型
							actionQiang.getCurrentItem()+""//强度单位
							);
					dismiss();
				}
			});
		}
		/**
		 * Builds labels from start up to maxNum in steps of sp, and always makes the last label
		 * maxNum. For (2, 50, 2), l = 48/2 + 1 = 25, giving 2, 4, …, 48, 50. For an uneven range
		 * such as (0, 10, 3), l = 4 and the labels are 0, 3, 6, 10. sp must not be 0.
		 */
		public String[] getStrs(int start,int maxNum,int sp){
			int l = (maxNum - start) / sp + 1;
			String[] strs = new String[l];
			for (int i = 0; i < strs.length; i++) {
				if (i == strs.length-1) {
					strs[i] = maxNum+"";
				}else{
					strs[i] = i*sp + start+"";
				}
			}
			return strs;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing this screen from the global list and clearing the static fields keeps them from
		// pointing at a destroyed screen.
		ActivityUtil.activities.remove(this);
		activity = null;
		actions = null;
	}
	
	
	/**
	 * 建议编辑对话框
	 */
	public class SuggestEditDialog extends Dialog{
		
		private EditText etSug;
		private Button btSugSub;

		public SuggestEditDialog(Context context, int theme) {
			super(context, theme);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setContentView(R.layout.dialog_suggest);
			etSug = (EditText) findViewById(R.id.rest_suggest);
			btSugSub = (Button) findViewById(R.id.suggest_submit);
			btSugSub.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The typed text is sent as entered; an empty field goes out as an empty
					// string.
					String suggest = etSug.getText().toString();
					JL_PlanTask.JS_JLPLAYDAY_EDITTask editTask = new JL_PlanTask.JS_JLPLAYDAY_EDITTask(PlanFormworkEditActivity.this);
					editTask.execute(days.get(currentSelectDay).getJpdId(), "1", "0", suggest, "");
					dismiss();
				}
			});
		}
	}
	
}
