/*
 * Builds the real-name identity form: a background panel holding a title image, a tip text, a name
 * field, an identity-card field, a one-pixel divider and a confirm image, stacked vertically.
 * Every size is a fraction of mDevicesWHPercent, whose index 0 is used as width and index 1 as
 * height. init lays out and wires the children. setCallback stores the IdentityCallback that the
 * confirm click reads at click time, so the two may be called in either order.
 */
package com.valtavo.msdk.custom.game.mhxcz;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.IdentityCallback;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

// mh 实名认证 view
public class MhIdentityView extends BaseLinearLayout {

    private ElevationButton mConfirm;
    private MhEditAndImgLayout mUserNameEdit;
    private MhEditAndImgLayout mIdentityEdit;
    /**
     * Set by setCallback and read only inside the confirm click listener; while it is null, clicks
     * on the confirm image do nothing.
     */
    private IdentityCallback mIdentityCallback;

    public MhIdentityView(Context context) {
        super(context, BaseSize.MH);
    }

    public MhIdentityView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MH);
    }

    public MhIdentityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MH);
    }

    /**
     * Returns this after adding the children in top-to-bottom order; the vertical orientation
     * makes add order the on-screen order.
     */
    @Override
    public LinearLayout init() {
        // 外层大布局
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_big_bg"));
        setOrientation(VERTICAL);

        int width = mDevicesWHPercent[0];
        int height = mDevicesWHPercent[1];
        // RelativeLayout params with CENTER_IN_PARENT, so this panel is meant to be centred inside
        // a RelativeLayout parent at exactly width by height pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);

        // title布局
        MhTitleImageView titleImageView = new MhTitleImageView(mContext)
                .setShowCancel(false)
                .setTitle(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_identity_title_bg"))
                .setLayoutWidth(width)
                .setLayoutHeight(height)
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                    }
                })
                .setTitleClickListener(new XiPuTitleClickCallBack() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        addView(titleImageView.build());

        //======================= 提示
        int tipViewWidth = (int) (mDevicesWHPercent[0] * 0.83);
        int mEditViewHeight = (int) (mDevicesWHPercent[1] * 0.097);
        TextView tip = new TextView(mContext);
        tip.setIncludeFontPadding(false);
        tip.setLineSpacing(SODensityUtil.dip2px(mContext, 1), 1);
        tip.setGravity(Gravity.CENTER_VERTICAL);
        tip.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_bind_identity")));
        // Text size is in raw pixels and tied to panel width so it scales with the panel; a
        // 1000-wide panel gives 34 px.
        int tipTextSize = (int) (mDevicesWHPercent[0] * 0.034);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipTextSize);
        tip.setTextColor(Color.parseColor("#666666"));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tipViewWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) (0.08 * height);
        addView(tip, layoutParams);

        // The same gap goes above and below the name field and is reused as the confirm image's
        // top margin; an 800-high panel gives 18 px.
        int editLayoutMargin = (int) (0.023 * height);
        mUserNameEdit = new MhEditAndImgLayout(mContext);
        LinearLayout.LayoutParams nameEditParams = new LayoutParams(tipViewWidth, mEditViewHeight);
        nameEditParams.bottomMargin = editLayoutMargin;
        nameEditParams.topMargin = editLayoutMargin;

        // Hint and icon come from resources looked up by name through XiPuUtil.selectFindRes; the
        // icon is 7.3 percent of the content width and 53 percent of the field height.
        mUserNameEdit.setHeight(mEditViewHeight)
                .setLayoutWidth(width)
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_user"))
                .setHint(mContext.getString(
                        XiPuUtil.selectFindRes(mContext, "string", "xp_hint_name")))
                .setLeftIconWidth(((int) (tipViewWidth * 0.073)))
                .setLeftIconHeight((int) (mEditViewHeight * 0.53))
                .setBgResource("xp_mh_text_view_bg")
                .setIsShowClear(true)
                .build();

        addView(mUserNameEdit, nameEditParams);

        // The identity field gets its own icon size and explicit left and right icon margins,
        // unlike the name field.
        mIdentityEdit = new MhEditAndImgLayout(mContext);
        LinearLayout.LayoutParams IdentityEditParams = new LayoutParams(tipViewWidth, mEditViewHeight);

        mIdentityEdit.setHeight(mEditViewHeight)
                .setLayoutWidth(mDevicesWHPercent[0])
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_identity"))
                .setBgResource("xp_mh_text_view_bg")
                .setLeftIconWidth((int) (tipViewWidth * 0.103))
                .setLeftIconHeight((int) (mEditViewHeight * 0.5))
                .setLeftIconMargin((int) (tipViewWidth * 0.065))
                .setLeftIconMarginRight((int) (tipViewWidth * 0.04))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_identity_card")))
                .setIsShowClear(true)
                .build();

        addView(mIdentityEdit, IdentityEditParams);

        View fenxian = new View(mContext);
        fenxian.setBackgroundColor(Color.parseColor("#e3e3e3"));
        // One-pixel-high separator under the identity field, as wide as the fields.
        RelativeLayout.LayoutParams ff = new RelativeLayout.LayoutParams(tipViewWidth, 1);
        addView(fenxian, ff);


        //================ 按钮
        RelativeLayout layout = new RelativeLayout(mContext);
        LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = (int) (0.038 * height);
        layout.setGravity(Gravity.CENTER);
        addView(layout, layoutParams1);

        ImageView confirmBtn = new ImageView(mContext);
        confirmBtn.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_confirm"));
        LayoutParams btnParams = new LinearLayout.LayoutParams(
                new LinearLayout.LayoutParams((int) (width * 0.443), (int) (height * 0.11)));
        btnParams.topMargin = editLayoutMargin;
        layout.addView(confirmBtn, btnParams);

        // Hands the clicked view and both fields' edit text objects to the callback; they are read
        // at click time, so they reflect whatever the user has typed.
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIdentityCallback != null) {
                    mIdentityCallback.onConfirm(v, mUserNameEdit.getEditText(), mIdentityEdit.getEditText());
                }
            }
        });
        return this;
    }

    /**
     * Returns this so it can be chained before or after init.
     */
    public MhIdentityView setCallback(IdentityCallback callback) {
        this.mIdentityCallback = callback;
        return this;
    }
}
