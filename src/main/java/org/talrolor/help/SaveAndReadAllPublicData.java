/*
 * Copies a fixed set of static fields from ConfigClass, MemberInfoValues and StaticValue into an
 * Android Bundle and back again, so that this shared state can travel inside a Bundle and be
 * restored from it later. saveData writes each field under a key made of the class name, a dot and
 * the field name. readData reads those same keys with the matching typed getter and assigns each
 * result back to the same static field. The two methods hold no instance state; they only agree on
 * key strings and value types, so a Bundle must already have been filled by saveData before
 * readData is given it.
 */
package org.talrolor.help;

import android.os.Bundle;

/*
 * 保存后台类的所有数据，和读取后台数据到后台类
 * */
public class SaveAndReadAllPublicData {
	/*
	 * 保存数据　
	 * */
	public void saveData(Bundle b) {
		//ConfigClass
		b.putString("ConfigClass.CITYNAME", ConfigClass.CITYNAME);
		// Each key is a plain string, so it must be spelled exactly the same in readData, or that
		// field comes back as the Bundle's default value instead of the saved one.
		b.putString("ConfigClass.TestNAMESPACE", ConfigClass.TestNAMESPACE);
		b.putString("ConfigClass.testURL", ConfigClass.testURL);
		b.putString("ConfigClass.NAMESPACE", ConfigClass.NAMESPACE);
		// Stored with putBoolean, so it must be read with getBoolean; a typed Bundle getter called
		// on a key that holds another type returns the default, not the stored value.
		b.putBoolean("ConfigClass.isWifiOrGprsConnect", ConfigClass.isWifiOrGprsConnect);
		b.putString("ConfigClass.CITYNAME", ConfigClass.CITYNAME);
		b.putString("ConfigClass.Uuid", ConfigClass.Uuid);
		// Stored as an int, so if this key is missing when the Bundle is read, the field comes
		// back as 0 rather than null.
		b.putInt("ConfigClass.loadMainId", ConfigClass.loadMainId);
		b.putString("ConfigClass.SessionID",ConfigClass.SessionID);
		//MemberInfoValues
		b.putString("MemberInfoValues.member1", MemberInfoValues.member1);
		// This block mirrors the MemberInfoValues assignments in readData key for key; adding a
		// field means adding a put here and a get there, with the same key and the same type.
		b.putString("MemberInfoValues.member2", MemberInfoValues.member2);
		b.putString("MemberInfoValues.oldPassWord", MemberInfoValues.oldPassWord);
		b.putString("MemberInfoValues.phone", MemberInfoValues.phone);
		b.putString("MemberInfoValues.returnResult", MemberInfoValues.returnResult);
		b.putString("MemberInfoValues.returnResult2", MemberInfoValues.returnResult2);
		b.putString("MemberInfoValues.UserID", MemberInfoValues.UserID);
		b.putString("MemberInfoValues.UserName", MemberInfoValues.UserName);
		b.putString("MemberInfoValues.studentName", MemberInfoValues.studentName);
		b.putString("MemberInfoValues.memberNo", MemberInfoValues.memberNo);
		b.putString("MemberInfoValues.memberIDCard", MemberInfoValues.memberIDCard);
		b.putString("MemberInfoValues.imageAddress", MemberInfoValues.imageAddress);
		b.putString("MemberInfoValues.memberCar", MemberInfoValues.memberCar);
		b.putString("MemberInfoValues.stateName", MemberInfoValues.stateName);
		b.putString("MemberInfoValues.stateNo", MemberInfoValues.stateNo);
		b.putString("MemberInfoValues.memberStep2", MemberInfoValues.memberStep2);
		b.putString("MemberInfoValues.memberSchool", MemberInfoValues.memberSchool);
		b.putString("MemberInfoValues.memberSchoolNo", MemberInfoValues.memberSchoolNo);
		b.putString("MemberInfoValues.shouldSubject1Do", MemberInfoValues.shouldSubject1Do);
		b.putString("MemberInfoValues.shouldSubject2Do", MemberInfoValues.shouldSubject2Do);
		b.putString("MemberInfoValues.shouldSubject3Do", MemberInfoValues.shouldSubject3Do);
		b.putString("MemberInfoValues.memberStepName", MemberInfoValues.memberStepName);
		b.putString("MemberInfoValues.memberStep1", MemberInfoValues.memberStep1);
		b.putString("MemberInfoValues.teacherName", MemberInfoValues.teacherName);
		b.putString("MemberInfoValues.teacheId", MemberInfoValues.teacheId);
		b.putString("MemberInfoValues.teacheSchoolName", MemberInfoValues.teacheSchoolName);
		b.putString("MemberInfoValues.teacheType", MemberInfoValues.teacheType);
		b.putString("MemberInfoValues.teacheIdCard", MemberInfoValues.teacheIdCard);
		b.putString("MemberInfoValues.teacheImageAddress", MemberInfoValues.teacheImageAddress);
		b.putString("MemberInfoValues.teacheCarType", MemberInfoValues.teacheCarType);
		b.putString("MemberInfoValues.schoolFullName", MemberInfoValues.schoolFullName);
		b.putString("MemberInfoValues.schoolName", MemberInfoValues.schoolName);
		b.putString("MemberInfoValues.schoolNo", MemberInfoValues.schoolNo);
		b.putString("MemberInfoValues.schoolAddress", MemberInfoValues.schoolAddress);
		b.putString("MemberInfoValues.schoolPhone", MemberInfoValues.schoolPhone);
		// schoolLong and schoolLat are ints and use putInt, as do transportJingDu and
		// transportWeiDu further down, so their getters in readData must be getInt.
		b.putInt("MemberInfoValues.schoolLong", MemberInfoValues.schoolLong);
		b.putInt("MemberInfoValues.schoolLat", MemberInfoValues.schoolLat);
		b.putString("MemberInfoValues.schoolYongHu", MemberInfoValues.schoolYongHu);
		b.putString("MemberInfoValues.trasportFullName", MemberInfoValues.trasportFullName);
		b.putString("MemberInfoValues.transportName", MemberInfoValues.transportName);
		b.putString("MemberInfoValues.transportAddress", MemberInfoValues.transportAddress);
		b.putString("MemberInfoValues.transportPhone", MemberInfoValues.transportPhone);
		b.putInt("MemberInfoValues.transportJingDu", MemberInfoValues.transportJingDu);
		b.putInt("MemberInfoValues.transportWeiDu", MemberInfoValues.transportWeiDu);
		// Last MemberInfoValues entry; the StaticValue block below follows the same
		// class-dot-field key pattern.
		b.putString("MemberInfoValues.ftspTeacherPhotoUrl", MemberInfoValues.ftspTeacherPhotoUrl);
		//StaticValue
		b.putInt("StaticValue.showUpdate", StaticValue.showUpdate);
		b.putInt("StaticValue.MemberType", StaticValue.MemberType);
		b.putInt("StaticValue.showLogin", StaticValue.showLogin);
		// The whole list goes under one key, and a null list is accepted and reads back as null.
		b.putStringArrayList("StaticValue.questionTypeID", StaticValue.questionTypeID);
		b.putInt("StaticValue.position", StaticValue.position);
		b.putString("StaticValue.result", StaticValue.result);
		// The int array is stored under a single key in the same way, so a null array is also kept
		// as null.
		b.putIntArray("StaticValue.images", StaticValue.images);
		b.putString("StaticValue.submitString", StaticValue.submitString);
		b.putString("StaticValue.carType", StaticValue.carType);
		b.putString("StaticValue.operationType", StaticValue.operationType);
		// Final key written here; readData restores this same key last.
		b.putInt("StaticValue.FTSP_SELECT", StaticValue.FTSP_SELECT);
	}
	
