/*
 * Holds four permission names as string constants in a nested holder, so callers refer to each by
 * field instead of repeating the literal.
 */
package com.valtavo.msdkdemo;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.valtavo.mhxcz.permission.JPUSH_MESSAGE";
    public static final String RECEIVE="com.valtavo.mhxcz.permission.xenv.RECEIVE";
    public static final String RECEIVE_PERMISSION="com.valtavo.mhxcz.gdt.qq.RECEIVE_PERMISSION";
    public static final String SEND_PERMISSION="com.valtavo.mhxcz.gdt.qq.SEND_PERMISSION";
  }
}
