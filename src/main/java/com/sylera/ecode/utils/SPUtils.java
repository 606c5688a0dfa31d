/*
 * Stores boolean flags, such as the agreement flag under IS_AGREEMENT_LEGAL, in the private
 * preferences file named share.
 */
package com.sylera.ecode.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        // Keys never set read as false.
        return sp.getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key,value);
        // commit writes synchronously, and its success result is ignored.
        edit.commit();
    }

    public static final String IS_AGREEMENT_LEGAL = "is_agreement_legal";
}
