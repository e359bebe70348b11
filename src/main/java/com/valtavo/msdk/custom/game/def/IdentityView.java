/*
 * Builds, in code, a centred white card for real-name verification. The card holds a top strip, a
 * title without a cancel button and a divider, then a hint paragraph. Below that come name and
 * ID-number rows, each with a 1 px rule, and a confirm button. All sizes come from the width and
 * height in mDevicesWHPercent, so those must be set before init() runs. Because the title hides
 * cancel, the form's only own control that reports out is the confirm button, whose tap hands both
 * field contents to the IdentityCallback given by setCallback.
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
import com.valtavo.msdk.custom.game.callback.IdentityCallback;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * @FileDescription 实名认证界面
 */
public class IdentityView extends BaseLinearLayout {

    private ElevationButton mConfirm;
    /**
     * Name and ID rows, null until init(). No getter exposes them, so callers only see their text
     * through onConfirm.
     */
    private EditAndImgLayout mUserNameEdit, mIdentityEdit;
    /**
     * Null until setCallback. The confirm handler checks it, so taps before then do nothing.
     */
    private IdentityCallback mIdentityCallback;

    public IdentityView(Context context) {
        super(context, BaseSize.XP);
    }

    public IdentityView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public IdentityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }
    /**
     * Adds children top to bottom and returns this. With a 600 x 500 size the rows are 498 x 70,
     * the hint text is (int)(0.034*600)=20 px, and the confirm button is 100 px tall with a 33 px
     * gap above it.
     */
    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);//设置线性布局居中显示
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));//设置背景色
        setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0],mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);

        View view = new View(mContext);
        view.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"drawable","xp_bg_login_top_view"));
        addView(view, new LayoutParams(mDevicesWHPercent[0], (int) (0.04 * mDevicesWHPercent[1])));

        // Cancel is switched off and no listener is set, so this title never reports a cancel.
        TitleView titleView = new TitleView(mContext).
                setShowCancel(false).
                setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_title_bind_identity")));
        titleView.setLayoutWidth(mDevicesWHPercent[0]).
                setLayoutHeight(mDevicesWHPercent[1]).
                build();
        addView(titleView);

        View lineView = new View(mContext);
        lineView.setBackgroundColor(Color.parseColor("#e3e3e3"));
        LayoutParams lineParams = new LayoutParams(mDevicesWHPercent[0], 1);
        // Full-width divider under the title. Its bottom margin of 4.4% of the height (22 px at
        // 500) spaces it from the hint.
        lineParams.bottomMargin = (int) (0.044 * mDevicesWHPercent[1]);
        addView(lineView, lineParams);

        int editWidth = (int) (0.83 * mDevicesWHPercent[0]);
        int editHeight = (int) (0.14 * mDevicesWHPercent[1]);

        //提示信息
        TextView tips = new TextView(mContext);
        tips.setIncludeFontPadding(false);
        // Adds 1 dp of extra line spacing, converted to pixels for this device, between lines of
        // the hint when it wraps.
        tips.setLineSpacing(SODensityUtil.dip2px(mContext, 1.0f), 1.0f);
        tips.setGravity(Gravity.CENTER_VERTICAL);
        tips.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_bind_identity")));
        tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.034 * mDevicesWHPercent[0]));
        tips.setTextColor(Color.parseColor("#666666"));
        addView(tips, new RelativeLayout.LayoutParams(editWidth, LayoutParams.WRAP_CONTENT));

        mUserNameEdit = new EditAndImgLayout(mContext);
        LayoutParams nameEditParams = new LayoutParams(editWidth, editHeight);
        // Only the name row gets a top margin, 2% of the height (10 px at 500), which separates it
        // from the hint.
        nameEditParams.topMargin = (int) (0.02 * mDevicesWHPercent[1]);
        mUserNameEdit.setHeight(editHeight).
                setLayoutWidth(mDevicesWHPercent[0]).
                setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_user"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_name"))).
                setIsShowClear(true).
                build();
        addView(mUserNameEdit, nameEditParams);
        View nameLineView = new View(mContext);
        nameLineView.setBackgroundColor(Color.parseColor("#e3e3e3"));
        addView(nameLineView, new RelativeLayout.LayoutParams(editWidth, 1));

        mIdentityEdit = new EditAndImgLayout(mContext);
        LayoutParams identityEditParams = new LayoutParams(editWidth, editHeight);
        mIdentityEdit.setHeight(editHeight).
                setLayoutWidth(mDevicesWHPercent[0]).
                setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_identity")).setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_identity_card"))).
                setIsShowClear(true).
                build();
        addView(mIdentityEdit, identityEditParams);
        View identityLineView = new View(mContext);
        identityLineView.setBackgroundColor(Color.parseColor("#e3e3e3"));
        addView(identityLineView, new RelativeLayout.LayoutParams(editWidth, 1));

        // A wrapper with MATCH_PARENT height takes the space left below the ID row; the button
        // sits at its top after its margin.
        RelativeLayout button = new RelativeLayout(mContext);
        addView(button,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mConfirm = new ElevationButton(mContext);
        mConfirm.setLayoutWidth(mDevicesWHPercent[0]).setLayoutHeight(mDevicesWHPercent[1]).setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_space_confirm"))).build();
        RelativeLayout.LayoutParams conParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (0.20 * mDevicesWHPercent[1]));
        conParams.topMargin = (int) (0.067 * mDevicesWHPercent[1]);
        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIdentityCallback != null) {
                    // Name and ID text are read at tap time and passed unchecked, together with
                    // the tapped view.
                    mIdentityCallback.onConfirm(v, mUserNameEdit.getEditText(), mIdentityEdit.getEditText());
                }
            }
        });
        button.addView(mConfirm, conParams);
        return this;
    }

    /**
     * Returns this for chaining. It may be called before or after init(), since the handler reads
     * the field at tap time.
     */
    public IdentityView setCallback(IdentityCallback identityCallback) {
        mIdentityCallback = identityCallback;
        return this;
    }
}
