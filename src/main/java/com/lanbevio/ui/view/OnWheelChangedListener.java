package com.lanbevio.ui.view;

/**
 * 滚轮当前项改变的监听
 */
public interface OnWheelChangedListener {

	/**
	 * 当前项改变时调用
	 * @param wheel 滚轮
	 * @param oldValue 原来的当前项
	 * @param newValue 新的当前项
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
