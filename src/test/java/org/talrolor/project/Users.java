package org.talrolor.project;

import stubs.phone.Device;

/** Starts the app as a person does: the main page of a city, then the login of a role. */
final class Users {
	static final String[] STUDENT = { "1", "320202199503123456", "123456" };
	static final String[] COACH = { "2", "T0001", "王建国", "123456" };
	static final String[] SCHOOL = { "3", "jxadmin", "123456" };
	static final String[] TRANSPORT = { "4", "ygadmin", "123456" };

	static Device mainPage(String city) throws Exception {
		Device d = new Device();
		d.settle();
		d.tap(city);
		d.tap("确定");
		return d;
	}

	/** Logs in from the main page: the role's row in the role dialog, then its login fields in order. */
	static Device login(String city, String... user) throws Exception {
		Device d = mainPage(city);
		d.tap("id_yongHu");
		d.row(user[0]);
		d.tap("确定");
		for (int i = 1; i < user.length; i++) {
			d.type(String.valueOf(i), user[i]);
		}
		d.tap("确定");
		return d;
	}
}
