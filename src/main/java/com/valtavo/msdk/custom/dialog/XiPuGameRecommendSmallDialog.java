/*
 * Builds its whole view tree in code: a RelativeLayout root holding a card sized from the shorter
 * screen side. The card holds a vertical column of icon, name, optional text and confirm button,
 * with a close icon laid over it. onCreate builds the tree once. resetView throws the old tree
 * away and builds a fresh one from the current screen size, and only does so once onCreate has set
 * mRootLayout. Both buttons only report this dialog to XiPuDialogCallback, and
 * setCancelable(false) keeps Back from closing it, so dismissing is left to the callback.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * 游戏推荐第二版（小窗）
 * <p>
 * A small white card with the recommended game's icon (Glide), its name, the pop-up text and a
 * confirm button, plus a close icon at the card's top right. Confirm and close go to the callback,
 * which decides whether to dismiss.
 */
public class XiPuGameRecommendSmallDialog extends Dialog {
    private Activity mActivity;
    /**
     * Replaced by each initView call and null until onCreate, which is how resetView tells whether
     * there is anything to rebuild.
     */
    private RelativeLayout mRootLayout;
    private String mIcon;
    private String mName;
    /**
     * The recommendation's pop-up text (GameRecommendModel.pop_txt).
     */
    private String mVersion;
    private XiPuDialogCallback mXiPuDialogCallback;

    public XiPuGameRecommendSmallDialog(Activity activity, String icon, String name, String version, XiPuDialogCallback callback) {
        // Only the theme is applied here; no views exist until onCreate calls initView.
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_Mask_NavigateDialog"));
        mActivity = activity;
        mIcon = icon;
        mName = name;
        mVersion = version;
        mXiPuDialogCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Back does not close the dialog, so the callback's confirm or cancel handling is the way
        // out.
        setCancelable(false);
        // The window animation is taken from the xp_dialog_animation style, and set after the
        // content so it applies to this window.
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    /**
     * Rebuilds the card from the current screen size. Before the first show there is nothing to
     * rebuild.
     */
    public void resetView() {
        if (mRootLayout == null) {
            return;
        }
        // The old children are removed before the new root replaces the content, and initView then
        // points mRootLayout at that new root.
        mRootLayout.removeAllViews();
        setContentView(initView());
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        // 阻止点击弹窗外部影响关闭
        mRootLayout.setClickable(true);

        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        // The card is 70% of the shorter screen side wide, e.g. 756 px on a 1080 px side.
        int shortSide = Math.min(screenHeight, screenWidth);
        int cardWidth = (int) (shortSide * 0.7);
        // One scaled value serves as the column's inner padding and as the gap above the icon, the
        // name and the button.
        int padding = SODensityUtil.fromPxWidth(mActivity, 30);

        RelativeLayout cardLayout = new RelativeLayout(mActivity);
        cardLayout.setBackgroundResource(XiPuUtil.selectFindRes(mActivity, "drawable", "xp_round_bg_white"));
        // The card's height wraps its content, so it grows by one line when the optional text is
        // shown.
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        LinearLayout contentLayout = new LinearLayout(mActivity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setPadding(padding, padding, padding, padding);
        // The column fills the card's width, so CENTER_HORIZONTAL centres the icon, name and text
        // across the whole card.
        cardLayout.addView(contentLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 游戏图标
        ImageView iconImg = new ImageView(mActivity);
        iconImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The icon arrives asynchronously from Glide. Until then the fixed square stays blank, so
        // the card does not change size when the image lands.
        Glide.with(mActivity).load(mIcon).into(iconImg);
        int iconSize = SODensityUtil.fromPxWidth(mActivity, 140);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        // The column padding and this margin both sit above the icon, so the space from the card's
        // top edge to the icon is twice the padding.
        iconParams.topMargin = padding;
        contentLayout.addView(iconImg, iconParams);

        // 游戏名称
        TextView nameText = new TextView(mActivity);
        nameText.setText(mName);
        nameText.setTextColor(Color.parseColor("#333333"));
        nameText.setIncludeFontPadding(false);
        nameText.setGravity(Gravity.CENTER);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 32));
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = padding;
        contentLayout.addView(nameText, nameParams);

        // 推荐文案，为空时不显示
        if (!TextUtils.isEmpty(mVersion)) {
            TextView versionText = new TextView(mActivity);
            versionText.setText(mVersion);
            versionText.setTextColor(Color.parseColor("#666666"));
            versionText.setGravity(Gravity.CENTER);
            versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
            LinearLayout.LayoutParams versionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            versionParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 16);
            contentLayout.addView(versionText, versionParams);
        }

        // 确认按钮
        TextView confirmText = new TextView(mActivity);
        confirmText.setBackgroundResource(XiPuUtil.selectFindRes(mActivity, "drawable", "xp_bg_login_but_selector"));
        confirmText.setText(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_confirm")));
        confirmText.setTextColor(Color.WHITE);
        confirmText.setGravity(Gravity.CENTER);
        confirmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 28));
        // The button spans the column's inner width at a fixed height of 72 design px scaled by
        // fromPxWidth.
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                SODensityUtil.fromPxWidth(mActivity, 72));
        confirmParams.topMargin = padding;
        contentLayout.addView(confirmText, confirmParams);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXiPuDialogCallback != null) {
                    mXiPuDialogCallback.onConfirm(XiPuGameRecommendSmallDialog.this);
                }
            }
        });

        // 关闭按钮，加在内容之后，绘制在卡片右上角之上
        ImageView closeIcon = new ImageView(mActivity);
        closeIcon.setImageResource(XiPuUtil.selectFindRes(mActivity, "mipmap", "xp_icon_vip_identity_close"));
        // On a 1080 px short side the icon is 71 px square, because 1080 × 0.0666 = 71.93 is cut
        // down by the int cast.
        int closeIconSize = (int) (shortSide * 0.0666);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeIconSize, closeIconSize);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXiPuDialogCallback != null) {
                    mXiPuDialogCallback.onCancel(XiPuGameRecommendSmallDialog.this);
                }
            }
        });
        // It is added to cardLayout rather than the column, so it overlays the card's corner
        // instead of taking a place among the column's items.
        cardLayout.addView(closeIcon, closeParams);

        mRootLayout.addView(cardLayout, cardParams);
        return mRootLayout;
    }

    @Override
    public void show() {
        try {
            // System UI is hidden before super.show(). An exception from either step is dropped,
            // so show() returns without a visible dialog instead of throwing to the caller.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
        }
    }
}
