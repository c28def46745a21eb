package com.lanbevio.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class FileUtil {
	public static void mkdirsIfNoExists(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/** The paths of the files in the folder, in name order (0.jpg, 1.jpg, ...), or an empty array. */
	public static String[] listFile(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return new String[] {};
		}
		Arrays.sort(files);
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			paths[i] = files[i].getPath();
		}
		return paths;
	}

	public static String[] listFiles(String path) {
		return listFile(path);
	}

	/** "a/b/c.jpg" gives "c.jpg". */
	public static String getFileNameAndEnd(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** Writes the bitmap to the file as a JPEG. */
	public static void saveFile(Bitmap bitmap, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
