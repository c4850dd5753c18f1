package com.calrenix.uibase;

public interface IconItemInterface extends ItemInterface {
	/**
	 * A drawable resource id, which is the form ViewFinder.bindImage takes.
	 */
	public int getDefaultIcon(); // 获取用于替换的 drawable 图标
	public String getIconUrl(); // 获得图片链接地址
	public String getItemId();
}
