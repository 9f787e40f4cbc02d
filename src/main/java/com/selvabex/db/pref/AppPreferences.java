/*
 * Lazily created singleton over the private "DEVICE" preferences file. It stores a first-time-open
 * flag through the save and get helpers inherited from Preferences. The preferences handle is
 * fetched from the App instance on every getPreference call.
 */
package com.selvabex.db.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvabex.base.App;

public class AppPreferences extends Preferences {
    private static AppPreferences appPreferences;

    public static AppPreferences getInstance() {
        if (appPreferences == null) appPreferences = new AppPreferences();
        return appPreferences;
    }

    private static final String PREFERENCE_NAME = "DEVICE";

    @Override
    public SharedPreferences getPreference() {
        return App.getApp().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private AppPreferences() {
    }

    private static final String TAG_IS_FIRST_TIME_OPEN = "TAG_IS_FIRST_TIME_OPEN";

    public void setIsFirstTimeOpen(boolean isFirstOpen) {
        saveBooolean(TAG_IS_FIRST_TIME_OPEN, isFirstOpen);
    }

    public boolean getIsFirstTimeOpen() {
        // The default is true, so a fresh install reports a first open until
        // setIsFirstTimeOpen(false) is saved.
        return getBoolean(TAG_IS_FIRST_TIME_OPEN, true);
    }
}
