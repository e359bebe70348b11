package com.valtavo.msdk.custom.game;

/**
 * Outline (stroke) colours of the skin texts, passed to XiPuTextView.setStrokeColor and to the
 * skin buttons' setStorkColor. Plain ARGB values, like the sizes in BaseSize.
 */
public class BaseColor {
    public static final int CQ_S_W = 0xFF5A2A0C;//cq 金色渐变文字的深棕描边
    public static final int MR_S_W = 0xFF9D572A;//mr 默认按钮文字描边
    public static final int MR_S_W2 = 0xFF6B3A12;//mr 确认按钮文字描边
}
