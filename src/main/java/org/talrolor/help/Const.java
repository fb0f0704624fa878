package org.talrolor.help;

import org.talrolor.project.R;

/**
 * 常量类
 *
 */
public class Const {
	// 首页图标
	public static final int[] GRID_ITEM_ICON_ID_LIST = new int[] {
		R.drawable.banben, R.drawable.help,
		R.drawable.update,  R.drawable.aboutus };
	
	// 为首页图标添加文字
	public static final String[] GRID_ITEM_TEXT_ID_LIST = new String[] {
		"版本",  "帮助","更新",
		"关于"};
	
	

}
