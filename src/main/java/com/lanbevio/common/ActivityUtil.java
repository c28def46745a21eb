package com.lanbevio.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The screens that are open: each adds itself on create and removes itself on destroy. */
public class ActivityUtil {
	public static List<Activity> activities = new ArrayList<Activity>();

	/** Closes every open screen. */
	public static void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
