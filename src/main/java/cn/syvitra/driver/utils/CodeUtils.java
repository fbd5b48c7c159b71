/*
 * Turns a server error code into a message for the user, looking up a string resource named
 * exactly like the code.
 */
package cn.syvitra.driver.utils;

import android.content.Context;

/**
 * 处理code引起的错误码问题
 */
public class CodeUtils {

    public static String getMessageWithCode(Context mAppContext, String code) {
        if ("err01021".equals(code)) {
            return "登陆信息已过期,请重新登陆";
        }
        // An id of 0 means no string resource has that name. In that case, or if the lookup
        // throws, the raw code is returned.
        int id = CPResourceUtil.getStringId(mAppContext, code);
        if (id == 0) {
            return code;
        } else {
            try {
                return mAppContext.getResources().getString(id);
            } catch (Exception e) {
                return code;
            }

        }
    }
}
