/*
 * Lists past lesson plans, one row per PlanBean, and drives the actions on them. Each row can
 * delete its plan after confirmation, open a popup to copy, rename or delete it, or send it to
 * chosen students. The row buttons store the tapped row in the shared index field. The popup, the
 * rename dialog and the student dialog all read that index later, so they act on the plan tapped
 * last. Network work goes to JL_PlanTask tasks. After a send, the recipients' uids are kept in
 * sentStudentUids so a follow-up dialog can message the same students.
 */
package com.lanbevio.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.JLOrderBean;
import com.lanbevio.bean.PlanBean;
import com.lanbevio.common.CommonUtil;
import com.lanbevio.net.JL_PlanTask;
import com.lanbevio.net.SendNewsToUserTask;
import com.lanbevio.ui.ListFragment;

import java.util.ArrayList;
import java.util.List;

//往期教案
@SuppressLint({ "InflateParams", "ViewHolder" })
public class PlanListAdapter extends BaseAdapter{
	private Context context;
	private List<PlanBean> plans;
	private ListFragment fragment;
	private PopupWindow popupWindow;
	private Activity parent;
	// Position of the row whose copy or send button was tapped last; it is read when a popup
	// button or dialog is used, not when it opens.
	private int index;
	private AccountBean account;
	// Uids of the students the plan was just sent to; refilled on each submit of the student
	// dialog and read by SendMessageDialog.
	private List<String> sentStudentUids;
	public PlanListAdapter(Context context, List<PlanBean> plans,Activity parent,ListFragment fragment) {
		this.context = context;
		this.plans = plans;
		this.parent = parent;
		this.fragment = fragment;
		// The popup is built once here and reused for every row; its listeners read account and
		// index only when tapped, so setting account after this call does no harm.
		initPopupWindow();
		// The host activity must carry the signed-in AccountBean as the parcelable extra
		// "account"; every task call below reads its uid.
		account = parent.getIntent().getParcelableExtra("account");
		sentStudentUids=new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return plans.size();
	}

