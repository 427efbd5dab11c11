/*
 * Stores and reads the user name in the app preferences under "user_name", returning an empty
 * string when none is saved.
 */
package vn.zenvodor.sexybutt.free.utils;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import vn.zenvodor.sexybutt.free.MyApplication;

public class UserUtils {

	static final String PREF_USER_NAME = "user_name";

	/**
	 * The editor is passed to SharedPrefrerenceFactory.commitOrApplyPreferences instead of being committed here,
	 * which lint would otherwise flag.
	 */
	@SuppressLint("CommitPrefEdits")
	public static void saveUserName(String userName) {
		SharedPreferences.Editor editor = MyApplication.getAppPreferences().edit();
		editor.putString(PREF_USER_NAME, userName);
		SharedPrefrerenceFactory.commitOrApplyPreferences(editor);
	}

	public static String getUserName() {
		SharedPreferences prefs = MyApplication.getAppPreferences();
		return prefs.getString(PREF_USER_NAME, "");
	}
}
