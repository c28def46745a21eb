/*
 * Builds a wheel of consecutive integers as strings: min 1 and max 3 give "1", "2", "3", while max
 * below min - 1 gives a negative array size.
 */
package com.lanbevio.adapter;

import android.content.Context;

/**
 * 数字滚轮适配器：从min到max的整数
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<String> {

	public NumericWheelAdapter(Context context, int min, int max) {
		super(context, numbers(min, max));
	}

	private static String[] numbers(int min, int max) {
		String[] numbers = new String[max - min + 1];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = (min + i) + "";
		}
		return numbers;
	}
}
