package com.lanbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbevio.bean.AccountBean;
import com.lanbevio.common.database.AccountDBTask;
import com.lanbevio.common.database.DatabaseHelper;
import com.lanbevio.ui.CommentFragment;
import com.lanbevio.ui.DisclaimerActivity;
import com.lanbevio.ui.HelpFragment;
import com.lanbevio.ui.ListFragment;
import com.lanbevio.ui.LoginActivity;
import com.lanbevio.ui.MainActivity;
import com.lanbevio.ui.RegisterAccountActivity;
import com.lanbevio.ui.RegisterPasswordActivity;
import com.lanbevio.ui.UserFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs J2-J6: sign in, register, reset the password, disclaimer, main screen, sign out. */
public class AccountTest extends ServiceTest {
	@Test
	public void certifiedCoachSignsInAndTheAppSignsInAgainByItself() {
		// The coach's row, stored under an earlier mobile, is brought up to date by signing in.
		AccountBean earlier = new AccountBean();
		earlier.setUid("1");
		earlier.setMobile("13800000009");
		AccountDBTask.insertOrUpdateAccount(DatabaseHelper.getInstance(app()).getWritableDatabase(), earlier);
		Intent main = login("13800000001", "abc123");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		AccountBean account = main.getParcelableExtra("account");
		assertEquals("1 abc123", account.getUid() + " " + main.getStringExtra("password"));
		assertEquals("王教练", AccountDBTask.getAccount(DatabaseHelper.getInstance(app()).getReadableDatabase(), "13800000001").getNickName());
		assertNull(AccountDBTask.getAccount(DatabaseHelper.getInstance(app()).getReadableDatabase(), "13800000009"));
		assertTrue(stub.calls.contains("ChatLogin"));
		Activity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		idle();
		assertEquals("王教练", text(screen, R.id.fragment_user_area_name));
		// Starting the app again signs in with what was saved.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		idle();
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusedSignInsStayOnTheLoginScreen() {
		assertNull(login("13800000001", "wrong1"));
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(login("2380000000", "abc123"));
		assertEquals("账号输入有误", ShadowToast.getTextOfLatestToast());
		assertNull(login("13800000001", "ab"));
		assertEquals("密码输入有误", ShadowToast.getTextOfLatestToast());
		assertEquals(1, stub.calls.stream().filter("UserLogin"::equals).count());
	}

	@Test
	public void newMobileRegistersWithItsChatAccount() throws Exception {
		RegisterAccountActivity first = codeScreen(R.id.login_tv_register, 1);
		first.findViewById(R.id.register1_next).performClick();
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
		askCode(first, "13800000002");
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		askCode(first, "13900000999");
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		Intent password = enterCode(first, "13900000999");
		RegisterPasswordActivity second = Robolectric.buildActivity(RegisterPasswordActivity.class, password).setup().get();
		setText(second, R.id.register2_password, "new123");
		second.findViewById(R.id.register_done).performClick();
		idle();
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 100 && stub.find("chatAccounts", "user", "13900000999") == null; i++) {
			Thread.sleep(50);
		}
		assertEquals("new123", stub.find("chatAccounts", "user", "13900000999").get("password"));
		AccountBean account = login("13900000999", "new123").getParcelableExtra("account");
		assertEquals("0 13900000999", account.getuRen() + " " + account.getNickName());
	}

	@Test
	public void resetPasswordSignsInWithTheNewOneOnly() {
		RegisterAccountActivity first = codeScreen(R.id.login_tv_forget_password, 2);
		askCode(first, "13900000998");
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		askCode(first, "13800000002");
		Intent password = enterCode(first, "13800000002");
		RegisterPasswordActivity second = Robolectric.buildActivity(RegisterPasswordActivity.class, password).setup().get();
		setText(second, R.id.register2_password, "x");
		second.findViewById(R.id.register_done).performClick();
		assertEquals("密码无效", ShadowToast.getTextOfLatestToast());
		setText(second, R.id.register2_password, "reset99");
		second.findViewById(R.id.register_done).performClick();
		idle();
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		assertNull(login("13800000002", "abc123"));
		assertEquals("reset99", login("13800000002", "reset99").getStringExtra("password"));
		assertEquals("reset99", stub.find("chatAccounts", "user", "13800000002").get("password"));
	}

