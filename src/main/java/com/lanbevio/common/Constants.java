/*
 * Static nested classes group app-wide constants, and the private constructor keeps the outer
 * class from being instantiated.
 */
package com.lanbevio.common;

import android.os.Environment;

public final class Constants {
	private Constants() {
		// forbidden instantiation
	}

	/**
	 * CACHE_PATH is fixed when Enviroment is first loaded, using the external storage path at that
	 * moment.
	 */
	public static class Enviroment {
		/** 硬盘缓存根路径 */
		public static final String CACHE_PATH = Environment.getExternalStorageDirectory().getPath()
				+ "/android/data/com.lanbevio/cache/";
	}

	public static class Extra {
		public static final String IMAGE_POSITION = "com.lanbevio.imageloader.IMAGE_POSITION";
	}

	public static class StateCode {
		public static final int REGISTER = 1;
		public static final int FORGET_PASSWORD = 2;
	}

	/**
	 * Each path starts and ends with a slash and address has none, so address + path + method name
	 * joins without doubled separators.
	 */
	public  static final class net_2{
		 	public static final String  address = "http://service.example";
			public static final String JL = "/ServiceAPI/HostServiceT.asmx/";
			public static final String XY = "/ServiceAPI/HostService.asmx/";
			public static final String plan = "/ServiceAPI/HostTM.asmx/";
	}
}
