/*
 * Stores and reads one integer user choice in a private SharedPreferences file, keeping the opened
 * preferences object in a static field so later calls reuse it.
 */
package com.galtenix.devicesetting.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SpDeviceSetting {
    private static final String SP_FILE = "spDeviceSetting";
    private static final String USER_SELECT_OPTION = "userSelectOption";
    private static SharedPreferences mSpUseInfo;

    private static SharedPreferences getSpUserInfo(Context context){
        // Only the first caller's Context opens the file; later calls get the cached instance
        // whatever Context they pass.
        if (mSpUseInfo == null)
            mSpUseInfo = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        return mSpUseInfo;
    }

    public static void setUserSelectOption(Context context, Integer num){
        getSpUserInfo(context).edit().putInt(USER_SELECT_OPTION, num).apply();
    }

    public static Integer getUserSelectOption(Context context){
        // Returns 0 when no value has been stored yet.
        return getSpUserInfo(context).getInt(USER_SELECT_OPTION, 0);
    }
}
