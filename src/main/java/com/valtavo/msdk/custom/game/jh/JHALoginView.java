/*
 * Builds, entirely in code, a login panel for saved or typed accounts. It has a title bar, an
 * account field with a drop-down of saved accounts, a masked password field, and a link row for
 * one-key register or SDK choice plus forgot password. Below those sit a login button and,
 * depending on app config, a phone-login link. The view only shows, fills and hides its widgets;
 * every user action goes out through the ALoginCallback given to setCallback. The shared list from
 * ParamUtil.getUserModelList() feeds the drop-down, the prefilled fields, the one-key check and
 * the cancel-button visibility, and removing an account edits and persists that list. init() must
 * run before obtainLastUserInfo() or resetView(), because both use the widgets it creates.
 */
package com.valtavo.msdk.custom.game.jh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuAccountCallBack;
import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ALoginCallback;
import com.valtavo.msdk.custom.game.callback.EditViewCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.AccountView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.Iterator;
import java.util.List;

public class JHALoginView extends BaseLinearLayout {

    /**
     * Copied from mDevicesWHPercent inside init before initData runs, so the drop-down list sizing
     * in initData can read them.
     */
    private int layoutWidth, layoutHeight;

    /**
     * Inputs whose current text is handed to onLogin. obtainLastUserInfo, a drop-down pick or
     * resetView can overwrite them.
     */
    private JhEditView mAccountEditView, mPasswordEditView;

    /**
     * Drop-down panel holding the saved-account list. It is toggled by the account field's right
     * icon and hidden again after a pick, a reset, or when no saved account has a password.
     */
    private RelativeLayout mAccountDataLayout;

    private AccountView mAccountView;

    /**
     * May stay null. Every click handler checks it at click time, so clicks before setCallback do
     * nothing and the callback can be set after init.
     */
    private ALoginCallback mALoginCallback;

    /**
     * Its cancel button is shown or hidden by setCancelVisibility, and the cancel handler reads
     * that visibility.
     */
    private JhTitleView mJhTitleView;

    public JHALoginView(Context context) {
        super(context, BaseSize.JH);
    }

