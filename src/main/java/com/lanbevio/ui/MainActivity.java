/*
 * Hosts the main screen, where four bottom nav buttons switch among top-level fragments that share
 * one container. The user fragment is added in onCreate and the others on first visit; after that
 * they are shown and hidden rather than replaced. Each nav click first reloads the account from
 * the local database by mobile, and switches tabs only when its uRen is "2". The comment tab also
 * shows one of four student-list child fragments through showStudents. The activity registers a
 * chat new-message receiver, records itself in ActivityUtil.activities, and sends an offline
 * status when destroyed.
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.common.Constants;
import com.lanbevio.common.FileUtil;
import com.lanbevio.common.database.AccountDBTask;
import com.lanbevio.common.database.DatabaseHelper;
import com.lanbevio.net.LoginHttpTask;
import com.lanbevio.net.UserHttpTask;

public class MainActivity extends Activity implements CommentFragment.ShowStudentsListener,
		PlanEditFragment.ToPlanListListener
{
	/**
	 * Shared by every method below, each of which begins a fresh transaction before use and
	 * commits it. A committed transaction cannot be reused, so the field is reassigned each time.
	 */
	private FragmentTransaction transaction;
	/**
	 * Static, so the last chosen student list (0 to 3, as used by showStudents) outlives this
	 * instance and is reopened by the next comment-tab click.
	 */
	static int currentStudentTab = 0;
	// 新消息广播接收者
	private NewMessageBroadcastReceiver msgReceiver;

	// 底部导航按钮
	ImageButton button_nav_comment, button_nav_user, button_nav_help,
			button_nav_list;

	// 顶级片段
	private UserFragment userFragment; // 个人中心
	private CommentFragment commentFragment; // 学员评价
	private ListFragment listFragment; // 学员列表
	private PlanEditFragment planEditFragment;
	private HelpFragment helpFragment; // 帮助页面

	// 二级片段
	private NearlyStudentsFragment nearlyStudentsFragment; // 最近报名
	private NewStudentsFragment newStudentsFragment; // 最新意向
	private WillStudentsFragment willStudentsFragment; // 意向跟进
	private UnknowStudentFragment unknowStudentFragment; // 不清楚

	// 当前所在选项卡
	private int currentTab;
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
	 * always fall more than 2000 ms after it.
	 */
	private long exitTime = 0;

	/**
	 * Starts as the intent's "account" extra and is replaced by the database copy in
	 * refreshContent and on every nav click.
	 */
	private AccountBean account;

	/**
	 * Read once in onCreate; the nav checks call account.getuRen() again instead of using this
	 * value.
	 */
	private String uRen;

	// Activity创建事件
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// 底部导航按钮注册事件
		button_nav_user = (ImageButton) this
				.findViewById(R.id.activity_main_nav_user);
		button_nav_comment = (ImageButton) this
				.findViewById(R.id.activity_main_nav_comment);
		button_nav_list = (ImageButton) this
				.findViewById(R.id.activity_main_nav_list);
		button_nav_help = (ImageButton) this
				.findViewById(R.id.activity_main_nav_help);
		button_nav_user.setOnClickListener(navListener);
		button_nav_comment.setOnClickListener(navListener);
		button_nav_list.setOnClickListener(navListener);
		button_nav_help.setOnClickListener(navListener);

		// 默认显示第一个Fragment
		transaction = this.getFragmentManager().beginTransaction();
		// The user tab is the default, so its button starts highlighted to match the fragment
		// added next.
		button_nav_user.setBackgroundResource(R.drawable.nav_user_pre);
		userFragment = new UserFragment();
		transaction.add(R.id.activity_main_nav_fragment, userFragment);
		transaction.commit();

		// 将该activity加入统一的栈，任何地方可通过ActivityUtil查询当前程序运行到哪些activity
		ActivityUtil.activities.add(this);

		// 取出账号信息
		account = this.getIntent().getParcelableExtra("account");
		// 角色：2-认证通过用户
		uRen = account.getuRen();
		// The launching intent must carry a Parcelable "account" extra, since getuRen is called on
		// it directly above.
		System.out.println("account:" + account);
		System.out.println("uRen:" + uRen);
		// 注册接收消息广播
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager
				.getInstance().getNewMessageBroadcastAction());
		// For an ordered broadcast a higher priority runs this receiver earlier, so the
		// abortBroadcast in onReceive can keep lower-priority receivers from getting the message.
		intentFilter.setPriority(3);
		registerReceiver(msgReceiver, intentFilter);
		// 初始化环信基本配置
		EMChat.getInstance().setAppInited();
		// 创建环信相关图片缓存目录
		FileUtil.mkdirsIfNoExists(Constants.Enviroment.CACHE_PATH
				+ account.getMobile() + "/por");
	}

	/**
	 * 获取未读消息数
	 * 
	 * @return
	 */
	public int getUnreadMsgCountTotal()
	{
		int unreadMsgCountTotal = 0;
		// The initial 0 is always overwritten; the result is the chat manager's total unread count
		// across conversations.
		unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
		return unreadMsgCountTotal;
	}

	// 从后台切换到前台触发，刷新界面账号信息，隐藏子Fragment
	@Override
	protected void onResume()
	{
		// Child student lists share the container with the top-level fragments, so they stay
		// visible only when the comment tab (1) is current.
		if (currentTab != 1)
		{
			// 先隐藏子Fragment
			hideChildFragment();
		}
		super.onResume();
		// 刷新账号信息
		refreshContent();
	}

	// 从网络或数据库中刷新数据
	private void refreshContent()
	{
		// 从网络刷新
		UserHttpTask.UserInfoTask task = new UserHttpTask.UserInfoTask(this,
				userFragment);
		// The network refresh runs asynchronously and reports to userFragment, while the database
		// lookup below runs synchronously on this thread.
		task.execute(account.getUid());
		// 从数据库刷新
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(this);
		// Looked up by mobile. With no stored row it returns null, and the current account is
		// kept.
		AccountBean saved = AccountDBTask.getAccount(dbHelper.getReadableDatabase(),
				account.getMobile());
		if (null != saved)
		{
			account = saved;
		}
		// account恢复，且无二次跳转，保存
		if (null != account && null == this.getIntent().getExtras())
		{
			// Reached only when the intent has no extras at all; an intent that already carries
			// extras, such as the one that delivered the account, is left as it is.
			Bundle bundle = new Bundle();
			bundle.putParcelable("account", account);
			this.getIntent().putExtras(bundle);
		}
	}

	// 隐藏父Fragment
	private void hideParentFragment()
	{
		// Only created fragments are hidden; a null field means that fragment was never added, so
		// there is nothing to hide.
		transaction = this.getFragmentManager().beginTransaction();
		if (null != userFragment)
		{
			transaction.hide(userFragment);
		}
		if (null != commentFragment)
		{
			transaction.hide(commentFragment);
		}
		if (null != listFragment)
		{
			transaction.hide(listFragment);
		}
		if (null != helpFragment)
		{
			transaction.hide(helpFragment);
		}
		if (null != planEditFragment)
		{
			transaction.hide(planEditFragment);
		}
		transaction.commit();
	}

	// 隐藏子Fragment
	private void hideChildFragment()
	{
		// Same null-guarded pattern as hideParentFragment, applied to the four student lists shown
		// by showStudents.
		transaction = this.getFragmentManager().beginTransaction();
		if (null != nearlyStudentsFragment)
		{
			transaction.hide(nearlyStudentsFragment);
		}
		if (null != newStudentsFragment)
		{
			transaction.hide(newStudentsFragment);
		}
		if (null != willStudentsFragment)
		{
			transaction.hide(willStudentsFragment);
		}
		if (null != unknowStudentFragment)
		{
			transaction.hide(unknowStudentFragment);
		}
		transaction.commit();
	}

	// 将程序置为不在线
	@Override
	protected void onDestroy()
	{
		// 程序退出，将该activity从栈中移除
		ActivityUtil.activities.remove(this);
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(msgReceiver);

		LoginHttpTask.UserEditOnlineStatusTask task = new LoginHttpTask.UserEditOnlineStatusTask(this);
		// Reports status "0" for this uid; the task runs asynchronously while the activity is
		// being torn down.
		task.execute(account.getUid(), "0");
		super.onDestroy();
	}

	// 底部导航事件
	private View.OnClickListener navListener = new View.OnClickListener()
	{

		// 清理底部导航栏按钮状态
		private void clearNavButtonState()
		{
			// Resets all four buttons to their plain drawable; the chosen tab reapplies its _pre
			// drawable afterwards.
			button_nav_user.setBackgroundResource(R.drawable.nav_user);
			button_nav_comment.setBackgroundResource(R.drawable.nav_comment);
			button_nav_list.setBackgroundResource(R.drawable.nav_list);
			button_nav_help.setBackgroundResource(R.drawable.nav_help);
		}

		@Override
		public void onClick(View view)
		{
			// 再次从数据库中取出最新的account并判断uRen
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainActivity.this);
			// Reloads the account by mobile before every tab change, so a certification granted
			// since login takes effect without restarting. Without a stored row the account is kept.
			AccountBean saved = AccountDBTask.getAccount(dbHelper.getReadableDatabase(), account.getMobile());
			if (null != saved)
			{
				account = saved;
			}
			// account恢复，且无二次跳转，保存
			if (null != account && null == getIntent().getExtras())
			{
				Bundle bundle = new Bundle();
				bundle.putParcelable("account", account);
				getIntent().putExtras(bundle);
			}
			
			System.out.println(account.getuRen() + "------------------------------------------------------>account.getuRen()");
			// 如果不是认证通过用户，提示用户完成认证
			if (!"2".equals(account.getuRen()))
			{
				// The dialog has no click handler, so no fragment or button changes and the
				// current screen stays as it was.
				new AlertDialog.Builder(MainActivity.this).setTitle("提示")
						.setMessage("您还未通过认证，认证后方可进行后续操作")
						.setPositiveButton("确定", null)
						.show();
			}
			else
			{
				// 清理导航按钮状态并隐藏父、子Fragment
				clearNavButtonState();
				// Hiding every parent and child first leaves visible only what the matching case
				// shows, so the user, list and help tabs appear without any student list.
				hideParentFragment();
				hideChildFragment();
				// Both hide methods committed their own transactions, so showing the chosen tab
				// needs a new one.
				transaction = getFragmentManager().beginTransaction();
				switch (view.getId())
				{
				case R.id.activity_main_nav_user:
					currentTab = 0;
					button_nav_user
							.setBackgroundResource(R.drawable.nav_user_pre);
					if (userFragment == null)
					{
						userFragment = new UserFragment();
						transaction.add(R.id.activity_main_nav_fragment,
								userFragment);
						transaction.commit();
					}
					else
					{
						transaction.show(userFragment);
						transaction.commit();
					}
					break;
				case R.id.activity_main_nav_comment:
					// 角色：2-认证通过用户
					if ("2".equals(account.getuRen()))
					{
						currentTab = 1;
						transaction = getFragmentManager().beginTransaction();
						button_nav_comment
								.setBackgroundResource(R.drawable.nav_comment_pre);
						if (commentFragment == null)
						{

							commentFragment = new CommentFragment();
							transaction.add(R.id.activity_main_nav_fragment,
									commentFragment);
							transaction.commit();
						}
						else
						{
							transaction.show(commentFragment);
							transaction.commit();
						}
						// Reopens the student list chosen last time (currentStudentTab) alongside
						// the comment fragment. For example, if the list at position 2 was chosen
						// before, WillStudentsFragment is shown again.
						showStudents(currentStudentTab);
					}

					break;
				case R.id.activity_main_nav_list:
					// 角色：2-认证通过用户
					if ("2".equals(account.getuRen()))
					{
						currentTab = 2;
						button_nav_list
								.setBackgroundResource(R.drawable.nav_list_pre);
						if (listFragment == null)
						{
							listFragment = new ListFragment();
							transaction.add(R.id.activity_main_nav_fragment,
									listFragment);
							transaction.commit();
						}
						else
						{
							transaction.show(listFragment);
							transaction.commit();
						}
					}

					break;
				case R.id.activity_main_nav_help:
					// 角色：2-认证通过用户
					if ("2".equals(account.getuRen()))
					{
						currentTab = 3;
						button_nav_help
								.setBackgroundResource(R.drawable.nav_help_pre);
						if (helpFragment == null)
						{
							helpFragment = new HelpFragment();
							transaction.add(R.id.activity_main_nav_fragment,
									helpFragment);
							transaction.commit();
						}
						else
						{
							transaction.show(helpFragment);
							transaction.commit();
						}
					}

					break;
				}
			}
		}

	};

	/*
	 * 实现ShowStudentsListener，其在CommentFragment中定义
	 * @see
	 * com.lanbevio.ui.CommentFragment.ShowStudentsListener#showStudents(int)
	 */
	@Override
	public void showStudents(int position)
	{
		// 先隐藏子fragment
		hideChildFragment();
		// hideChildFragment has already committed its transaction, so a new one is begun here.
		transaction = MainActivity.this.getFragmentManager()
				.beginTransaction();

		// Positions 0 to 3 select NearlyStudentsFragment, NewStudentsFragment,
		// WillStudentsFragment and UnknowStudentFragment. Any other value leaves currentStudentTab
		// unchanged and commits nothing, so after the hide above no student list is visible.
		switch (position)
		{
		case 0:
			// Remembered in the static field so the comment tab reopens this list next time.
			currentStudentTab = 0;
			if (null == nearlyStudentsFragment)
			{
				nearlyStudentsFragment = new NearlyStudentsFragment();
				transaction.add(R.id.activity_main_nav_fragment,
						nearlyStudentsFragment);
				transaction.commit();
			}
			else
			{
				transaction.show(nearlyStudentsFragment);
				transaction.commit();
			}
			break;
		case 1:
			currentStudentTab = 1;
			if (null == newStudentsFragment)
			{
				newStudentsFragment = new NewStudentsFragment();
				transaction.add(R.id.activity_main_nav_fragment,
						newStudentsFragment);
				transaction.commit();
			}
			else
			{
				transaction.show(newStudentsFragment);
				transaction.commit();
			}
			break;
		case 2:
			currentStudentTab = 2;
			if (null == willStudentsFragment)
			{
				willStudentsFragment = new WillStudentsFragment();
				transaction.add(R.id.activity_main_nav_fragment,
						willStudentsFragment);
				transaction.commit();
			}
			else
			{
				transaction.show(willStudentsFragment);
				transaction.commit();
			}
			break;
		case 3:
			currentStudentTab = 3;
			if (null == unknowStudentFragment)
			{
				unknowStudentFragment = new UnknowStudentFragment();
				transaction.add(R.id.activity_main_nav_fragment,
						unknowStudentFragment);
				transaction.commit();
			}
			else
			{
				transaction.show(unknowStudentFragment);
				transaction.commit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 实现接口ToPlanListListener，其在PlanEditFragment中定义
	 * @see
	 * com.lanbevio.ui.PlanEditFragment.ToPlanListListener#toPlanList()
	 */
	@Override
	public void toPlanList()
	{
		// Switches to the list tab as a nav click would, but skips the database reload and the
		// uRen check, and does not reset the other buttons' backgrounds.
		hideParentFragment();
		hideChildFragment();
		transaction = getFragmentManager().beginTransaction();
		currentTab = 2;
		button_nav_list.setBackgroundResource(R.drawable.nav_list_pre);
		if (listFragment == null)
		{
			listFragment = new ListFragment();
			transaction.add(R.id.activity_main_nav_fragment, listFragment);
			transaction.commit();
		}
		else
		{
			transaction.show(listFragment);
			transaction.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// super is not called for the back key, so the default finish never runs; exit decides
			// whether the app closes.
			exit();
			result = false;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void exit()
	{
		// Example: with exitTime 0, a press at 10000 ms gives 10000 > 2000, so the toast shows and
		// exitTime becomes 10000. A press at 11500 gives 1500, which is not above 2000, so
		// everything is finished; a press at 12500 instead would show the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000)
		{
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		}
		else
		{
			for (int i = 0; i < ActivityUtil.activities.size(); i++)
			{
				// finish only schedules destruction, so the onDestroy removals from this list
				// happen after the loop, and indexing by size stays valid while it runs.
				ActivityUtil.activities.get(i).finish();
			}
			// 退出应用程序的同时，清理HelpFragment的目录
			HelpFragment.deleteDir();
		}
	}

	// 消息广播的接收者
	private class NewMessageBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// 消息id
			String msgId = intent.getStringExtra("msgid");
			// 消息发送方
			String from = intent.getStringExtra("from");
			// 获取此消息的message
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);

			// Aborts and refreshes unless ChatRecordActivity is open on a one-to-one chat with
			// this sender. In that case the broadcast continues to lower-priority receivers, and
			// the recent list is not refreshed.
			if (ChatRecordActivity.activityInstance == null
					|| message.getChatType() != EMMessage.ChatType.Chat
					|| !from.equals(ChatRecordActivity.activityInstance
							.getToChatUsername()))
			{
				// 终止广播
				abortBroadcast();
				// 刷新最近报名学员列表
				if (null != nearlyStudentsFragment)
				{
					nearlyStudentsFragment.refresh();
				}
			}
		}
	}
}