	@Override
	public Object getItem(int position) {
		return plans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.plan_item, null);
				}
				// Captured per binding, so the row's own delete button acts on the row it was
				// bound to.
				final int itemPosition = position;
				final TextView name=(TextView) convertView.findViewById(R.id.list_plan_name);
				TextView date=(TextView) convertView.findViewById(R.id.list_plan_edit_date);
				Button dao=(Button) convertView.findViewById(R.id.plan_list_item_copy);
				Button send=(Button) convertView.findViewById(R.id.plan_list_item_send);
				final TextView delete=(TextView) convertView.findViewById(R.id.plan_list_delete);
				delete.setOnClickListener(new View.OnClickListener() {								//删除
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(context).setTitle("删除")
						.setMessage("确定删除?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//删除
								JL_PlanTask.JLPLAY_DELTask task = new JL_PlanTask.JLPLAY_DELTask(fragment);
								// Arguments are the account uid, an empty second value and the
								// plan id; the fragment is handed to the task.
								task.execute(new String[] { account.getUid(), "", plans.get(itemPosition).getId()});
							}
						}).setNegativeButton("取消", null).show();
					}
				});
				dao.setOnClickListener(new View.OnClickListener() {									//复制
					@Override
					public void onClick(View v) {
						// The popup has no row of its own, so the tapped position is stored for
						// its buttons.
						index=itemPosition;
						//showPopUp
						popupWindow.showAsDropDown(v);
					}
				});
				send.setOnClickListener(new View.OnClickListener() {									//发送
					@Override
					public void onClick(View v) {
						// Stored before the dialog opens because the dialog's submit reads
						// plans.get(index).
						index=itemPosition;
						SelectStuDialog dialog = new SelectStuDialog(context,R.style.MyDialog);
						dialog.show();
					}
				});
				PlanBean plan=plans.get(position);
				// Name, then days in brackets, styled in two ranges. For a name "Run" with days
				// "7" the text is "Run(7)", len1 is 3 and len is 6. Characters 0 to 3 get 17dip
				// white and characters 3 to 6 get 15dip orange.
				String str=plan.getName()+"("+plan.getDays()+")";
				int len=str.length();
				int len1=plan.getName().length();
				SpannableString ss = new SpannableString(str);
				ss.setSpan(new AbsoluteSizeSpan(17,true), 0, len1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			//字号大小
				ss.setSpan(new AbsoluteSizeSpan(15,true), len1,len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, len1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			//字体颜色
				ss.setSpan(new ForegroundColorSpan(convertView.getResources().getColor(R.color.orange)), len1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				name.setText(ss);
				date.setText(plan.getLastEditDate());			//上次编辑时间
		return convertView;
	}
	private void initPopupWindow() {
		View layout = parent.getLayoutInflater().inflate(R.layout.pop_plan_dao, null);
		// The true argument already makes the popup focusable; the setFocusable call below repeats
		// that.
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		// Copy is bound to the view with id plan_del, so the ids, not the variable names, decide
		// which button does what.
		Button copy = (Button) layout.findViewById(R.id.plan_del);
		Button edit = (Button) layout.findViewById(R.id.plan_edit);
		Button delete=(Button) layout.findViewById(R.id.plan_delete);
		delete.setOnClickListener(new View.OnClickListener() {								//删除
					
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(context).setTitle("删除")
						.setMessage("确定删除?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//删除
								JL_PlanTask.JLPLAY_DELTask task = new JL_PlanTask.JLPLAY_DELTask(fragment);
								// Uses the stored index, not a captured position, so it deletes
								// the plan whose copy button opened the popup.
								task.execute(new String[] { account.getUid(), "", plans.get(index).getId()});
							}
						})
						.setNegativeButton("取消", null).show();
						// The popup closes at once; the confirmation dialog stays open, and its
						// callback still reads index when confirmed.
						popupWindow.dismiss();
					}
		});
		copy.setOnClickListener(new View.OnClickListener() {									//复制
			@Override
			public void onClick(View v) {
				//copyTask
				JL_PlanTask.ToCopyPlanTask task = new JL_PlanTask.ToCopyPlanTask(fragment);
				// Copy takes the plan id first and the account uid second, the reverse of the
				// delete task's order.
				task.execute(new String[] { plans.get(index).getId(), account.getUid() });
				popupWindow.dismiss();
			}
		});
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//修改
				MyDialog dialog = new MyDialog(parent,R.style.MyDialog);
				dialog.show();
				popupWindow.dismiss();
			}
		});
		popupWindow.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.bg));
		popupWindow.setOutsideTouchable(true);
	}
	class MyDialog extends Dialog{
		private Context context;
		public MyDialog(Context context, int theme) {
			super(context, theme);
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_plan_edit);
			Button submit=(Button) findViewById(R.id.plan_edit_submit);
			final EditText name=(EditText) findViewById(R.id.plan_edit_name);
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The typed name is trimmed; an empty result is sent as is.
					String str=name.getText().toString().trim();
					JL_PlanTask.JLPLAY_ADDEDITTask task = new JL_PlanTask.JLPLAY_ADDEDITTask(fragment);
					// Arguments: uid, an empty value, plan id, new name, the plan's unchanged
					// days, and the current list size as text.
					task.execute(new String[] { 
							account.getUid(), 
							"", 
							plans.get(index).getId(),
							str,
							plans.get(index).getDays(),
							plans.size()+ "" });
					dismiss();
				}
			});
		}
	}
	/*
	 * 向选中的学员发送教案
	 * ScanMyStudentsTask
	 * SendPlanToUserTask
	 */
	public class SelectStuDialog extends Dialog{
		private List<JLOrderBean> orderBeans = new ArrayList<JLOrderBean>();
		private ListView selStuList;
		private Button btSub;
		
		public SelectStuDialog(Context context, int theme) {
			super(context,theme);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_select_student_list);
			
			selStuList = (ListView) findViewById(R.id.select_student_list);
			btSub = (Button) findViewById(R.id.select_student_submit);
			btSub.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cleared first so the message dialog sees only the students from this submit.
					sentStudentUids.clear();
					for(int i=0;i<orderBeans.size();i++){
						// Only beans whose isCheck is the string "1" get the plan;
						// SelectStudentAdapter writes that value when a box is ticked.
						if("1".equals(orderBeans.get(i).getIsCheck())){		//学员选中,发送教案						
							// One task per checked student, each started at once without waiting
							// for the others.
							JL_PlanTask.SendPlanToUserTask task = new JL_PlanTask.SendPlanToUserTask(context);
		    				task.execute(new String[]{account.getUid(),
		    						orderBeans.get(i).getUid(),
		    						plans.get(index).getId(),
		    						""});
		    				sentStudentUids.add(orderBeans.get(i).getUid());
		    				
						}
					}
					// The message dialog opens only when at least one student was chosen; with
					// none ticked this dialog just closes.
					if(sentStudentUids.size()>0){
						SendMessageDialog dialog = new SendMessageDialog(context,R.style.MyDialog);
						dialog.show();
					}
					dismiss();
				}
			});
			//获取老师所有学员
			JL_PlanTask.ScanMyStudentsTask task = new JL_PlanTask.ScanMyStudentsTask(this,orderBeans);
			task.execute(new String[]{account.getUid(),""});
		}
		
		public void initStuList(){
			// Mode 0 shows the checkboxes. The adapter shares orderBeans, so ticks land in the
			// same beans the submit loop reads.
			SelectStudentAdapter adapter = new SelectStudentAdapter(orderBeans,context,0,account);
			selStuList.setAdapter(adapter);
		}	
	}
	//发送教案后发送消息
	class SendMessageDialog extends Dialog{
		private Button btSub;
		private EditText etMsg;
		
		public SendMessageDialog(Context context, int theme) {
			super(context, theme);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Reuses the rename layout: its name field becomes the message box and its submit
			// button becomes the send button.
			setContentView(R.layout.dialog_plan_edit);
			
			etMsg = (EditText) findViewById(R.id.plan_edit_name);
			btSub = (Button) findViewById(R.id.plan_edit_submit);
			etMsg.setHint("有什么要告诉学员吗");
			btSub.setOnClickListener(new View.OnClickListener() {							//发送
				@Override
				public void onClick(View v) {
					for(int i=0;i<sentStudentUids.size();i++){
						SendNewsToUserTask task = new SendNewsToUserTask(context);
						task.execute(new String[]{account.getUid(),
								sentStudentUids.get(i),
								!CommonUtil.isNotEmpty(etMsg.getText().toString())?" ":etMsg.getText().toString(),
								""});
						dismiss();
					}
				}
			});
		}
		
	}
}
