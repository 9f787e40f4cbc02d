/*
 * Base for preference stores. Subclasses supply the SharedPreferences, and their typed accessors
 * go through these helpers. Each save calls commit, which writes to disk before returning, so
 * saves should stay off hot UI paths.
 */
package com.selvabex.db.pref;

import android.content.SharedPreferences;

/**
 * 偏好设置基类, 子类给出SharedPreferences
 */
public abstract class Preferences {

	protected Preferences() {
	}

	public abstract SharedPreferences getPreference();

	protected void saveBooolean(String key, boolean value) {
		// Each save opens its own editor and commits a single key; several saves mean several
		// writes.
		getPreference().edit().putBoolean(key, value).commit();
	}

	protected boolean getBoolean(String key, boolean defValue) {
		return getPreference().getBoolean(key, defValue);
	}

	protected void saveLong(String key, long value) {
		getPreference().edit().putLong(key, value).commit();
	}

	protected long getLong(String key, long defValue) {
		return getPreference().getLong(key, defValue);
	}

	protected void saveString(String key, String value) {
		getPreference().edit().putString(key, value).commit();
	}

	protected String getString(String key, String defValue) {
		return getPreference().getString(key, defValue);
	}
}
