package com.lanbevio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	/** Runs what is posted to the main thread, task results included. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
