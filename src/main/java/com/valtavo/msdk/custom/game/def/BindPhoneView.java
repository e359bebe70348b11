/*
 * Builds the phone-binding dialog as a vertical, centre-aligned panel with these parts: a top
 * strip, a title, a divider, a hint, a phone field, and a code field with a send-code text button
 * beside it, followed by a confirm button and a skip link. Every size is a fraction of the base
 * class's mDevicesWHPercent pair (width, height), so the panel scales with whatever the base class
 * computes for BaseSize.XP. init() creates the children and fields. The three click listeners
 * forward to the callback stored by setCallback and read the field contents at click time, so the
 * callback may be set before or after init(). resetView() clears both fields so the panel can be
 * shown again.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.BindPhoneCallback;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * 绑定手机界面
 */
public class BindPhoneView extends BaseLinearLayout {
    /**
     * Assigned only in init(), so it is null before then; this is why resetView() null-checks it
     * and the getters can return null.
     */
    private EditAndImgLayout mPhoneEdit;
    private EditAndImgLayout mAuthCodeEdit;
    private TextView mSendCode;
    private ElevationButton mConfirm;
    private TextView mJump;
    /**
     * Optional listener that every click handler null-checks, so taps made before setCallback are
     * ignored.
     */
    private BindPhoneCallback mBindPhoneCallback;

    public BindPhoneView(Context context) {
        super(context, BaseSize.XP);
    }

    public BindPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public BindPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(VERTICAL);

        // The panel is sized to the base class's width/height pair and centred with a
        // RelativeLayout rule, so this assumes a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);

        int linearLayoutWidth = mDevicesWHPercent[0];
        int linearLayoutHeight = mDevicesWHPercent[1];
        View view = new View(mContext);
        view.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // Coloured strip across the top that is 4% of the panel height; for example, a 600x500
        // pair gives a 600x20 strip.
        addView(view, new LinearLayout.LayoutParams(linearLayoutWidth, (int) ((double) linearLayoutHeight * 0.04)));

