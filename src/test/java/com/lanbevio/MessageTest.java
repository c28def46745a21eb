/*
 * Exercises the screens reached from the main screen's user tab: the message list and its detail
 * screen, deleting a message, the photo album with upload and paged delete, teaching records and
 * appraisals. userTab builds the main screen for a signed-in account with external storage mounted
 * and keeps its controller in main, so backToUserTab can cycle that same screen through its
 * lifecycle and the tests can see what it refreshes on return. Each screen is opened from the
 * intent that a tap started. Account "1" has data on the service; account "2" is used for the
 * empty-list toasts.
 */
package com.lanbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbevio.common.Constants;
import com.lanbevio.ui.AlbumActivity;
import com.lanbevio.ui.AlbumImagePagerActivity;
import com.lanbevio.ui.AppraiseActivity;
import com.lanbevio.ui.MainActivity;
import com.lanbevio.ui.MyInforDetailActivity;
import com.lanbevio.ui.MyInforListActivity;
import com.lanbevio.ui.TeachingActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The user tab's messages, album, teaching records and appraisals (J10-J13) and the unread dot. */
public class MessageTest extends ServiceTest {
	/**
	 * Controller of the latest userTab call; a second call replaces it, so backToUserTab always
	 * cycles the most recent screen.
	 */
	private ActivityController<MainActivity> main;

