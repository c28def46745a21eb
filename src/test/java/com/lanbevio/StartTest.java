/*
 * Boots the app under Robolectric and checks that the application object registered its
 * new-message receiver. It then resolves the launcher activity through the package manager, starts
 * it visible, draws its decor view into a PNG, and gathers the visible texts. collect walks the
 * view tree depth first, so the texts come out in layout order. A hidden subtree is skipped whole,
 * and an empty text view adds its hint in brackets instead.
 */
package com.lanbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.lanbevio.common.MyApplication;
import com.lanbevio.huanxin.NewMessageBroadcastReceiver;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start command: launches the manifest's launcher activity, saves its picture, prints its texts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ServiceTest {
	@Test
	public void launcherShowsTheLoginScreen() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		// The match needs both the receiver singleton and a filter for the chat library's
		// new-message action, so the same receiver registered for another action would not pass.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().anyMatch(
				wrapper -> wrapper.broadcastReceiver == NewMessageBroadcastReceiver.getInstance() && wrapper.intentFilter
						.hasAction(EMChatManager.getInstance().getNewMessageBroadcastAction())));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.lanbevio");
		// get(0) takes the first match, so a manifest with no launcher activity throws
		// IndexOutOfBoundsException here instead of failing an assertion.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class),
				launcher).setup().visible().get();
		View root = activity.getWindow().getDecorView();
		// visible() has laid out the window, so the decor view has a real size;
		// Bitmap.createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist
		// or the stream fails to open.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println(activity.getClass().getName() + " shows: " + texts);
		assertEquals("com.lanbevio.ui.LoginActivity", info.activityInfo.name);
		assertTrue(texts.contains("登录"));
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// An empty field is recorded by its hint, so a blank input with hint "x" gives "[x]",
			// and a field with no hint gives "[null]".
			texts.add(text.length() > 0 ? text.toString() : "[" + ((TextView) view).getHint() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
