package com.lanbevio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.common.database.AccountDBTask;
import com.lanbevio.common.database.DatabaseHelper;
import com.lanbevio.net.UserHttpTask;
import com.lanbevio.ui.ChatRecordActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.service.ServiceStub;

/** Base of the tests: a fresh service stand-in for each test, AsyncTasks run in place. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {
	protected ServiceStub stub;

	@Before
	public void startStub() throws Exception {
		stub = ServiceStub.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		EMChatManager.getInstance().logout();
		ChatRecordActivity.activityInstance = null;
		ActivityUtil.activities.clear();
		// The app keeps one DB helper per process; each test has a new app and data folder.
		java.lang.reflect.Field helper = DatabaseHelper.class.getDeclaredField("singleton");
		helper.setAccessible(true);
		helper.set(null, null);
	}

	@After
	public void stopStub() {
		stub.stop();
		// The image loader's threads would otherwise answer into the next test.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** The coach as sign-in leaves it: read by the app's parser from the stand-in's row and kept in the DB. */
	protected AccountBean signedIn(String uid) {
		AccountBean account = UserHttpTask.UserInfoTask.getAccount(ServiceStub.json(stub.find("coaches", "JL_UID", uid)));
		AccountDBTask.insertOrUpdateAccount(DatabaseHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
				.getWritableDatabase(), account);
		return account;
	}

	/** Runs what is posted to the main thread, task results included. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