	/*
	 * 读取数据
	 * */
	public void readData(Bundle b) {
		//ConfigClass
		ConfigClass.CITYNAME=b.getString("ConfigClass.CITYNAME");
		// Each assignment replaces the static field outright, so a key missing from the Bundle
		// resets its field: strings and lists to null, ints to 0, and the boolean to false.
		ConfigClass.TestNAMESPACE=b.getString("ConfigClass.TestNAMESPACE");
		ConfigClass.testURL=b.getString("ConfigClass.testURL");
		ConfigClass.NAMESPACE=b.getString("ConfigClass.NAMESPACE");
		// Example: if saveData ran while isWifiOrGprsConnect was true, this reads back true; given
		// a fresh empty Bundle, it becomes false.
		ConfigClass.isWifiOrGprsConnect=b.getBoolean("ConfigClass.isWifiOrGprsConnect");
		ConfigClass.CITYNAME=b.getString("ConfigClass.CITYNAME");
		ConfigClass.Uuid=b.getString("ConfigClass.Uuid");
		// Example: a loadMainId of 3 saved by saveData reads back as 3, but an absent key gives 0.
		ConfigClass.loadMainId=b.getInt("ConfigClass.loadMainId");
		ConfigClass.SessionID=b.getString("ConfigClass.SessionID");
		//MemberInfoValues
		MemberInfoValues.member1=b.getString("MemberInfoValues.member1");
		// Every MemberInfoValues string read here uses getString, which pairs with the putString
		// calls in saveData.
		MemberInfoValues.member2=b.getString("MemberInfoValues.member2");
		MemberInfoValues.oldPassWord=b.getString("MemberInfoValues.oldPassWord");
		MemberInfoValues.phone=b.getString("MemberInfoValues.phone");
		MemberInfoValues.returnResult=b.getString("MemberInfoValues.returnResult");
		MemberInfoValues.returnResult2=b.getString("MemberInfoValues.returnResult2");
		MemberInfoValues.UserID=b.getString("MemberInfoValues.UserID");
		MemberInfoValues.UserName=b.getString("MemberInfoValues.UserName");
		MemberInfoValues.studentName=b.getString("MemberInfoValues.studentName");
		MemberInfoValues.memberNo=b.getString("MemberInfoValues.memberNo");
		MemberInfoValues.memberIDCard=b.getString("MemberInfoValues.memberIDCard");
		MemberInfoValues.imageAddress=b.getString("MemberInfoValues.imageAddress");
		MemberInfoValues.memberCar=b.getString("MemberInfoValues.memberCar");
		MemberInfoValues.stateName=b.getString("MemberInfoValues.stateName");
		MemberInfoValues.stateNo=b.getString("MemberInfoValues.stateNo");
		MemberInfoValues.memberStep2=b.getString("MemberInfoValues.memberStep2");
		MemberInfoValues.memberSchool=b.getString("MemberInfoValues.memberSchool");
		MemberInfoValues.memberSchoolNo=b.getString("MemberInfoValues.memberSchoolNo");
		MemberInfoValues.shouldSubject1Do=b.getString("MemberInfoValues.shouldSubject1Do");
		MemberInfoValues.shouldSubject2Do=b.getString("MemberInfoValues.shouldSubject2Do");
		MemberInfoValues.shouldSubject3Do=b.getString("MemberInfoValues.shouldSubject3Do");
		MemberInfoValues.memberStepName=b.getString("MemberInfoValues.memberStepName");
		MemberInfoValues.memberStep1=b.getString("MemberInfoValues.memberStep1");
		MemberInfoValues.teacherName=b.getString("MemberInfoValues.teacherName");
		MemberInfoValues.teacheId=b.getString("MemberInfoValues.teacheId");
		MemberInfoValues.teacheSchoolName=b.getString("MemberInfoValues.teacheSchoolName");
		MemberInfoValues.teacheType=b.getString("MemberInfoValues.teacheType");
		MemberInfoValues.teacheIdCard=b.getString("MemberInfoValues.teacheIdCard");
		MemberInfoValues.teacheImageAddress=b.getString("MemberInfoValues.teacheImageAddress");
		MemberInfoValues.teacheCarType=b.getString("MemberInfoValues.teacheCarType");
		MemberInfoValues.schoolFullName=b.getString("MemberInfoValues.schoolFullName");
		MemberInfoValues.schoolName=b.getString("MemberInfoValues.schoolName");
		MemberInfoValues.schoolNo=b.getString("MemberInfoValues.schoolNo");
		MemberInfoValues.schoolAddress=b.getString("MemberInfoValues.schoolAddress");
		MemberInfoValues.schoolPhone=b.getString("MemberInfoValues.schoolPhone");
		// These int fields use getInt to match saveData's putInt; reading them with getString
		// would yield null.
		MemberInfoValues.schoolLong=b.getInt("MemberInfoValues.schoolLong");
		MemberInfoValues.schoolLat=b.getInt("MemberInfoValues.schoolLat");
		MemberInfoValues.schoolYongHu=b.getString("MemberInfoValues.schoolYongHu");
		MemberInfoValues.trasportFullName=b.getString("MemberInfoValues.trasportFullName");
		MemberInfoValues.transportName=b.getString("MemberInfoValues.transportName");
		MemberInfoValues.transportAddress=b.getString("MemberInfoValues.transportAddress");
		MemberInfoValues.transportPhone=b.getString("MemberInfoValues.transportPhone");
		// Same pairing applies to transportJingDu and transportWeiDu: int in, int out, 0 when
		// absent.
		MemberInfoValues.transportJingDu=b.getInt("MemberInfoValues.transportJingDu");
		MemberInfoValues.transportWeiDu=b.getInt("MemberInfoValues.transportWeiDu");
		MemberInfoValues.ftspTeacherPhotoUrl=b.getString("MemberInfoValues.ftspTeacherPhotoUrl");
		//StaticValue
		StaticValue.showUpdate=b.getInt("StaticValue.showUpdate");
		StaticValue.MemberType=b.getInt("StaticValue.MemberType");
		StaticValue.showLogin=b.getInt("StaticValue.showLogin");
		// Gets back the list stored under this key, or null when the key is absent.
		StaticValue.questionTypeID=b.getStringArrayList("StaticValue.questionTypeID");
		StaticValue.position=b.getInt("StaticValue.position");
		StaticValue.result=b.getString("StaticValue.result");
		// Gets back the stored int array, or null when the key is absent.
		StaticValue.images=b.getIntArray("StaticValue.images");
		StaticValue.submitString=b.getString("StaticValue.submitString");
		StaticValue.carType=b.getString("StaticValue.carType");
		StaticValue.operationType=b.getString("StaticValue.operationType");
		// Last field restored; each key is read on its own, so the order of these assignments does
		// not change the result.
		StaticValue.FTSP_SELECT=b.getInt("StaticValue.FTSP_SELECT");

	}
}
