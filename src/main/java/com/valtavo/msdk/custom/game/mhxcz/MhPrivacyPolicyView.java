/*
 * Shows the privacy consent panel: a title image whose back control steps through an attached web
 * view's history, a scrolling text with two tappable link ranges, and decline and accept images.
 * init builds everything into mCenterLayout and adds it to this view. setCallback and setWebView
 * only store references that the listeners read when tapped, so they can be set before or after
 * init. The link spans open the system browser on configured addresses with the app id appended as
 * a query parameter.
 */
package com.valtavo.msdk.custom.game.mhxcz;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.PrivacyPolicyCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

// mh 隐私政策
public class MhPrivacyPolicyView extends BaseLinearLayout {
    private BaseWebView mWebView;

    private String mTitle;
    private String mUrl;
    private MhTitleImageView mTitleView;
    private LinearLayout mCenterLayout;
    private ImageView mNo;
    private ImageView mYes;
    /**
     * Read on each button click; while it is null, both buttons do nothing.
     */
    private PrivacyPolicyCallback mPrivacyPolicyCallback;

    public MhPrivacyPolicyView(Context context) {
        super(context, BaseSize.MH);
    }

    public MhPrivacyPolicyView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MH);
    }

    public MhPrivacyPolicyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MH);
    }

    @Override
    public LinearLayout init() {
        // 外层大布局
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_big_bg"));
        setOrientation(VERTICAL);

        mTitle = (String) SPUtil.getInstance().get("xp_policy_title", "");
        mUrl = (String) SPUtil.getInstance().get("xp_policy_url", "");

        mCenterLayout = new LinearLayout(mContext);
        mCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mCenterLayout.setOrientation(VERTICAL);
        // One params object is used as this view's own layout params and again when adding
        // mCenterLayout, so both get the same width and height and are centred in a RelativeLayout
        // parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCenterLayout.setLayoutParams(params);
        setLayoutParams(params);

        // title
        mTitleView = new MhTitleImageView(mContext)
                .setShowCancel(true)
                .setTitle(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_icon_privacy"))
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .setTitleHeight((int) (mDevicesWHPercent[0] * 0.06))
                .setTitleWidth((int) (mDevicesWHPercent[0] * 0.344))
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    // Steps the web view back one page if it has history; once no further history
                    // remains the cancel control is hidden again, so it is visible only while
                    // going back is possible.
                    @Override
                    public void onCancel() {
                        if (mWebView != null && mWebView.canGoBack()) {
                            mWebView.goBack();
                            if (!mWebView.canGoBack() && mTitleView.getCancelLayout() != null) {
                                mTitleView.getCancelLayout().setVisibility(GONE);
                            }
                        }
                    }
                })
                .build();

        // Cancel starts hidden because there is no page history yet; the null check covers a title
        // view that has no cancel layout.
        if (mTitleView.getCancelLayout() != null) {
            mTitleView.getCancelLayout().setVisibility(GONE);
        }
        mCenterLayout.addView(mTitleView);


        // For a 1000 by 800 panel, contentWidth is 826 and btnHeight is 116.
        int contentWidth = (int) (mDevicesWHPercent[0] * 0.826);
        int btnHeight = (int) (mDevicesWHPercent[1] * 0.146);

        ScrollView scrollView = new ScrollView(mContext);
        // Height 0 with weight 1 makes the scroll view take whatever vertical space remains after
        // the title and the button row.
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(contentWidth, 0);
        scrollViewParams.weight = 1;
        scrollViewParams.topMargin = (int) (mDevicesWHPercent[0] * 0.1);
        mCenterLayout.addView(scrollView, scrollViewParams);

        //======================= 政策
        String policyStr = mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_privacy_policy_hint"));
        SpannableString stringBuilder = new SpannableString(policyStr);
        ClickableSpan endClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 跳转 隐私政策
                XiPuUtil.jumpSystemBrowser(XiPuUtil.mActivity, XiPuConfigInfo.PRIVACYPOLICY_URL + "?app_id=" + ParamUtil.getAppID());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link look first; the colour and underline set after it
                // override that look.
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan centerClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 跳转 用户协议
                XiPuUtil.jumpSystemBrowser(XiPuUtil.mActivity, XiPuConfigInfo.PRIVACYPOLICY_AGREEMENT_URL + "?app_id=" + ParamUtil.getAppID());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        // Offsets are character positions in the localised hint string: [14,20) opens the user
        // agreement and [20,27) the privacy policy. The string must have at least 27 characters or
        // setSpan throws IndexOutOfBoundsException, and a translation that moves the link words
        // needs these numbers changed too.
        stringBuilder.setSpan(centerClickSpan, 14, 20, 0);
        stringBuilder.setSpan(endClickSpan, 20, 27, 0);


        TextView tip = new TextView(mContext);
        tip.setLineSpacing(SODensityUtil.dip2px(mContext, 4), 1);
        tip.setText(stringBuilder);
        tip.setTextColor(Color.BLACK);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.030));
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        tip.setMovementMethod(LinkMovementMethod.getInstance());

        scrollView.addView(tip);

        LinearLayout btnLayout = new LinearLayout(mContext);
        btnLayout.setOrientation(HORIZONTAL);
        // The row is as wide as the scroll text and has a fixed height; its margins come from
        // panel width, not height.
        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(contentWidth, btnHeight);
        btnLayoutParams.topMargin = (int) (mDevicesWHPercent[0] * 0.053);
        btnLayoutParams.bottomMargin = (int) (mDevicesWHPercent[0] * 0.06);
        mCenterLayout.addView(btnLayout, btnLayoutParams);

        mNo = new ImageView(mContext);
        mNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPrivacyPolicyCallback != null) {
                    mPrivacyPolicyCallback.onCancel(v);
                }
            }
        });
        mNo.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_policy_bg_no"));
        // Both button images are sized from panel width alone, 41.7 by 13.4 percent, so they keep
        // their proportions on any panel height; 1000 wide gives 417 by 134.
        LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.4170), (int) (mDevicesWHPercent[0] * 0.1340));
        btnLayout.addView(mNo, noParams);
        mYes = new ImageView(mContext);
        mYes.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mh_policy_bg_yes"));
        LinearLayout.LayoutParams yesParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.4170), (int) (mDevicesWHPercent[0] * 0.1340));
        mYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPrivacyPolicyCallback != null) {
                    mPrivacyPolicyCallback.onConfirm(v);
                }
            }
        });
        btnLayout.addView(mYes, yesParams);

        // mCenterLayout is added last, after all its children exist.
        addView(mCenterLayout, params);

        return this;
    }

    public MhPrivacyPolicyView setCallback(PrivacyPolicyCallback privacyPolicyCallback) {
        this.mPrivacyPolicyCallback = privacyPolicyCallback;
        return this;
    }

    /**
     * Only stored; the title's cancel listener reads it at tap time and skips the back step while
     * it is null.
     */
    public MhPrivacyPolicyView setWebView(BaseWebView webView) {
        this.mWebView = webView;
        return this;
    }
}
