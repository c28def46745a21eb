/*
 * Covers the help tab: its news list, the three-picture carousel cached to the coach's
 * external-storage folder, opening news pages in the detail screen, and the two-press exit that
 * empties that folder, plus direct checks of the news list and detail calls. openedPage builds the
 * detail screen from the last started intent and returns the address its web view loaded.
 * shownPicture finds the carousel page in view by its position, since the pager keeps neighbouring
 * pages as children too.
 */
package com.lanbevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanbevio.net.HttpUtil;
import com.lanbevio.ui.HelpNewsDetialsActivity;
import com.lanbevio.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends ServiceTest {
	private static final String PATH = "http://api.coach-service.example/ServiceAPI/HostServiceT.asmx/";

	@Test
	public void helpTabListsNewsTurnsTheCarouselOpensPagesAndExitEmptiesThePictures() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("account", signedIn("1")).putExtra("password", "abc123")).setup().visible().get();
		main.findViewById(R.id.activity_main_nav_help).performClick();
		idle();
		ListView list = (ListView) main.findViewById(R.id.list);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("学员订单与收入说明", ((TextView) list.getChildAt(2)).getText().toString());
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals("http://www.trainer.example/news/3.html", openedPage(main));

		// The carousel pictures are stored as 0.jpg, 1.jpg and 2.jpg, holding news 5, 4 and 2 in
		// that order.
		File folder = new File(Environment.getExternalStorageDirectory(), "android/data/com.lanbevio/cache/13800000001/news");
		String[] pictures = { "news5", "news4", "news2" };
		for (int i = 0; i < 3; i++) {
			assertArrayEquals(Files.readAllBytes(new File("stubs/files/img/" + pictures[i] + ".png").toPath()),
					Files.readAllBytes(new File(folder, i + ".jpg").toPath()));
		}
		ViewPager pager = (ViewPager) main.findViewById(R.id.tuijian_pager);
		RadioGroup dots = (RadioGroup) main.findViewById(R.id.fragement_help_redioGroup);
		ImageView shown = shownPicture(pager);
		// Page 0 shows the bitmap decoded from 0.jpg and its tap opens news 5.
		assertEquals(new File(folder, "0.jpg").getPath(), shadowOf(((BitmapDrawable) shown.getDrawable()).getBitmap()).getCreatedFromPath());
		shown.performClick();
		assertEquals("http://www.trainer.example/news/5.html", openedPage(main));
		int[] dotIds = { R.id.fragment_help_radioButton1, R.id.fragment_help_radioButton2, R.id.fragment_help_radioButton3 };
		// The first advance is 2200 ms, then 2000 ms each; after the i-th advance the pager is on
		// page i % 3, so pages 1, 2, 0, 1, with the matching dot checked, and page 1 then opens
		// news 4.
		for (int i = 1; i <= 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 1 ? 2200 : 2000));
			assertEquals(i % 3, pager.getCurrentItem());
			assertEquals(dotIds[i % 3], dots.getCheckedRadioButtonId());
		}
		shownPicture(pager).performClick();
		assertEquals("http://www.trainer.example/news/4.html", openedPage(main));

		// The first back press only toasts and keeps the three pictures; the second finishes the
		// screen and empties the folder.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertEquals(3, folder.list().length);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertEquals(0, folder.list().length);
	}

	@Test
	public void listGivesTheHelpNewsCarouselAtMostThreeRecommendedDetailsTheLink() {
		// With third argument "0" all five ids come back in descending order; after a copy of news
		// 5 is added as 7, third argument "1" returns only three ids: 7, 5, 4.
		assertEquals("[5, 4, 3, 2, 1]", ids(HttpUtil.pub_JS_NEWS_List(PATH + "PUB_JS_NEWS_List", "0", "2", "0", "")).toString());
		Map<String, String> news = new HashMap<String, String>(stub.find("news", "N_ID", "5"));
		news.put("N_ID", "7");
		stub.rows("news").add(news);
		assertEquals("[7, 5, 4]", ids(HttpUtil.pub_JS_NEWS_List(PATH + "PUB_JS_NEWS_List", "-9", "2", "1", "")).toString());
		assertTrue(HttpUtil.pub_JS_NEWS_Details(PATH + "PUB_JS_NEWS_Details", "2").contains("\"N_LINKURL\":\"http://www.trainer.example/news/2.html\""));

		// An unknown news id makes the detail screen toast its load failure.
		Intent unknown = new Intent().putExtra("n_id", "99").putExtra("account", signedIn("1"));
		Robolectric.buildActivity(HelpNewsDetialsActivity.class, unknown).setup();
		idle();
		assertEquals("获取帮助详情失败", ShadowToast.getTextOfLatestToast());
	}

	/** The news page the app opened last, as its detail screen loads it. */
	private static String openedPage(MainActivity main) {
		HelpNewsDetialsActivity detail = Robolectric.buildActivity(HelpNewsDetialsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		idle();
		return shadowOf((WebView) detail.findViewById(R.id.tv_help_content)).getLastLoadedUrl();
	}

	/** The picture of the page the pager stands on. */
	private static ImageView shownPicture(ViewPager pager) {
		for (int c = 0; c < pager.getChildCount(); c++) {
			View page = pager.getChildAt(c);
			// A page is in view when its left edge equals the current index times the pager width;
			// null if no child matches.
			if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return (ImageView) page.findViewById(R.id.fragement_help_header_img);
			}
		}
		return null;
	}

	private static List<String> ids(String reply) {
		List<String> ids = new ArrayList<String>();
		// Collects every N_ID value from the reply text in order of appearance.
		Matcher m = Pattern.compile("\"N_ID\":\"(\\d+)\"").matcher(reply);
		while (m.find()) {
			ids.add(m.group(1));
		}
		return ids;
	}
}
