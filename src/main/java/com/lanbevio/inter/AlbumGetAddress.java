/*
 * Callback for a screen that fetches image addresses and then initializes its images.
 */
package com.lanbevio.inter;

public interface AlbumGetAddress {
	/**
	 * 获取图片地址，初始化图片
	 */
	public void initImg();

}
