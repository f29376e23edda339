/*
 * Static helpers over one private preferences file. init must run before any other method, or they
 * throw a NullPointerException. Missing int keys read as 0 unless a default is given.
 */
package com.evvidor.paopaolong.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file, shared by JavaHelper and PaopaoService.
 */
public class SharedPreferencesUtils {
	private static final String NAME = "paopao";
	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void setValue(String key, int value) {
		// commit() writes synchronously and returns only after the file is saved, so the caller's
		// thread waits for the disk.
		preferences.edit().putInt(key, value).commit();
	}

	public static void setValue(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public static int getInt(String key) {
		return getInt(key, 0);
	}

	public static int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}
}
