package com.lanbevio.common;

import android.content.Context;

import java.io.File;

/** Clears the app's caches: the internal cache, its folder under CACHE_PATH and its databases. */
public class DataCleanManager {
	private final Context context;
	/** Bytes that clearing frees. */
	public long fileSize;

	public DataCleanManager(Context context) {
		this.context = context;
		fileSize = size(context.getCacheDir()) + size(new File(Constants.Enviroment.CACHE_PATH))
				+ size(databases());
	}

	public void cleanInternalCache() {
		delete(context.getCacheDir());
	}

	public void cleanSdFolder() {
		delete(new File(Constants.Enviroment.CACHE_PATH));
	}

	public void cleanDatabases() {
		delete(databases());
	}

	private File databases() {
		return new File(context.getApplicationInfo().dataDir, "databases");
	}

	private static long size(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File child : children) {
			size += size(child);
		}
		return size;
	}

	/** Deletes what the folder holds, keeping the folder. */
	private static void delete(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
				child.delete();
			}
		}
	}
}
