/*
 * Holds the logged-in member's details and those of the coach, school and training ground in
 * public static fields. These fields are filled after login and read anywhere in the app;
 * MemberExit, for example, sends UserID and memberNo.
 */
package org.talrolor.help;

/**
 * 登陆成功后返回的member用户的信息
 *
 */
public class MemberInfoValues {
	/**
	 * Defaults are empty strings, so reading them before login yields "" rather than null; fields
	 * declared without an initializer start as null.
	 */
	public static String phone = "",UserID = "";
	public static String UserName = "",studentName = "",memberNo = "";
	public static String memberIDCard = "",imageAddress = "",memberCar = "";
	public static String oldPassWord;		// 原密码
	public static String member1, member2;
	public static String shouldSubject1Do = "",shouldSubject2Do = "",shouldSubject3Do = "";
	/**
	 * The coordinates are stored as ints, which start at 0 until they are assigned.
	 */
	public static int schoolLat;			// 学校纬度
	public static int schoolLong;		// 学校经度
	public static String schoolFullName; 	// 学校全名
	
	public static String memberStep1;//当前阶段
	public static String memberStep2;//科目二或者科目三
	public static String memberStepName;//当前阶段
	
	public static String schoolName;
	public static String teacherName;		// 教练
	public static String transportName;
	
	public static String teacheType, teacheId;
	public static String teacheIdCard,teacheImageAddress;
	public static String teacheCarType;
	public static String teacheSchoolName;
	
	public static String returnResult ,returnResult2 ;
	public static String stateName = "",stateNo = "";
	
	public static String memberSchool = ""; //学校名
	public static String memberSchoolNo = "";//学校代码
	
	public static String schoolPhone; //学校电话
	public static String schoolNo;
	public static String schoolAddress;
	public static String schoolYongHu;
	
	public static String trasportFullName;
	public static int transportJingDu;
	public static int transportWeiDu;
	public static String transportAddress;
	public static String transportPhone;
	
	public static String ftspTeacherPhotoUrl;	//无忧通接口——教练照片URL
}
