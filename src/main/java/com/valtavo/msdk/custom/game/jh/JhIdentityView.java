/*
 * Builds an identity-binding form and stacks its children in this order: a title bar, a tip line,
 * a name field, an ID-card field and a confirm button. Every width, margin and text size is a
 * fraction of the first entry of mDevicesWHPercent, so the whole form scales with that one value.
 * init() creates and adds the children, and setCallback() stores the listener. The confirm click
 * reads both fields only when it fires, so the callback may be set before or after init() and
 * still gets the current input.
 */
package com.valtavo.msdk.custom.game.jh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.IdentityCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class JhIdentityView extends BaseLinearLayout {

    /**
     * Read at click time; while it is null, a click on the confirm button does nothing.
     */
    private IdentityCallback mIdentityCallback;

    public JhIdentityView(Context context) {
        super(context, BaseSize.JH);
    }

    public JhIdentityView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.JH);
    }

    public JhIdentityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.JH);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);

        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_big_bg"));

        JhTitleView mJhTitleView = new JhTitleView(mContext);
        // The menu is shown and the cancel control hidden; its built view is the first child, so
        // the title sits above the rest.
        mJhTitleView.setShowMenu(true)
                .setTitleImg("xp_jh_identity_title_bg")
                .setShowCancel(false);

        addView(mJhTitleView.build());

        TextView mFuncView = new TextView(mContext);
        mFuncView.setIncludeFontPadding(false);
        // Uses the same 0.68 width fraction as the confirm button, so the tip text and the button
        // share one width.
        LinearLayout.LayoutParams mTextParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.68), LinearLayout.LayoutParams.WRAP_CONTENT);
        mFuncView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_bind_identity")));
        mFuncView.setTextColor(Color.parseColor("#666666"));
        // The size is in raw pixels, so it follows the device value, not the user's font scale; a
        // value of 1000 gives 32 px.
        mFuncView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        addView(mFuncView, mTextParams);

        // Declared final so the click listener can read it later; its clear button is turned off.
        final JhEditView mUserNameEdit = (JhEditView) new JhEditView(mContext)
                .setLeftIconWidth((int) (mDevicesWHPercent[0] * 0.106))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_bg"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_name_bg"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_name")))
                .setIsShowClear(false)
                .setTopMargin((int) (mDevicesWHPercent[0] * 0.033))
                .build();
        addView(mUserNameEdit);

        // Same styling as the name field, with a different icon and hint and a slightly smaller
        // top margin (0.0266 against 0.033).
        final JhEditView mIdentityEdit = (JhEditView) new JhEditView(mContext)
                .setLeftIconWidth((int) (mDevicesWHPercent[0] * 0.106))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_bg"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_identity_bg"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_identity_card")))
                .setIsShowClear(false)
                .setTopMargin((int) (mDevicesWHPercent[0] * 0.0266))
                .build();
        addView(mIdentityEdit);

        TextView mConfirmText = new TextView(mContext);
        // With a device value of 1000, the button is 680 by 80 px with a 26 px top margin.
        LinearLayout.LayoutParams mPayParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.68), (int) (mDevicesWHPercent[0] * 0.08));
        mPayParams.topMargin = (int) (mDevicesWHPercent[0] * 0.026);
        mConfirmText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_confirm")));
        mConfirmText.setTextColor(Color.WHITE);
        mConfirmText.setGravity(Gravity.CENTER);
        mConfirmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.0346));
        mConfirmText.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_btn_bg"));
        mConfirmText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIdentityCallback != null) {
                    // Both texts are read at the moment of the click, so the callback gets what
                    // the user has typed, not the empty fields from build time.
                    mIdentityCallback.onConfirm(v, mUserNameEdit.getEditText(), mIdentityEdit.getEditText());
                }
            }
        });
        addView(mConfirmText, mPayParams);

        // Returns the view itself so the caller can add the built form straight to a parent.
        return this;
    }

    /**
     * Only stores the listener and returns this for chaining; it does not rebuild any views.
     */
    public JhIdentityView setCallback(IdentityCallback mIdentityCallback) {
        this.mIdentityCallback = mIdentityCallback;
        return this;
    }
}
