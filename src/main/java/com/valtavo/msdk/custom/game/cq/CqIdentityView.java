/*
 * Builds the cq real-name panel as a vertical stack: skin background, a title row, a tip line, two
 * input fields and a confirm button. The fields are built during init and captured by the button's
 * listener, which reads both texts only when the button is tapped and passes them on together with
 * the tapped view.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.IdentityCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * cq 实名认证: title without close, a tip line, name and ID-card fields and a confirm button that
 * hands both texts, unchecked, to IdentityCallback.
 */
public class CqIdentityView extends BaseLinearLayout {

    /**
     * The field is read on each tap, so setCallback works both before and after build; while it is
     * null, taps do nothing.
     */
    private IdentityCallback mIdentityCallback;

    public CqIdentityView(Context context) {
        super(context, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg"));
        // With the menu off, the title row has no close area or service link, so the panel can
        // only be left through the callback.
        addView(new CqTitleView(mContext)
                .setShowMenu(false)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_title_bind_identity")))
                .build());

        TextView tip = new TextView(mContext);
        tip.setIncludeFontPadding(false);
        tip.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_bind_identity")));
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        tip.setTextColor(Color.parseColor("#ffd5a5"));
        tip.setTypeface(BaseTypeface.getCq_H(mContext));
        // The tip is 65% of mDevicesWHPercent[0] wide and wraps to as many lines as its text
        // needs.
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.65), ViewGroup.LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = (int) (mDevicesWHPercent[1] * 0.072);
        addView(tip, tipParams);

        // The build result is cast back to CqEditView so getEditText can be called on it from the
        // listener; final lets the anonymous listener capture it.
        final CqEditView nameEdit = (CqEditView) new CqEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_user"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_name")))
                .setIsShowClear(false)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.06))
                .build();
        addView(nameEdit);

        // Same setup as the name field but with a different icon and hint, and a smaller top
        // margin of 4.4% against 6%.
        final CqEditView identityEdit = (CqEditView) new CqEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_identity"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_identity_card")))
                .setIsShowClear(false)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.044))
                .build();
        addView(identityEdit);

        RelativeLayout confirm = new RelativeLayout(mContext);
        confirm.setGravity(Gravity.CENTER);
        confirm.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_but"));
        confirm.addView(new XiPuTextView(mContext)
                .setIsOpenGradual(true).setIsOpenStroke(true).setStrokeWidth(6)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.036))
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_confirm")))
                .build());
        // For example, 1000 and 600 give a 350 by 120 button, 30 below the ID field.
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.35), (int) (mDevicesWHPercent[1] * 0.2));
        confirmParams.topMargin = (int) (mDevicesWHPercent[1] * 0.05);
        addView(confirm, confirmParams);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIdentityCallback != null) {
                    // Texts are taken at tap time, so they match what is typed then; empty strings
                    // are passed on as they are.
                    mIdentityCallback.onConfirm(v, nameEdit.getEditText(), identityEdit.getEditText());
                }
            }
        });
        return this;
    }

    public CqIdentityView setCallback(IdentityCallback identityCallback) {
        this.mIdentityCallback = identityCallback;
        return this;
    }
}
