/*
 * Robolectric tests of the coach's user tab and the screens it opens: status and introduction,
 * settings with cache, version check and feedback, profile edit with portrait, email and price,
 * and the certification application. `main` starts the main screen the way sign-in does. `open`
 * follows whatever intent a tap started into a real activity, and `pick` answers a gallery request
 * with an image served by the `Gallery` provider. Results are checked on screen, in toasts, and in
 * the rows and files held by the inherited `stub`.
 */
package com.lanbevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanbevio.common.Constants;
import com.lanbevio.common.database.AccountDBTask;
import com.lanbevio.common.database.DatabaseHelper;
import com.lanbevio.net.UserHttpTask;
import com.lanbevio.ui.AboutLanbevioActivity;
import com.lanbevio.ui.DisclaimerActivity;
import com.lanbevio.ui.ImageExampleActivity;
import com.lanbevio.ui.LoginActivity;
import com.lanbevio.ui.MainActivity;
import com.lanbevio.ui.UserAuthActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs J7-J9: the user tab, settings, profile edit, certification and feedback. */
public class ProfileTest extends ServiceTest {
	@Test
	public void userTabShowsTheCoachSetsTheStatusAndTheIntroduction() {
		Activity main = main("1").get();
		// The joined fields read name, age, price, total income, latest month's income, student
		// count and comment count.
		assertEquals("王教练 38岁 300元/月 12800 2400 16 5", text(main, R.id.fragment_user_area_name, R.id.fragment_user_area_age,
				R.id.user_fragment_price, R.id.fragment_user_all_income, R.id.fragment_user_latest_month_income,
				R.id.fragment_user_addup_students, R.id.fragment_user_addup_comments));
		assertEquals(4f, ((RatingBar) main.findViewById(R.id.user_ratingBar)).getRating(), 0);
		ImageView state = (ImageView) main.findViewById(R.id.fragment_user_login_state);
		assertEquals(R.drawable.state_online, shadowOf(state.getDrawable()).getCreatedFromResId());
		state.performClick();
		ListView states = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.userfragment_list_popupwindow);
		// Item 2 of the status popup, clicked with no view, switches the icon to busy.
		states.performItemClick(null, 2, 2);
		idle();
		assertEquals(R.drawable.state_busy, shadowOf(state.getDrawable()).getCreatedFromResId());
		// The choice is stored both by the service, as `U_ONLINE`, and in the local account
		// database under the coach's phone.
		assertEquals("2", stub.find("coaches", "JL_UID", "1").get("U_ONLINE"));
		assertEquals("2", AccountDBTask.getAccount(DatabaseHelper.getInstance(main).getReadableDatabase(), "13800000001").getLoginstate());
		// MsgUpdateTask, which no screen starts
		new UserHttpTask.MsgUpdateTask(main).execute("1", "u1", "c1", "3", "");
		idle();
		assertEquals("Msg同步成功", ShadowToast.getTextOfLatestToast());
		// The third argument becomes the coach's `MsgChannel`.
		assertEquals("c1", stub.find("coaches", "JL_UID", "1").get("MsgChannel"));
		main.findViewById(R.id.fragment_user_write_profile).performClick();
		EditText intro = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edittext);
		intro.setText("擅长康复训练");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
		// The new introduction shows at once with three trailing newlines. The upload's toast only
		// appears after idling.
		assertEquals("擅长康复训练\n\n\n", text(main, R.id.fragment_user_profile));
		idle();
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		// A freshly started main screen loads the same introduction back from the service.
		assertEquals("擅长康复训练\n\n\n", text(main("1").get(), R.id.fragment_user_profile));
		// With the service unreachable the tab still opens, showing no unread dot.
		stub.stop();
		assertEquals(View.GONE, main("1").get().findViewById(R.id.yellow_dot).getVisibility());
	}

	@Test
	public void settingsShowTheCacheClearItAndOpenTheirPages() throws Exception {
		Activity set = open(main("1").get(), R.id.fragment_user_imagebutton_setting);
		// The cache size shows as a number followed by "M".
		assertTrue(text(set, R.id.set_activity_buffer).matches("[0-9.]+M"));
		set.findViewById(R.id.set_activity_versions_update).performClick();
		idle();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		// Raising the served version code to "2" turns the reply from up to date into a new
		// version.
		stub.rows("versions").get(0).put("V_CODE", "2");
		set.findViewById(R.id.set_activity_versions_update).performClick();
		idle();
		assertEquals("发现新版本", ShadowToast.getTextOfLatestToast());
		assertTrue(open(set, R.id.set_activity_about_lanbevio) instanceof AboutLanbevioActivity);
		assertTrue(open(set, R.id.set_activity_disclaimer) instanceof DisclaimerActivity);
		Activity feedback = open(set, R.id.set_activity_feedback);
		feedback.findViewById(R.id.feedback_activity_submit).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		// Empty feedback is rejected on the device: no IdeaFeedBack call reaches the service.
		assertFalse(stub.calls.contains("IdeaFeedBack"));
		((EditText) feedback.findViewById(R.id.feedback_activity_opinion)).setText("希望增加视频课程");
		feedback.findViewById(R.id.feedback_activity_submit).performClick();
		idle();
		assertEquals("意见提交成功", ShadowToast.getTextOfLatestToast());
		// The feedback is stored with the user id and phone.
		assertEquals("{U_ID=1, S_CONTENT=希望增加视频课程, U_TEL=13800000001}", stub.rows("feedback").get(0).toString());
		File cached = new File(Constants.Enviroment.CACHE_PATH + "13800000001/photos/old.jpg");
		// A 2048-byte file in the account's photo cache gives the clear step something to delete.
		Files.write(cached.toPath(), new byte[2048]);
		set.findViewById(R.id.set_activity_clear_buffer).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("清除缓存！", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
		// Clearing the cache ends by starting the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void profileEditUploadsThePortraitKeepsTheEmailAndPricesOnceAMonth() throws Exception {
		// The email is emptied first, so confirming the dialog unchanged can be shown to keep it
		// empty.
		stub.find("coaches", "JL_UID", "1").put("U_EMAIL", "");
		ActivityController<MainActivity> controller = main("1");
		Activity info = open(controller.get(), R.id.fragment_user_headimg);
		idle();
		pick(info, R.id.set_info_activity_set_portrait);
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(showsPicture(info, R.id.set_info_activity_portrait));
		String icon = stub.find("coaches", "JL_UID", "1").get("U_ICON");
		controller.pause().resume();
		idle();
		// The main screen caches the portrait under por/ by the URL's last segment. For example,
		// an icon ending in /p.png is saved as por/p.png, and its bytes must match the file the
		// service holds.
		File shown = new File(Constants.Enviroment.CACHE_PATH + "13800000001/por/" + icon.substring(icon.lastIndexOf('/') + 1));
		assertArrayEquals(stub.files.get(icon), Files.readAllBytes(shown.toPath()));
		assertTrue(showsPicture(controller.get(), R.id.fragment_user_headimg));

		info.findViewById(R.id.set_info_activity_set_email).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("", stub.find("coaches", "JL_UID", "1").get("U_EMAIL"));
		info.findViewById(R.id.set_info_activity_set_email).performClick();
		confirm(R.id.activity_set_info_email_et, "li@example.com");
		assertEquals("li@example.com", stub.find("coaches", "JL_UID", "1").get("U_EMAIL"));

		// A value that is not a number, one below 100, one above 1000 and an 11-digit value are
		// each refused. 1000 is accepted, after which a second change in the same month is
		// refused.
		String[][] prices = { { "abc", "请输入正整数！" }, { "99", "价格不能小于100，请重新输入！" }, { "1001", "价格不能大于1000，请重新输入！" },
				{ "12345678901", "价格不能大于1000，请重新输入！" },
				{ "1000", "个人信息提交成功!" }, { "500", "本月已修改过价格，请下月修改。" } };
		for (String[] price : prices) {
			info.findViewById(R.id.set_info_activity_set_myprice).performClick();
			confirm(R.id.activity_set_info_dialog_et, price[0]);
			assertEquals(price[1], ShadowToast.getTextOfLatestToast());
		}
		Map<String, String> coach = stub.find("coaches", "JL_UID", "1");
		assertEquals("1000", coach.get("U_PRICE"));
		// `U_PRICETIME`'s second slash-separated field is the month numbered from 1, while
		// `Calendar.MONTH` counts from 0.
		assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, Integer.parseInt(coach.get("U_PRICETIME").split("/")[1]));
	}

	@Test
	public void uncertifiedCoachAppliesWithCertificates() throws Exception {
		ActivityController<MainActivity> controller = main("2");
		// The apply button is kept from the main screen, so its state can be checked after the
		// resume.
		Button apply = (Button) controller.get().findViewById(R.id.fragment_user_button_auth);
		Activity auth = open(controller.get(), R.id.fragment_user_button_auth);
		// Each entry gives a field's id suffix, a valid value and the toast for a blank value. The
		// last entry has null, meaning a blank Alipay field is accepted without a toast.
		String[][] fields = { { "realname", "李明", "姓名不能为空！" }, { "id", "110101199903080022", "身份证不能为空！" },
				{ "clubfullname", "动感健身", "俱乐部名称不能为空！" }, { "clubcity", "北京", "城市名称不能为空！" },
				{ "clubphone", "01088886666", "电话号码不能为空！" }, { "zhifubao", "li@alipay.example", null } };
		for (String[] field : fields) {
			// Resolves the field's text view and its tappable container by name, as
			// fragment_user_auth_<suffix> and <suffix>_container.
			int line = auth.getResources().getIdentifier("fragment_user_auth_" + field[0], "id", "com.lanbevio");
			int row = auth.getResources().getIdentifier("fragment_user_auth_" + field[0] + "_container", "id", "com.lanbevio");
			// Clearing the toasts makes a field that shows none read as null rather than the
			// previous field's text.
			ShadowToast.reset();
			auth.findViewById(row).performClick();
			confirm(R.id.fragment_user_dialog_et, "");
			assertEquals(field[2], ShadowToast.getTextOfLatestToast());
			auth.findViewById(row).performClick();
			confirm(R.id.fragment_user_dialog_et, field[1]);
			assertEquals(field[1], text(auth, line));
		}
		auth.findViewById(R.id.fragment_user_auth_gender_container).performClick();
		// Item 0 shows 男 and is stored as gender "0".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("男", text(auth, R.id.fragment_user_auth_gender));
		assertFalse(showsPicture(auth, R.id.fragment_user_auth_certificate3));
		pick(auth, R.id.fragment_user_auth_certificate3);
		assertTrue(showsPicture(auth, R.id.fragment_user_auth_certificate3));
		// The picked picture is uploaded straight away as one certificate row.
		assertEquals(1, stub.where("certificates", "JL_UID", "2").size());
		// A screen recreated while the gallery is open still shows the picture in the tapped slot.
		ActivityController<UserAuthActivity> recreated = Robolectric.buildActivity(UserAuthActivity.class, auth.getIntent()).setup();
		recreated.get().findViewById(R.id.fragment_user_auth_certificate1).performClick();
		// The request is captured before the recreate, so the result is delivered to the new
		// instance.
		Intent request = shadowOf(recreated.get()).getNextStartedActivityForResult().intent;
		recreated.recreate();
		shadowOf(recreated.get()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		idle();
		assertTrue(showsPicture(recreated.get(), R.id.fragment_user_auth_certificate1));
		assertTrue(open(auth, R.id.img_example) instanceof ImageExampleActivity);
		auth.findViewById(R.id.fragment_user_auth_commit).performClick();
		// Committing finishes the screen at once. The service's reply arrives as a toast after
		// idling.
		assertTrue(auth.isFinishing());
		idle();
		assertEquals("上传认证信息成功！请等待管理员确认。", ShadowToast.getTextOfLatestToast());
		Map<String, String> coach = stub.find("coaches", "JL_UID", "2");
		// The application marks `U_REN` as "1" and stores the entered name, gender, city and
		// Alipay account.
		assertEquals("[1, 李明, 0, 北京, li@alipay.example]", Arrays.asList(coach.get("U_REN"), coach.get("U_REALNAME"),
				coach.get("U_GENDER"), coach.get("U_CLUBCITY"), coach.get("U_ALIPAY")).toString());
		controller.pause().resume();
		idle();
		// After resuming, the main screen's apply button shows the pending request and is
		// disabled.
		assertEquals("请求认证中", apply.getText().toString());
		assertFalse(apply.isEnabled());
	}

	/** The coach's main screen as sign-in opens it, its first replies shown. */
	private ActivityController<MainActivity> main(String uid) {
		// Started with the same extras sign-in passes, then idled, so the first replies from the
		// service are shown.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("account", signedIn(uid)).putExtra("password", "abc123")).setup();
		idle();
		return controller;
	}

	/** Taps the control that opens the gallery and picks a picture there. */
	private static void pick(Activity screen, int control) {
		// Registered before the tap, so resolving the returned content URI through MediaStore
		// reaches `Gallery`.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
		screen.findViewById(control).performClick();
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The screen must ask with `ACTION_GET_CONTENT`. Any started intent is answered with the
		// same image URI.
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		idle();
	}

	private static void confirm(int field, String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(field)).setText(text);
		// The new text goes into the newest alert dialog and is confirmed. Idling lets the
		// resulting request and its toast complete.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Taps a control of the screen and opens the screen it starts. */
	private static Activity open(Activity screen, int row) throws Exception {
		screen.findViewById(row).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// The class is loaded by the name the intent gives, so one helper opens whatever screen
		// the tap started. It is set up but not made visible.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** Whether the view shows a picture decoded from a file (not one of the app's drawables). */
	private static boolean showsPicture(Activity screen, int id) {
		Drawable drawable = ((ImageView) screen.findViewById(id)).getDrawable();
		// A drawable built from a resource id reports that id, while one decoded from a file
		// reports -1. A file-decoded bitmap therefore counts as a picture.
		return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
				&& shadowOf(drawable).getCreatedFromResId() == -1;
	}

	private static String text(Activity screen, int... ids) {
		// Joins the views' texts with single spaces, in the order of the ids.
		return Arrays.stream(ids).mapToObj(id -> ((TextView) screen.findViewById(id)).getText().toString())
				.collect(Collectors.joining(" "));
	}

	/** The gallery's media provider: every picture it gives is the same file. */
	public static class Gallery extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The URI and the query arguments are ignored: every query returns one row whose DATA
			// column holds the absolute path of stubs/files/img/photo1.png, resolved against the
			// working directory.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { new File("stubs/files/img/photo1.png").getAbsolutePath() });
			return cursor;
		}

		/**
		 * The provider is ready as soon as it is created. None of the remaining operations does
		 * anything.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
	}
}
