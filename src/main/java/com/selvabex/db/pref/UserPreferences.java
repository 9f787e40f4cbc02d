/*
 * Singleton store for the current user's id, name and password, plus a string under "frist", all
 * in the private "USER_INFO" preferences file. Each getter supplies its own default for a key that
 * was never saved. Reads and writes go through the helpers inherited from Preferences, which get
 * the file handle from the App instance whenever getPreference is called.
 */
package com.selvabex.db.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvabex.base.App;

public class UserPreferences extends Preferences {
    private static UserPreferences userPreferences;

    public static UserPreferences getInstance() {
        if (userPreferences == null) userPreferences = new UserPreferences();
        return userPreferences;
    }

    private static final String PREFERENCE_NAME = "USER_INFO";

    @Override
    public SharedPreferences getPreference() {
        return App.getApp().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private UserPreferences() {
    }

    private static final String FIST = "frist";
    private static final String TAG_USER_ID = "TAG_USER_ID";
    private static final String TAG_USER_NAME = "TAG_USER_NAME";
    private static final String TAG_USER_PASSWORD = "TAG_USER_PASSWORD";
    private static final String TAG_USER_SELF = "UserMY";
    private static final String TAG_USER_CODE = "UserCODE";
    private static final String TAG_USER_IMAGE = "UserImage";

    public void saveUserId(long userId) {
        saveLong(TAG_USER_ID, userId);
    }

    public long getUserId() {
        // Returns -1 when no id has been saved, which lets callers tell "no user stored" apart
        // from a stored id.
        return getLong(TAG_USER_ID, -1L);
    }

    public void saveFIRST(String first) {
        saveString(FIST, first);
    }

    public String getFIRST() {
        // The value is stored under the key "frist", and an empty string comes back if it was
        // never saved.
        return getString(FIST, "");
    }

    public void saveUserPassword(String password) {
        saveString(TAG_USER_PASSWORD, password);
    }

    public String getUserPassword() {
        // Returns an empty string when no password has been saved.
        return getString(TAG_USER_PASSWORD, "");
    }

    public void saveUserName(String userName) {
        saveString(TAG_USER_NAME, userName);
    }

    /**
     * Reads the value that saveUserName writes under TAG_USER_NAME, with an empty string when none
     * exists.
     */
    public String getUserUserName() {
        return getString(TAG_USER_NAME, "");
    }
}
