/*
 * String constants that name each login type; DEFAULT's value xipu is also the type that
 * SPUtil.getLastAccount checks for.
 */
package com.valtavo.msdk.util;

//登陆类型
public class LoginTypeUtils {
    //游戏自身账号登陆
    public static final String DEFAULT = "xipu";
    //手机号一键登陆
    public static final String NUMBER_AUTH = "number_auth";
    public static final String QQ = "qq";
    public static final String WECHAT = "wx";
    public static final String TAPTAP = "taptap";
}