	@Test
	public void statementLinkOpensTheDisclaimerPage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Activity page = open(login, R.id.login_statement);
		assertTrue(page instanceof DisclaimerActivity);
		String url = shadowOf((WebView) page.findViewById(R.id.mianze)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("免责声明"));
		}
	}

	@Test
	public void mainScreenSwitchesTabsGatesTheUncertifiedAndExitsOnSecondBack() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("account", signedIn("1")).putExtra("password", "abc123")).setup();
		MainActivity main = controller.get();
		tab(main, R.id.activity_main_nav_comment, CommentFragment.class);
		tab(main, R.id.activity_main_nav_list, ListFragment.class);
		tab(main, R.id.activity_main_nav_help, HelpFragment.class);
		tab(main, R.id.activity_main_nav_user, UserFragment.class);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		controller.pause().stop().destroy();
		assertEquals("0", stub.find("coaches", "JL_UID", "1").get("U_ONLINE"));

		MainActivity other = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("account", signedIn("2"))).setup().get();
		tab(other, R.id.activity_main_nav_list, UserFragment.class);
		assertEquals("您还未通过认证，认证后方可进行后续操作", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// An account with no stored row under its mobile is kept, not lost.
		AccountBean unsaved = signedIn("1");
		unsaved.setMobile("13800000009");
		ActivityController<MainActivity> third = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("account", unsaved)).setup();
		tab(third.get(), R.id.activity_main_nav_list, ListFragment.class);
		third.pause().resume().destroy();
	}

	@Test
	public void signOutFromSettingsReturnsToLoginForGood() throws Exception {
		Intent main = login("13800000001", "abc123");
		Activity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		Activity set = open(screen, R.id.fragment_user_imagebutton_setting);
		set.findViewById(R.id.set_activity_exit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("0", stub.find("coaches", "JL_UID", "1").get("U_ONLINE"));
		assertTrue(stub.calls.contains("UserLoginOut"));
		assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		int calls = stub.calls.size();
		Robolectric.buildActivity(LoginActivity.class).setup();
		idle();
		assertEquals(calls, stub.calls.size());
	}

	/** Signs in from the login screen: the intent that opens the main screen, or null. */
	private Intent login(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		setText(login, R.id.login_et_username, mobile);
		setText(login, R.id.login_et_password, password);
		login.findViewById(R.id.login_bt_login).performClick();
		idle();
		return shadowOf(login).getNextStartedActivity();
	}

	private RegisterAccountActivity codeScreen(int link, int stateCode) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(link).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(stateCode, intent.getIntExtra("state_code", 0));
		return Robolectric.buildActivity(RegisterAccountActivity.class, intent).setup().get();
	}

	private static void askCode(Activity screen, String mobile) {
		setText(screen, R.id.register1_phone_number, mobile);
		screen.findViewById(R.id.register_getCode).performClick();
		idle();
	}

	/** A wrong code is refused, the one sent opens the password screen: its intent. */
	private Intent enterCode(Activity screen, String mobile) {
		String code = stub.smsCodes.get(mobile);
		setText(screen, R.id.register1_code, code.equals("111111") ? "222222" : "111111");
		screen.findViewById(R.id.register1_next).performClick();
		idle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		setText(screen, R.id.register1_code, code);
		screen.findViewById(R.id.register1_next).performClick();
		idle();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(RegisterPasswordActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(mobile, intent.getStringExtra("mobile"));
		return intent;
	}

	/** Taps a tab's button: of the four tabs only the given one shows. */
	private static void tab(Activity main, int button, Class<? extends Fragment> type) {
		main.findViewById(button).performClick();
		idle();
		List<Class<?>> tabs = Arrays.asList(UserFragment.class, CommentFragment.class, ListFragment.class, HelpFragment.class);
		assertEquals(Arrays.asList(type), main.getFragmentManager().getFragments().stream()
				.filter(fragment -> fragment.isVisible() && tabs.contains(fragment.getClass())).map(Object::getClass).collect(Collectors.toList()));
	}

	/** Taps a control of the screen and opens the screen it starts. */
	private static Activity open(Activity screen, int control) throws Exception {
		screen.findViewById(control).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	private static void setText(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
