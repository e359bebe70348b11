/*
 * Holds fixed two-element scale pairs, one per screen, in the shape the base layouts' screenScale
 * parameter takes, with index 0 read first and index 1 second. Each trailing comment names the
 * screen that its pair serves.
 */
package com.valtavo.msdk.custom.game;

public class BaseSize {
    /**
     * The fields are final but the arrays are not, so writing an element changes that pair for
     * every user of the field.
     */
    public static final double[] DEV = new double[]{0.9, 1};//环境切换
    public static final double[] XP = new double[]{0.89, 0.728}; //账号登录、手机登录、忘记密码通用
    public static final double[] XP_SV = new double[]{0.728, 0.36};//短信验证
    public static final double[] XP_BH = new double[]{0.89, 0.787};//手机绑定
    public static final double[] XP_SD = new double[]{0.4613, 0.3186};//温馨提示弹窗

    public static final double[] CQ = new double[]{1.15866, 0.77466};//游戏登录通用
    public static final double[] CQ_SA = new double[]{1.06, 0.11};//账号一键注册
    public static final double[] CQ_SV = new double[]{0.672, 0.472};//手机短信三方登录通用
    public static final double[] MR = new double[]{0.792, 0.66266};//游戏登录默认
    public static final double[] MR_BH = new double[]{0.792, 0.81066};//手机绑定
    public static final double[] MR_SV = new double[]{0.72, 0.4426};//通用（短信验证，即时登录）
    public static final double[] MR_SW_SH = new double[]{0.72, 0.35866};//通用（实名弹窗，温馨提示）
    public static final double[] MR_SH = new double[]{0.792, 0.604};//实名认证
    public static final double[] MR_SA = new double[]{0.856, 0.13066};//一键注册
    /**
     * QG and JH carry no label. MR_SA and QG_SA hold equal values but are separate arrays, so
     * changing one leaves the other as it is.
     */
    public static final double[] QG = new double[]{0.956, 0.888};
    public static final double[] QG_BH = new double[]{0.96, 0.968};//手机绑定
    public static final double[] QG_SW_SH = new double[]{0.668, 0.344};//通用（实名弹窗，温馨提示）
    public static final double[] QG_TIPS = new double[]{0.804, 0.5226};//弹窗
    public static final double[] QG_SA = new double[]{0.856, 0.13066};//游戏一键注册
    public static final double[] JH = new double[]{1, 0.88666};
    public static final double[] JH_SV = new double[]{0.674, 0.424};//通用（短信验证，即时登录）
    public static final double[] JH_SA = new double[]{0.892, 0.176};//一键注册
    public static final double[] MH = new double[]{0.89, 1.17};
    public static final double[] MH_SW_SH = new double[]{0.714, 0.349};//通用（实名弹窗，温馨提示）
}