    public JHALoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.JH);
    }

    public JHALoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.JH);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_big_bg"));
        setOrientation(LinearLayout.VERTICAL);
        // The CENTER_IN_PARENT rule is read only when the parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_big_bg"));
        mJhTitleView = new JhTitleView(mContext)
                .setTitleImg("xp_jh_account_title")
                .setXiPuTitleClickCallBack(
                        new XiPuTitleClickCallBack() {
                            @Override
                            public void onClick(View v) {
                                // onDev fires only on the title clicks for which
                                // XiPuUtil.setDEVELOPER_COUNT() returns true; other clicks are
                                // ignored.
                                if (XiPuUtil.setDEVELOPER_COUNT()) {
                                    if (mALoginCallback != null) {
                                        mALoginCallback.onDev();
                                    }
                                }
                            }
                        }
                )
                .setCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        // A cancel is forwarded only while the button is visible, so a hidden
                        // cancel button cannot trigger onCancel.
                        if (mJhTitleView.getCancel().getVisibility() == View.VISIBLE) {
                            if (mALoginCallback != null) {
                                mALoginCallback.onCancel();
                            }
                        }
                    }
                });
        addView(mJhTitleView.build());
        mAccountEditView = (JhEditView) new JhEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_bg"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_account_bg"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_jh_arrow"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_username")))
                .setIsShowClear(false)
                .setEditViewCallback(new EditViewCallback() {
                    @Override
                    public void onMenuClick(View view) {
                        // Flips the drop-down between VISIBLE and GONE. The null check matters
                        // because this listener is attached before mAccountDataLayout is created
                        // further down in init.
                        if (mAccountDataLayout != null) {
                            mAccountDataLayout.setVisibility(mAccountDataLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        }
                    }
                })
                .build();
        // With a width of 1000 px the account field is 680 × 86 px with a 26 px top margin.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.68), (int) (mDevicesWHPercent[0] * 0.086));
        params1.topMargin = (int) (mDevicesWHPercent[0] * 0.026);
        addView(mAccountEditView, params1);
        // A RelativeLayout fills the remaining height, so the drop-down added to it later draws
        // over the password field and buttons instead of pushing them down.
        RelativeLayout mContentLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mContentLayout, params2);
        // Vertical stack for the password field, link row, login button and optional phone link,
        // centered horizontally.
        LinearLayout mRealContentLayout = new LinearLayout(mContext);
        mRealContentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mRealContentLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout.addView(mRealContentLayout, params2);
        // The password starts in masked mode and sits 2% of the width below the account field, for
        // example 20 px at width 1000.
        mPasswordEditView = (JhEditView) new JhEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_bg"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_pwd_bg"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_jh_pwd"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                .setIsShowClear(false)
                .setShowPawMode(true)
                .setTopMargin((int) (mDevicesWHPercent[0] * 0.02))
                .build();
        mRealContentLayout.addView(mPasswordEditView);
        LinearLayout mAccountLayout = new LinearLayout(mContext);
        mAccountLayout.setGravity(Gravity.CENTER_VERTICAL);
        mAccountLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The link row is 65.3% of the width, a little narrower than the 68% input fields, and is
        // reused for the phone link width.
        int mAccountWidth = (int) (mDevicesWHPercent[0] * 0.653);
        mRealContentLayout.addView(mAccountLayout, new LinearLayout.LayoutParams(mAccountWidth, (int) (mDevicesWHPercent[0] * 0.0866)));
        TextView mNoAccountView = new TextView(mContext);
        mNoAccountView.setIncludeFontPadding(false);
        mNoAccountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        mNoAccountView.setTextColor(Color.BLACK);
        mNoAccountView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_no_account")));
        mAccountLayout.addView(mNoAccountView);
        TextView mOneKeyView = new TextView(mContext);
        mOneKeyView.setIncludeFontPadding(false);
        mOneKeyView.setGravity(Gravity.CENTER);
        // Stored here so that initData and later sizes use the same width and height as the rest
        // of init.
        layoutWidth = mDevicesWHPercent[0];
        layoutHeight = mDevicesWHPercent[1];
        mOneKeyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.032));
        mOneKeyView.setTextColor(Color.parseColor("#3b6a80"));
        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mAccountLayout.addView(mOneKeyView, params7);
        mOneKeyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //使用MDMDSDK都是去選擇局
                if (ParamUtil.isUseMDMDSDK())
                {
                    // In SDK-choice mode the current dialog is released before asking the
                    // choose-SDK callback, which may be absent.
                    DialogUtil.getInstance().releaseDialog();
                    if (ParamUtil.getXiPuChooseSDKCallback() != null)
                    {
                        ParamUtil.getXiPuChooseSDKCallback().onMDMDSdk(true);
                    }
                }else {
                    // One-key registration is refused with a toast if any saved account has a
                    // non-empty password. For example, with [A without password, B with password]
                    // the toast shows and onOneKeyRegister is not called; with an empty list, or
                    // no passwords, it is called.
                    if (ParamUtil.getUserModelList().size() > 0)
                    {
                        for (UserModel userModel : ParamUtil.getUserModelList())
                        {
                            if (userModel != null && !TextUtils.isEmpty(userModel.getPassword()))
                            {
                                SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_one_key_hint")));
                                return;
                            }
                        }
                    }
                    if (mALoginCallback != null) {
                        mALoginCallback.onOneKeyRegister();
                    }
                }

            }
        });
        //使用MDMDSDK都是去選擇局
        if (ParamUtil.isUseMDMDSDK())
        {
            // In SDK-choice mode the "no account" label is hidden and the second link becomes an
            // underlined choose-SDK link. Otherwise the label is followed by the register link,
            // and the leading space separates the two texts.
            mNoAccountView.setVisibility(GONE);
            mOneKeyView.setTextColor(Color.parseColor("#3b6a80"));
            mOneKeyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mOneKeyView.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_choose_sdk")));
        }else {
            mNoAccountView.setVisibility(VISIBLE);
            mOneKeyView.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_onekey")));
        }
        View view = new View(mContext);
        // A zero-width view with weight 1 takes all spare width, pushing the forgot-password link
        // to the right end of the row.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.weight = 1;

        mAccountLayout.addView(view, params3);
        TextView mForgetView = new TextView(mContext);
        mForgetView.setIncludeFontPadding(false);
        mForgetView.setGravity(Gravity.CENTER);
        mForgetView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_password")));
        mForgetView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.032));
        mForgetView.setTextColor(Color.parseColor("#3b6a80"));
        // params7 is shared with the one-key link: wrap content width and full row height.
        mAccountLayout.addView(mForgetView, params7);
        mForgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mALoginCallback != null) {
                    mALoginCallback.onForgetPaw();
                }
            }
        });
        //使用MDMDSDK都是去選擇局
        if (ParamUtil.isUseMDMDSDK())
        {
            // The forgot-password link is hidden in SDK-choice mode, leaving only the choose-SDK
            // link in the row.
            mForgetView.setVisibility(GONE);
        }
        TextView mLoginButton = new TextView(mContext);
        // The login button is 68% × 8% of the width, for example 680 × 80 px at width 1000.
        LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.68), (int) (mDevicesWHPercent[0] * 0.08));
        mLoginButton.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login_but")));
        mLoginButton.setTextColor(Color.WHITE);
        mLoginButton.setGravity(Gravity.CENTER);
        mLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.0346));
        mLoginButton.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_btn_bg"));
        params8.topMargin = (int) (mDevicesWHPercent[0] * 0.01);
        mRealContentLayout.addView(mLoginButton, params8);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mALoginCallback != null) {
                    // Passes the clicked view and the raw texts of both fields; no validation
                    // happens here.
                    mALoginCallback.onLogin(v, mAccountEditView.getEditText(), mPasswordEditView.getEditText());
                }
            }
        });
        // The phone-login link is added only when the config does not limit login to accounts. Its
        // padding is 3.33% of the width above and below, for example 33 px at width 1000.
        if (!ParamUtil.getXpAppConfigModel().isOnlyShowAccountLogin()) {
            TextView mPhoneLoginView = new TextView(mContext);
            int padding = (int) (layoutWidth * 0.0333);
            mPhoneLoginView.setPadding(0, padding, 0, padding);
            mPhoneLoginView.setIncludeFontPadding(false);
            mPhoneLoginView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")));
            mPhoneLoginView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.0346));
            mPhoneLoginView.setTextColor(Color.BLACK);
            mPhoneLoginView.setGravity(Gravity.CENTER_HORIZONTAL);
            mRealContentLayout.addView(mPhoneLoginView, new LinearLayout.LayoutParams(mAccountWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            mPhoneLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mALoginCallback != null) {
                        mALoginCallback.onPhoneLogin();
                    }
                }
            });
        }
        mAccountDataLayout = new RelativeLayout(mContext);
        // Being clickable makes the panel consume taps, so they do not fall through to the
        // password field or buttons drawn beneath it.
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_arrow_bg"));
        // Four 2-pixel black strips pinned to the top, bottom, left and right edges form a border
        // around the panel.
        View mTopView = new View(mContext);
        mTopView.setBackgroundColor(Color.BLACK);
        View mBottomView = new View(mContext);
        mBottomView.setBackgroundColor(Color.BLACK);
        View mLeftView = new View(mContext);
        mLeftView.setBackgroundColor(Color.BLACK);
        View mRightView = new View(mContext);
        mRightView.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
        params4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mAccountDataLayout.addView(mTopView, params4);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
        params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAccountDataLayout.addView(mBottomView, params5);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(2, RelativeLayout.LayoutParams.MATCH_PARENT);
        params6.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mAccountDataLayout.addView(mLeftView, params6);
        RelativeLayout.LayoutParams params7_ = new RelativeLayout.LayoutParams(2, RelativeLayout.LayoutParams.MATCH_PARENT);
        params7_.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mAccountDataLayout.addView(mRightView, params7_);
        // The panel is 67% of the width by 45% of the height and offset 16% of the width from the
        // left. For example, 1000 × 600 gives a 670 × 270 px panel starting at x = 160, just under
        // the account field.
        RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.67), (int) (layoutHeight * 0.45));
        params11.leftMargin = (int) (mDevicesWHPercent[0] * 0.16);
        mContentLayout.addView(mAccountDataLayout, params11);
        // The panel starts hidden; only the account field's right icon opens it.
        mAccountDataLayout.setVisibility(GONE);
        mAccountView = new AccountView(mContext);
        mAccountDataLayout.addView(mAccountView);
        // Runs last because it needs mAccountView and both edit views to exist.
        initData();
        return this;
    }

    /**
     * 讀取APP帳號
     */
    private void initData() {
        // Sizes the account list to 50% of the height and 65.73% of the width, gives it the shared
        // saved-account list and pick/remove handlers, then prefills the fields whether or not the
        // list view exists.
        if (mAccountView != null) {
            mAccountView.setCloseImg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_icon_remove"))
                    .setHeight((int) (layoutHeight * 0.5))
                    .setWidth((int) (layoutWidth * 0.6573))
                    .setLayoutWidth(layoutWidth)
                    .setUserModelList(ParamUtil.getUserModelList())
                    .setXiPuAccountCallBack(new XiPuAccountCallBack() {
                        @Override
                        public void onAccountItemClick(UserModel userModel) {
                            // A picked account fills both fields, closes the panel and resets the
                            // arrow icon to unselected.
                            mAccountEditView.setEditText(userModel.getUsername());
                            mPasswordEditView.setEditText(userModel.getPassword());
                            mAccountDataLayout.setVisibility(View.GONE);
                            mAccountEditView.setRightIconSelected(false);
                        }

                        @Override
                        public void onRemoveAccount(UserModel userModel) {
                            // Removes every entry whose openid matches, including duplicates, and
                            // saves the list. It then reselects the newest account with a password
                            // and rebuilds the drop-down. Removing the currently prefilled account
                            // therefore falls back to the next such account, or clears the fields.
                            Iterator<UserModel> it = ParamUtil.getUserModelList().iterator();
                            while (it.hasNext()) {
                                UserModel x = it.next();
                                if (x.getOpenid().equals(userModel.getOpenid())) {
                                    it.remove();
                                }
                            }
                            ParamUtil.persistUserList(XiPuUtil.mActivity);
                            //讀取APP最新帳號
                            obtainLastUserInfo();
                        }
                    }).build();
        }
        //讀取APP最新帳號
        obtainLastUserInfo();
    }

    /**
     * 讀取APP最新帳號
     */
    public void obtainLastUserInfo() {
        // Fills the fields from the saved account nearest the end of the list that has a non-empty
        // password. For example, [A with password, B without, C without] selects A. The cursor is
        // placed at the end of each field's text.
        List<UserModel> mUserModelList = ParamUtil.getUserModelList();
        boolean have = false;
        outside:
        if (mUserModelList != null && mUserModelList.size() > 0) {
            // The scan runs from the last index down to 0, so later entries win over earlier ones.
            int index = mUserModelList.size() - 1;
            while (index >= 0) {
                UserModel userModel = mUserModelList.get(index);
                if (!TextUtils.isEmpty(userModel.getPassword())) {
                    have = true;
                    mAccountEditView.setEditText(userModel.getUsername());
                    mAccountEditView.getEditView().setSelection(mAccountEditView.getEditText().length());
                    mPasswordEditView.setEditText(userModel.getPassword());
                    mPasswordEditView.getEditView().setSelection(mPasswordEditView.getEditText().length());
                    // The labeled break leaves both the while loop and the enclosing if as soon as
                    // one account matches.
                    break outside;
                }
                index--;
            }
        }
        // With no usable account, both fields are cleared and the drop-down is closed, so no stale
        // credentials stay on screen.
        if (!have) {
            mAccountEditView.setRightIconSelected(false);
            mAccountDataLayout.setVisibility(View.GONE);
            mPasswordEditView.setEditText("");
            mAccountEditView.setEditText("");
        }
        // Rebuilds the drop-down from the current list so that removals show at once.
        mAccountView.setUserModelList(ParamUtil.getUserModelList()).build();
        setCancelVisibility();
    }

    /**
     * 設置左上角取消遊戲可見度
     */
    private void setCancelVisibility() {
        // Cancel is visible only when no accounts are saved and SDK-choice mode is off; any saved
        // account, even one without a password, hides it.
        if (ParamUtil.getUserModelList().size() > 0 || ParamUtil.isUseMDMDSDK()) {
            mJhTitleView.getCancel().setVisibility(View.GONE);
        } else {
            mJhTitleView.getCancel().setVisibility(View.VISIBLE);
        }
    }

    public AccountView getAccountView() {
        return mAccountView;
    }

    /**
     * Returns this for chaining. Handlers read the field on each click, so calling this after init
     * still takes effect.
     */
    public JHALoginView setCallback(ALoginCallback callback) {
        mALoginCallback = callback;
        return this;
    }

    /**
     * Returns the panel to its closed state: arrows unselected, password masked again and
     * drop-down hidden. It then re-runs obtainLastUserInfo, which either refills or clears both
     * fields, so any typed text is always replaced.
     */
    public void resetView() {
        if (mAccountEditView != null) {
            mAccountEditView.setRightIconSelected(false);
        }
        if (mPasswordEditView != null) {
            mPasswordEditView.setRightIconSelected(false);
            mPasswordEditView.getEditView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (mAccountDataLayout != null) {
            mAccountDataLayout.setVisibility(View.GONE);
        }
        obtainLastUserInfo();
    }

}