        // 标题
        TextView title = new TextView(mContext);
        title.setGravity(Gravity.CENTER);
        title.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_phone_title")));
        title.setIncludeFontPadding(false);
        // Text sizes are raw pixels derived from the panel width, not sp, so they follow the panel
        // scale rather than the user's font setting; a 600 px width gives a 27 px title.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) linearLayoutWidth * 0.045));
        title.setTextColor(Color.parseColor("#666666"));
        addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) ((double) linearLayoutHeight * 0.186)));

        View splitLine = new View(mContext);
        splitLine.setBackgroundColor(Color.parseColor("#e3e3e3"));
        LinearLayout.LayoutParams splitLp = new LinearLayout.LayoutParams(linearLayoutWidth, 1);
        // This margin spaces the hint from the divider; every later row is placed purely by the
        // order of the addView calls in this vertical layout.
        splitLp.bottomMargin = (int) ((double) linearLayoutHeight * 0.044);
        addView(splitLine, splitLp);

        // Shared size for every input row: 83% of the width by 14% of the height, which is 498x70
        // for a 600x500 pair.
        int itemWidth = (int) ((double) linearLayoutWidth * 0.830);
        int itemHeight = (int) ((double) linearLayoutHeight * 0.14);

        // 提示框
        TextView tip = new TextView(mContext);
        tip.setIncludeFontPadding(false);
        tip.setLineSpacing(SODensityUtil.dip2px(mContext, 2), 1.0f);
        tip.setGravity(Gravity.CENTER_VERTICAL);
        tip.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_nobind")));
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) linearLayoutWidth * 0.036));
        tip.setTextColor(Color.parseColor("#666666"));
        addView(tip, new RelativeLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT));

        mPhoneEdit = new EditAndImgLayout(mContext);
        LinearLayout.LayoutParams phoneEditLp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        // Configure-then-build pattern: the chained setters record the settings, and build() must
        // run after them and before the view is added.
        mPhoneEdit.setHeight(itemHeight)
                .setLayoutWidth(linearLayoutWidth)
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_red_phone"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setIsShowClear(true)
                .build();
        addView(mPhoneEdit, phoneEditLp);

        View splitLine1 = new View(mContext);
        splitLine1.setBackgroundColor(Color.parseColor("#e3e3e3"));
        addView(splitLine1, new RelativeLayout.LayoutParams(itemWidth, 1));

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(HORIZONTAL);
        // Horizontal row that holds the code field and the send-code button; its width equals
        // itemWidth so it lines up with the phone field above.
        addView(linearLayout, new LinearLayout.LayoutParams(itemWidth, itemHeight));

        mAuthCodeEdit = new EditAndImgLayout(mContext);
        // Width 0 with weight 1 gives the code field whatever space the send-code text leaves, so
        // longer localized button text shrinks the field instead of pushing past the row.
        LinearLayout.LayoutParams codeEditParams = new LinearLayout.LayoutParams(0, itemHeight);
        codeEditParams.weight = 1.0f;
        mAuthCodeEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_auth_code"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setIsShowClear(true)
                .setHeight(itemHeight)
                .setLayoutWidth(linearLayoutWidth)
                .build();
        linearLayout.addView(mAuthCodeEdit, codeEditParams);

        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_send_verify_code")));
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) linearLayoutWidth * 0.042));
        mSendCode.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams sendCodeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
        sendCodeParams.rightMargin = sendCodeParams.leftMargin = (int) ((double) linearLayoutWidth * 0.015);
        linearLayout.addView(mSendCode, sendCodeParams);
        // Only the phone field content is passed; any validation, countdown or disabling of the
        // button is left to the callback, which can reach the button through getSendCode().
        mSendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindPhoneCallback != null) {
                    mBindPhoneCallback.onSendCode(mPhoneEdit.getEditText());
                }
            }
        });

        View splitLine2 = new View(mContext);
        splitLine2.setBackgroundColor(Color.parseColor("#e3e3e3"));
        addView(splitLine2, new LinearLayout.LayoutParams(itemWidth, 1));

        mConfirm = new ElevationButton(mContext);
        mConfirm.setLayoutWidth(linearLayoutWidth)
                .setLayoutHeight(linearLayoutHeight)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_space_confirm")))
                .build();
        // MATCH_PARENT makes the confirm button span the full panel width, wider than the
        // itemWidth rows; its height is 18% of the panel height (90 px for a 500 px pair).
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ((double) linearLayoutHeight * 0.18));
        buttonLp.topMargin = (int) ((double) linearLayoutHeight * 0.067);
        addView(mConfirm, buttonLp);
        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindPhoneCallback != null) {
                    // Passes the tapped view plus both field contents exactly as they are at the
                    // moment of the tap.
                    mBindPhoneCallback.onConfirm(v, mPhoneEdit.getEditText(), mAuthCodeEdit.getEditText());
                }
            }
        });

        mJump = new TextView(mContext);
        mJump.setPadding(0, 0, 0, 0);
        mJump.setIncludeFontPadding(false);
        mJump.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_jump")));
        mJump.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) linearLayoutWidth * 0.042));
        mJump.setTextColor(Color.parseColor("#df3435"));
        mJump.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams jumpLp = new LinearLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
        addView(mJump, jumpLp);
        mJump.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindPhoneCallback != null) {
                    mBindPhoneCallback.onJump();
                }
            }
        });

        // Returns this panel itself, fully populated, so the caller can add it directly.
        return this;
    }

    public TextView getSendCode() {
        return mSendCode;
    }

    public EditAndImgLayout getPhoneEdit() {
        return mPhoneEdit;
    }

    public EditAndImgLayout getAuthCodeEdit() {
        return mAuthCodeEdit;
    }

    /**
     * Returns this for chaining, e.g. new BindPhoneView(ctx).setCallback(cb).
     */
    public BindPhoneView setCallback(BindPhoneCallback bindPhoneCallback) {
        mBindPhoneCallback = bindPhoneCallback;
        return this;
    }

    /**
     * Empties both inputs; a field not yet created by init() is skipped, so calling this early
     * does nothing.
     */
    public void resetView() {
        if (mPhoneEdit != null) {
            mPhoneEdit.setEditText("");
        }
        if (mAuthCodeEdit != null) {
            mAuthCodeEdit.setEditText("");
        }
    }

}
