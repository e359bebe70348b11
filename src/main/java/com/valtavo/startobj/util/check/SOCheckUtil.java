package com.valtavo.startobj.util.check;

import java.util.regex.Pattern;

public class SOCheckUtil {

    /** Mainland China mobile number: 11 digits, "1" then 3-9 then nine more digits. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
