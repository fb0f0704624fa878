/*
 * Public static fields that hold screen and navigation state for the whole app, so every activity
 * reads and writes the same values without passing them along. Unset choices start as 0 or "",
 * while questionTypeID and submitString start as null, so readers must handle null until some
 * screen sets them. The values last as long as the process.
 */
package org.talrolor.help;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.project.R;

import android.app.Activity;

/*
 * 各页面共用的界面和跳转状态（登录用户资料在MemberInfoValues，接口地址在ConfigClass）
 * SaveAndReadAllPublicData保存并恢复除activityList和HHTypeString以外的所有字段，所以都不能是final
 */
public class StaticValue {
	//打开过的activity，退出程序时全部finish
	public static List<Activity> activityList = new ArrayList<Activity>();
	//登录类型：0未登录 1学员 2教练 3驾校 4运管
	public static int MemberType = 0;
	//模拟考试车型："Car"、"Truck"、"Bus"，未选择时为""
	public static String carType = "";
	//驾校或运管选中的送审/审核操作，如"开班送审"
	public static String operationType = "";
	//运管选中的审核类型，如"开班审核"
	public static String HHTypeString = "";
	//预约方式：1按时间 2按教练 3评价
	public static int FTSP_SELECT = 0;
	//新闻列表每行轮流使用的本地图片
	public static int[] images = { R.drawable.traffic1, R.drawable.traffic2, R.drawable.traffic3,
			R.drawable.traffic4, R.drawable.traffic5, R.drawable.traffic6, R.drawable.traffic7,
			R.drawable.traffic8, R.drawable.traffic9, R.drawable.traffic10, R.drawable.traffic11,
			R.drawable.traffic12, R.drawable.traffic13, R.drawable.traffic14, R.drawable.traffic15,
			R.drawable.traffic16, R.drawable.traffic17, R.drawable.traffic18, R.drawable.traffic19,
			R.drawable.traffic20 };
	//CoachGatherInformation的结果，格式"1||a,b,c,..."
	public static String result = "";
	//问卷类型的问卷ID列表
	public static ArrayList<String> questionTypeID;
	//选中的问卷类型行
	public static int position;
	public static int showUpdate = 0;
	public static int showLogin;
	public static String submitString;
}
