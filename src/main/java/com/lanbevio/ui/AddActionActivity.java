/*
 * Lists the exercises that can be added, grouped in an expandable list, under three tabs numbered
 * 0 to 2. Choosing a tab recolors the tab headers, gives fresh group and child lists to a new
 * ScanChildViaTypeTask, and runs it with S_ID, the tab number as a string, the account uid and
 * JPD_ID. initActionsList then builds the adapter over whatever those lists hold, so it must run
 * after they are filled. Tapping a child opens ActionInfoActivity with that action's fields as
 * extras and tag "right".
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbevio.R;
import com.lanbevio.adapter.AddActionAdapter;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.net.JL_PlanTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 添加动作页
 * 
 */
public class AddActionActivity extends Activity {

    /**
     * Group rows, and below them one list of child rows per group; both lists are replaced on
     * every tab choice and passed to the scan task.
     */
    private List<Map<String, String>> parentActions;
    private List<List<Map<String, String>>> childActions;
    private FrameLayout flUnarmed;
    private TextView tvUnarmed;
    private View vUnarmed;
    private FrameLayout flMachine;
    private TextView tvMachine;
    private View vMachine;
    private FrameLayout flTool;
    private TextView tvTool;
    private View vTool;
    private ExpandableListView elvActionList;
    private ImageButton ibBack;
    private AccountBean account;
    private AddActionAdapter adapter;
    /**
     * Ids from the intent: S_ID and JPD_ID go to the scan task, and JPP_ID goes to the adapter.
     */
    private String JPD_ID;
    private String JPP_ID;
    private String S_ID;
    private TextView tvTitle;
    /**
     * Read from the childrenNum extra and handed to the adapter unchanged.
     */
    private String sortNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_action);
        ActivityUtil.activities.add(this);
        
        // Views are bound first because the title is set from S_NAME right after.
        intiView();
        
        // The account extra must be present: selectFragment calls account.getUid() on every tab
        // choice, starting with the first one below.
        account = getIntent().getParcelableExtra("account");
        S_ID = getIntent().getStringExtra("S_ID");
        tvTitle.setText(getIntent().getStringExtra("S_NAME"));
        JPP_ID = getIntent().getStringExtra("JPP_ID");
        JPD_ID = getIntent().getStringExtra("JPD_ID");
        sortNum = getIntent().getStringExtra("childrenNum");
        
        // Opens on tab 0, which also starts the first load.
        selectFragment(0);
        
        setListeners();
    }

	private void setListeners() {
		flUnarmed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectFragment(0);
			}
		});
		flMachine.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectFragment(1);
			}
		});
		flTool.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectFragment(2);
			}
		});
		ibBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void intiView() {
		tvMachine = (TextView) findViewById(R.id.machine_tain_tv);
		tvTitle = (TextView) findViewById(R.id.add_action_title);
		ibBack = (ImageButton) findViewById(R.id.add_action_back);
		flUnarmed = (FrameLayout) findViewById(R.id.unarmed_train);
		tvUnarmed = (TextView) findViewById(R.id.unarmed_tain_tv);
		vUnarmed = findViewById(R.id.unarmed_train_line);
		flMachine = (FrameLayout) findViewById(R.id.machine_train);
		vMachine = findViewById(R.id.machine_train_line);
		flTool = (FrameLayout) findViewById(R.id.tool_train);
		tvTool = (TextView) findViewById(R.id.tool_train_tv);
		vTool = findViewById(R.id.tool_train_line);
		elvActionList = (ExpandableListView) findViewById(R.id.add_action_list);
	}
    
    /**
     * Resets all three tab labels to white and underlines to gray, so selectFragment only has to
     * highlight the chosen tab.
     */
    private void clearButton() {
        tvMachine.setTextColor(getResources().getColor(R.color.white));
        tvTool.setTextColor(getResources().getColor(R.color.white));
        tvUnarmed.setTextColor(getResources().getColor(R.color.white));
        vMachine.setBackgroundColor(getResources().getColor(R.color.content_view_bg_gray));
        vTool.setBackgroundColor(getResources().getColor(R.color.content_view_bg_gray));
        vUnarmed.setBackgroundColor(getResources().getColor(R.color.content_view_bg_gray));
    }

    /**
     * Every call makes new lists and a new task object; num 0, 1 or 2 is sent as the type "0", "1"
     * or "2", and any other value only clears the highlight without loading.
     */
    private void selectFragment(int num) {
        parentActions = new ArrayList<Map<String, String>>();
        childActions = new ArrayList<List<Map<String, String>>>();
        JL_PlanTask.ScanChildViaTypeTask task = new JL_PlanTask.ScanChildViaTypeTask(this,
                parentActions, childActions);
        clearButton();
        switch (num) {
            case 0:
                tvUnarmed.setTextColor(getResources().getColor(R.color.orange));
                vUnarmed.setBackgroundColor(getResources().getColor(R.color.orange));
                // Task arguments in order: S_ID, type, account uid, JPD_ID.
                task.execute(new String[] {
                        S_ID, "0", account.getUid(), JPD_ID
                });
                break;
            case 1:
                tvMachine.setTextColor(getResources().getColor(R.color.orange));
                vMachine.setBackgroundColor(getResources().getColor(R.color.orange));
                task.execute(new String[] {
                        S_ID, "1", account.getUid(), JPD_ID
                });
                break;
            case 2:
                tvTool.setTextColor(getResources().getColor(R.color.orange));
                vTool.setBackgroundColor(getResources().getColor(R.color.orange));
                task.execute(new String[] {
                        S_ID, "2", account.getUid(), JPD_ID
                });
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new adapter from the current lists on each call, passing JPP_ID, the account and
     * sortNum along.
     */
    public void initActionsList() {
        adapter = new AddActionAdapter(childActions, parentActions, this, JPP_ID, account,sortNum);
        elvActionList.setAdapter(adapter);
        // A null indicator removes the default expand arrow from group rows.
        elvActionList.setGroupIndicator(null);
        elvActionList.setOnChildClickListener(new OnChildClickListener() {
          @Override
          public boolean onChildClick(ExpandableListView parent, View v,
              int groupPosition, int childPosition, long id) {
            Toast.makeText(AddActionActivity.this, "正在加载中，请稍后", Toast.LENGTH_LONG).show();
            // Read through the shown adapter, since childActions is replaced when a tab is chosen.
            Map<String, String> action = (Map<String, String>) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
            Intent intent = new Intent(AddActionActivity.this, ActionInfoActivity.class);
            // Keys match the extras ActionInfoActivity reads; S_EXISTERRORVIDEO must be in the map
            // or the detail screen fails in onCreate.
            intent.putExtra("S_NAME", action.get("S_NAME"));
            intent.putExtra("S_ACIDPART", action.get("S_ACIDPART"));
            intent.putExtra("S_HOLDPART", action.get("S_HOLDPART"));
            intent.putExtra("S_STRESS", action.get("S_STRESS"));
            intent.putExtra("S_WRONGPART", action.get("S_WRONGPART"));
            intent.putExtra("S_VIDEOURL", action.get("S_VIDEOURL"));
            intent.putExtra("S_ERRORVIDEOURL", action.get("S_ERRORVIDEOURL"));
            intent.putExtra("S_CHANGESIDE", action.get("S_CHANGESIDE"));
            intent.putExtra("S_SCREENTYPE", action.get("S_SCREENTYPE"));
            intent.putExtra("S_EXISTERRORVIDEO", action.get("S_EXISTERRORVIDEO"));
            intent.putExtra("S_TRAINPART", action.get("S_TRAINPART"));
            intent.putExtra("S_HOLDTYPE", action.get("S_HOLDTYPE"));
            // Tag "right" makes the detail screen start on the correct-form video.
            intent.putExtra("tag", "right");
            startActivity(intent);
            // Returning true marks the click as handled.
            return true;
          }
        });
        // Expands every group so all children are visible without a tap.
        for (int i = 0; i < adapter.getGroupCount(); i++)
            elvActionList.expandGroup(i);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the shared list after the framework teardown.
		ActivityUtil.activities.remove(this);
	}

}
