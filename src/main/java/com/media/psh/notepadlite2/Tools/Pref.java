/*
 * Stores app settings as strings in one private SharedPreferences file, read through getPref and
 * written through setPref.
 */
package com.media.psh.notepadlite2.Tools;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {
    private SharedPreferences sharedPreferences;
    private static String PREF_NAME = "note2mypref";
    

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getPref(Context mContext, String setting) {
        // A key that was never set yields "0", which is why DB treats "0" as no sort order or no
        // folder chosen.
        return getPrefs(mContext).getString(setting, "0");
    }

    public static String setPref(Context myContext, String option, String value) {
        SharedPreferences.Editor edit = getPrefs(myContext).edit();
        edit.putString(option, value);
        // commit writes synchronously before the method returns "done".
        edit.commit();
        return "done";

    }

}