	/** The user tab as sign-in leaves it. */
	private MainActivity userTab(String uid) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("account", signedIn(uid)).putExtra("password", "abc123")).setup().visible();
		idle();
		return main.get();
	}

	/** Taps the view and starts the screen it opens. */
	private <T extends Activity> T open(Activity from, View view, Class<T> screen) {
		view.performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The started intent must name the expected screen, so a wrong target fails here rather
		// than later as a missing view.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
		idle();
		return activity;
	}

	/** Back on the user tab from a screen it opened. */
	private void backToUserTab() {
		// Pause, stop, restart, start and resume are the callbacks that run when the user comes
		// back from another screen.
		main.pause().stop().restart().start().resume();
		idle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void envelopeListsMessagesAndListingClearsTheDot() {
		MainActivity tab = userTab("1");
		View dot = tab.findViewById(R.id.yellow_dot);
		// The dot shows before the list is opened; listing the six messages and coming back hides
		// it.
		assertEquals(View.VISIBLE, dot.getVisibility());
		MyInforListActivity messages = open(tab, tab.findViewById(R.id.fragment_user_imagebutton_messages), MyInforListActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.my_infor_listView);
		assertEquals(6, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("系统管理员", text(row, R.id.my_infor_item_uName));
		assertEquals("价格调整提醒", text(row, R.id.my_infor_item_content));
		assertEquals("2024/12/20 09:00", text(row, R.id.my_infor_item_time));
		backToUserTab();
		assertEquals(View.GONE, dot.getVisibility());

		// Account "2" has no dot and an empty list, which is reported by a toast.
		MainActivity other = userTab("2");
		assertEquals(View.GONE, other.findViewById(R.id.yellow_dot).getVisibility());
		open(other, other.findViewById(R.id.fragment_user_imagebutton_messages), MyInforListActivity.class);
		assertEquals("获取公用信息列表失败或没有新消息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageDetailShowsTheOrderThePageOrTheText() {
		MainActivity tab = userTab("1");
		MyInforListActivity messages = open(tab, tab.findViewById(R.id.fragment_user_imagebutton_messages), MyInforListActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.my_infor_listView);

		// Row 1 is an order message showing text plus the student's order; row 3 loads its page in
		// the web view and hides the order layout; row 0 is plain text and hides both layouts.
		View order = openRow(messages, list, 1);
		assertEquals("学员小林提交了意向订单，请及时跟进。", text(order, R.id.tv_infor_detail));
		assertEquals("林晓", text(order, R.id.inforDetail_stu_name));
		assertEquals("塑形", text(order, R.id.inforDetail_stu_goal));
		assertEquals("3个月", text(order, R.id.inforDetail_stu_month));
		assertEquals("900元", text(order, R.id.inforDetail_stu_priceTotal));

		View page = openRow(messages, list, 3);
		assertEquals("http://mp.weixin.qq.com/s?__biz=MzAwMDI4NTYwMA==&mid=205034390&idx=1&sn=c2eb1c89ffd67466b1be7d1b4d5e013d#rd",
				shadowOf((WebView) page.findViewById(R.id.tv_web)).getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.inforDetail_linearLayout).getVisibility());

		View plain = openRow(messages, list, 0);
		assertEquals("课程价格可在设置中修改，每月仅可修改一次。", text(plain, R.id.tv_infor_detail));
		assertEquals(View.GONE, plain.findViewById(R.id.inforDetail_linearLayout).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.inforDetail_linearLayout_web).getVisibility());
	}

	/** Taps a message and shows the detail screen it opens. */
	private View openRow(Activity messages, ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
		MyInforDetailActivity detail = Robolectric.buildActivity(MyInforDetailActivity.class,
				shadowOf(messages).getNextStartedActivity()).setup().get();
		idle();
		return detail.getWindow().getDecorView();
	}

	@Test
	public void deletingAMessageRemovesItHereAndOnTheService() {
		MainActivity tab = userTab("1");
		MyInforListActivity messages = open(tab, tab.findViewById(R.id.fragment_user_imagebutton_messages), MyInforListActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.my_infor_listView);
		// The delete button in row 0 removes the message on the service (MS_ID 6) and in the list,
		// leaving 5.
		list.getChildAt(0).findViewById(R.id.my_infor_item_del).performClick();
		idle();
		assertEquals("消息删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(5, list.getAdapter().getCount());
		assertNull(stub.find("messages", "MS_ID", "6"));
		// The row now first opens its own message.
		assertEquals("林晓", text(openRow(messages, list, 0), R.id.inforDetail_stu_name));
	}

	@Test
	public void albumUploadsAPickedPictureAndThePagerDeletesOne() throws Exception {
		// Dropping the first two photo rows leaves three for account "1", the grid's starting
		// count.
		stub.rows("photos").subList(0, 2).clear();
		MainActivity tab = userTab("1");
		AlbumActivity album = open(tab, tab.findViewById(R.id.fragment_user_my_album_pics), AlbumActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.activity_album_grid);
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(album.getWindow().hasFeature(Window.FEATURE_NO_TITLE));

		album.findViewById(R.id.activity_album_add).performClick();
		// The add button asks for a picture with GET_CONTENT; the test acts as the picker by
		// inserting a media row, copying a real picture to the DATA path the resolver gave, and
		// returning that Uri with RESULT_OK.
		Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		ContentValues picture = new ContentValues();
		picture.put(MediaStore.Images.Media.DISPLAY_NAME, "run.png");
		Uri picked = album.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
		Cursor row = album.getContentResolver().query(picked, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		File file = new File(row.getString(0));
		file.getParentFile().mkdirs();
		Files.copy(new File("stubs/files/img/photo1.png").toPath(), file.toPath());
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
		// The upload is toasted, the grid grows to four and the service holds four photos for
		// JL_UID "1".
		assertTrue(ShadowToast.showedToast("上传成功！"));
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals(4, stub.where("photos", "JL_UID", "1").size());
		backToUserTab();
		// With four photos the user tab's fourth thumbnail has left padding 0; once one is deleted
		// its padding is above 0.
		View fourth = tab.findViewById(R.id.fragment_user_my_album_pic_four);
		assertEquals(0, fourth.getPaddingLeft());

		// Tapping grid item 2 opens the pager on index 2, labelled "3/4", with that picture cached
		// as photo4.png under the coach's folder.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		AlbumImagePagerActivity pager = Robolectric.buildActivity(AlbumImagePagerActivity.class,
				shadowOf(album).getNextStartedActivity()).setup().visible().get();
		idle();
		TextView position = (TextView) pager.findViewById(R.id.activity_albumimagepager_position);
		assertEquals("3/4", position.getText().toString());
		assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
		File cached = new File(Constants.Enviroment.CACHE_PATH + "13800000001/photos/photo4.png");
		assertTrue(cached.exists());
		// Confirming the delete dialog removes row IM_ID 4 on the service and its cached file, and
		// the label becomes "3/3".
		pager.findViewById(R.id.activity_albumimagepager_del_area).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowToast.showedToast("删除成功！"));
		assertEquals("3/3", position.getText().toString());
		assertNull(stub.find("photos", "IM_ID", "4"));
		assertFalse(cached.exists());
		// The pages shown again come from the cached files.
		ViewPager pages = (ViewPager) pager.findViewById(R.id.pager);
		// Waits at least five and at most 100 rounds of 50 ms while page 0's loading view is
		// visible, sleeping real time so work off the main thread can finish, then idling to run
		// what it posted.
		for (int i = 0; i < 100 && (i < 5 || pages.getChildAt(0).findViewById(R.id.loading).getVisibility() == View.VISIBLE); i++) {
			Thread.sleep(50);
			idle();
		}
		assertFalse(ShadowToast.showedToast("Input/Output error"));
		backToUserTab();
		assertTrue(fourth.getPaddingLeft() > 0);
		// A delete the service does not answer is told as failed.
		stub.stop();
		pager.findViewById(R.id.activity_albumimagepager_del_area).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("删除失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void teachingRecordsListOneRowPerCourse() {
		MainActivity tab = userTab("1");
		TeachingActivity teaching = open(tab, tab.findViewById(R.id.linear_user_teach), TeachingActivity.class);
		ListView list = (ListView) teaching.findViewById(R.id.listView_activity_teach);
		// Account "1" has four teaching rows; account "2" gets a toast instead of a list.
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("豆豆", text(row, R.id.tv_teach_nickname));
		assertEquals("增肌", text(row, R.id.tv_teach_purpose));
		assertEquals("600", text(row, R.id.tv_teach_price));
		assertEquals("2024/12/10 10:00", text(row, R.id.tv_teach_paytime));

		MainActivity other = userTab("2");
		open(other, other.findViewById(R.id.linear_user_teach), TeachingActivity.class);
		assertEquals("没有获取到授课记录！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appraisalsShowTheFollowUpOnlyWhereThereIsOne() {
		MainActivity tab = userTab("1");
		AppraiseActivity appraise = open(tab, tab.findViewById(R.id.linear_user_appraise), AppraiseActivity.class);
		ListView list = (ListView) appraise.findViewById(R.id.listView_appraise);
		// Five appraisals: row 0 has no follow-up and hides linear_appraise, row 1 shows its
		// follow-up text and time.
		assertEquals(5, list.getAdapter().getCount());
		View plain = list.getChildAt(0);
		assertEquals("豆豆", text(plain, R.id.tv_appraise_nickname));
		assertEquals("回复很及时，推荐！", text(plain, R.id.tv_appraise));
		assertEquals(View.GONE, plain.findViewById(R.id.linear_appraise).getVisibility());
		View followed = list.getChildAt(1);
		assertEquals("动作讲解清楚，就是强度有点大。", text(followed, R.id.tv_appraise));
		assertEquals(View.VISIBLE, followed.findViewById(R.id.linear_appraise).getVisibility());
		assertEquals("调整强度后正合适，谢谢教练。", text(followed, R.id.tv_appraise_after));
		assertEquals("2025/01/08 21:00", text(followed, R.id.tv_appraise_time_after));

		MainActivity other = userTab("2");
		open(other, other.findViewById(R.id.linear_user_appraise), AppraiseActivity.class);
		assertEquals("没有获取到评价记录！", ShadowToast.getTextOfLatestToast());
	}
}
