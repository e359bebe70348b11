/*
 * Builds the account login dialog in code and keeps its fields in step with the saved account list
 * held by ParamUtil. init lays out the title bar, the account field with a drop-down arrow, the
 * password field, the register and forget-password links, the login button and an optional
 * phone-login link. It then calls initData, which wires the saved-account list view and pre-fills
 * the form. Every click is sent to the ALoginCallback, which each listener reads only when the
 * click happens, so setCallback may come before or after init. obtainLastUserInfo and resetView
 * touch views that only init creates, so they must run after it.
 */
package com.valtavo.msdk.custom.game.def;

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
import com.valtavo.msdk.callback.XiPuEditAndImgCallBack;
import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ALoginCallback;
import com.valtavo.msdk.custom.view.AccountView;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.Iterator;
import java.util.List;

/**
 * The account drop-down and the form share one RelativeLayout, so the drop-down opens over the
 * password field instead of pushing it down.
 */
public class ALoginView extends BaseLinearLayout {
    private EditAndImgLayout mAccountEdit, mPawEdit;
    private AccountView mAccountView;
    private RelativeLayout mAccountDataLayout;
    private ALoginCallback mALoginCallback;


    public ALoginView(Context context) {
        super(context, BaseSize.XP_BH);
    }

    public ALoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP_BH);
    }

    public ALoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP_BH);
    }

    /**
     * Every size below is a fraction of the dialog's own width or height. At a height of 1000 px,
     * for example, the fields are 129 px tall and the login button is 172 px tall.
     */
    @Override
    public BaseLinearLayout init() {
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        this.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams baseParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        baseParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(baseParams);
        // These are stored in fields because initData reads them later to size the account list.
        layoutWidth = mDevicesWHPercent[0];
        layoutHeight = mDevicesWHPercent[1];
        //顶部
        View topView = new View(mContext);
        topView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        LinearLayout.LayoutParams topViewParams = new LinearLayout.LayoutParams(layoutWidth, (int) (layoutHeight * 0.0376));
        addView(topView, topViewParams);
        //标题
        mTitleView = new TitleView(mContext).setShowCancel(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login")));
        mTitleView.setLayoutWidth(layoutWidth).setLayoutHeight(layoutHeight)
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        if (mALoginCallback != null) {
                            mALoginCallback.onCancel();
                        }
                    }
                }).setTitleClickListener(new XiPuTitleClickCallBack() {
            @Override
            public void onClick(View v) {
                // The developer callback fires only on the clicks for which setDEVELOPER_COUNT
                // returns true, not on every title tap.
                if (XiPuUtil.setDEVELOPER_COUNT()) {
                    if (mALoginCallback != null) {
                        mALoginCallback.onDev();
                    }
                }
            }
        }).build();
        addView(mTitleView);
        editLayoutWidth = (int) (layoutWidth * 0.83);
        int editLayoutHeight = (int) (layoutHeight * 0.129);
        mAccountEdit = new EditAndImgLayout(mContext);
        LinearLayout.LayoutParams accountEditParams = new LinearLayout.LayoutParams(editLayoutWidth, editLayoutHeight);
        accountEditParams.topMargin = (int) (layoutHeight * 0.0376);
        mAccountEdit.setHeight(editLayoutHeight).setLayoutWidth(layoutWidth)
                .setIcon(XiPuUtil.selectFindRes(mContext,
                        "mipmap", "xp_icon_user"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,
                        "string", "xp_hint_username")))
                .setRightIcon(XiPuUtil.selectFindRes(mContext,
                        "drawable", "xp_selector_arrow"))
                .setEditAndImgListener(new XiPuEditAndImgCallBack() {
                    @Override
                    public void onMenuClick(View view) {
                        // Tapping the arrow toggles the drop-down between VISIBLE and GONE. The
                        // null check covers taps that arrive before the drop-down exists, since it
                        // is created later in init.
                        if (mAccountDataLayout != null)
                            mAccountDataLayout.setVisibility(mAccountDataLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                }).build();
        addView(mAccountEdit, accountEditParams);
        // The RelativeLayout fills the rest of the dialog. It holds the form column first and the
        // account drop-down second, and the later child draws on top.
        RelativeLayout baseChildLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams baseChildParams = new LinearLayout.LayoutParams(-1, -1);
        addView(baseChildLayout, baseChildParams);

        LinearLayout baseChildChildLayout = new LinearLayout(mContext);
        baseChildChildLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        baseChildChildLayout.setOrientation(LinearLayout.VERTICAL);
        baseChildLayout.addView(baseChildChildLayout, baseChildParams);
        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#e3e3e3"));
        baseChildChildLayout.addView(line, new RelativeLayout.LayoutParams(editLayoutWidth, 1));
        mPawEdit = new EditAndImgLayout(mContext);
        LinearLayout.LayoutParams pawEditParams = new LinearLayout.LayoutParams(editLayoutWidth, editLayoutHeight);
        mPawEdit.setHeight(editLayoutHeight).setLayoutWidth(layoutWidth)
                .setIcon(XiPuUtil.selectFindRes(mContext,
                        "mipmap", "xp_icon_paw"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,
                        "string", "xp_hint_password"))).setShowPawMode(true)
                .setRightIcon(XiPuUtil.selectFindRes(mContext,
                        "drawable", "xp_selector_paw")).build();
        baseChildChildLayout.addView(mPawEdit, pawEditParams);

        //中间线
        View line1 = new View(mContext);
        line1.setBackgroundColor(Color.parseColor("#e3e3e3"));
        baseChildChildLayout.addView(line1, new RelativeLayout.LayoutParams(editLayoutWidth, 1));
        LinearLayout lineLayout = new LinearLayout(mContext);
        lineLayout.setGravity(Gravity.CENTER_VERTICAL);
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        baseChildChildLayout.addView(lineLayout, new LinearLayout.LayoutParams(editLayoutWidth, (int) (layoutHeight * 0.186)));
        TextView hintTextView = new TextView(mContext);
        hintTextView.setIncludeFontPadding(false);
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.038));
        hintTextView.setTextColor(Color.parseColor("#666666"));
        hintTextView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,
                "string", "xp_no_account")));
        lineLayout.addView(hintTextView);
        TextView oneKeyRegisterTextView = new TextView(mContext);
        oneKeyRegisterTextView.setIncludeFontPadding(false);
        oneKeyRegisterTextView.setGravity(Gravity.CENTER);
        oneKeyRegisterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.038));
        oneKeyRegisterTextView.setTextColor(Color.parseColor("#df3435"));
        // These params (wrap width, full row height) are shared by the one-key text and the
        // forget-password text further down.
        LinearLayout.LayoutParams oneKeyTextViewParams = new LinearLayout.LayoutParams(-2, -1);
        lineLayout.addView(oneKeyRegisterTextView, oneKeyTextViewParams);
        oneKeyRegisterTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the alternate SDK mode the link stops registering. It closes the current
                // dialog and asks the chooser callback to switch SDKs.
                if (ParamUtil.isUseMDMDSDK()) {
                    DialogUtil.getInstance().releaseDialog();
                    if (ParamUtil.getXiPuChooseSDKCallback() != null) {
                        ParamUtil.getXiPuChooseSDKCallback().onMDMDSdk(true);
                    }
                } else {
                    // One-key registration is blocked while any saved account still has a
                    // password. A toast is shown and the callback is skipped. With an empty list,
                    // or one whose passwords are all empty or null, onOneKeyRegister runs.
                    for (UserModel m : ParamUtil.getUserModelList()) {
                        if (m != null && !TextUtils.isEmpty(m.getPassword())) {
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext,
                                    "string", "xp_one_key_hint")));
                            return;
                        }
                    }
                    if (mALoginCallback != null)
                        mALoginCallback.onOneKeyRegister();
                }
            }
        });

        // In the alternate SDK mode the "no account" hint is hidden. The link is restyled as grey
        // underlined text with the chooser label, and the forget-password link and the login label
        // change further down.
        if (ParamUtil.isUseMDMDSDK()) {
            hintTextView.setVisibility(GONE);
            oneKeyRegisterTextView.setTextColor(Color.parseColor("#666666"));
            oneKeyRegisterTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            oneKeyRegisterTextView.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext,
                    "string", "xp_choose_sdk")));
        } else {
            hintTextView.setVisibility(VISIBLE);
            oneKeyRegisterTextView.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext,
                    "string", "xp_register_onekey")));
        }

        // The weight-1 empty view takes up the spare width, so the forget-password link is pushed
        // to the right end of the row.
        View lineView3 = new View(mContext);
        LinearLayout.LayoutParams oneKeyTextViewParams3 = new LinearLayout.LayoutParams(0, -2);
        oneKeyTextViewParams3.weight = 1;
        lineLayout.addView(lineView3, oneKeyTextViewParams3);
        TextView registerTextView = new TextView(mContext);
        registerTextView.setIncludeFontPadding(false);
        registerTextView.setGravity(Gravity.CENTER);
        registerTextView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,
                "string", "xp_forget_password")));
        registerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.038));
        registerTextView.setTextColor(Color.parseColor("#df3435"));
        lineLayout.addView(registerTextView, oneKeyTextViewParams);
        //忘记密码
        registerTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mALoginCallback != null)
                    mALoginCallback.onForgetPaw();
            }
        });
        if (ParamUtil.isUseMDMDSDK()) {
            registerTextView.setVisibility(GONE);
        }
        ElevationButton loginButton = new ElevationButton(mContext);
        loginButton.setLayoutWidth(layoutWidth)
                .setLayoutHeight(layoutHeight)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string",
                        ParamUtil.isUseMDMDSDK() ? "xp_acc_login_but" : "xp_login_but"))).build();
        baseChildChildLayout.addView(loginButton, new LinearLayout.LayoutParams(-1, (int) (layoutHeight * 0.172)));
        //登录
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text of both fields is passed along as it stands. This view does no
                // checks for empty input; those are up to the callback.
                if (mALoginCallback != null)
                    mALoginCallback.onLogin(v, mAccountEdit.getEditText(), mPawEdit.getEditText());
            }
        });
        // The phone-login link is added only when the app config does not restrict login to
        // accounts.
        if (!ParamUtil.getXpAppConfigModel().isOnlyShowAccountLogin()) {
            TextView phoneLoginTextView = new TextView(mContext);
            int phoneLoginPadding = (int) (layoutHeight * 0.005);
            phoneLoginTextView.setPadding(0, phoneLoginPadding, 0, phoneLoginPadding);
            phoneLoginTextView.setIncludeFontPadding(false);
            phoneLoginTextView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")));
            phoneLoginTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.042));
            phoneLoginTextView.setTextColor(Color.parseColor("#999999"));
            phoneLoginTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            baseChildChildLayout.addView(phoneLoginTextView, new LinearLayout.LayoutParams(editLayoutWidth, -1));
            phoneLoginTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mALoginCallback != null)
                        mALoginCallback.onPhoneLogin();
                }
            });
        }
        // The drop-down is clickable so that taps on it are consumed, instead of reaching the
        // password field and button beneath it. It is 3% wider than the fields and starts hidden.
        mAccountDataLayout = new RelativeLayout(mContext);
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext,
                "mipmap", "xp_bg_acc_list"));
        RelativeLayout.LayoutParams accountDataLayoutParams = new RelativeLayout.LayoutParams(
                editLayoutWidth + (int) (editLayoutWidth * 0.03), (int) (layoutHeight * 0.56));
        accountDataLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        baseChildLayout.addView(mAccountDataLayout, accountDataLayoutParams);
        mAccountDataLayout.setVisibility(GONE);
        mAccountView = new AccountView(mContext);
        mAccountDataLayout.addView(mAccountView);
        initData();
        return this;
    }

    private TitleView mTitleView;
    private int layoutWidth, layoutHeight;
    private int editLayoutWidth;

    /**
     * The list view is given the same 56% height and the field width used in init. It is then
     * bound to the live account list from ParamUtil. The pre-fill at the end runs whether or not
     * the list view exists.
     */
    private void initData() {
        if (mAccountView != null) {
            mAccountView.setHeight((int) (layoutHeight * 0.56))
                    .setWidth(editLayoutWidth)
                    .setLayoutWidth(layoutWidth)
                    .setUserModelList(ParamUtil.getUserModelList())
                    .setXiPuAccountCallBack(new XiPuAccountCallBack() {
                        @Override
                        public void onAccountItemClick(UserModel m) {
                            // Choosing a saved account copies its username and password into the
                            // fields, then closes the drop-down and resets the arrow to its
                            // unselected state.
                            mAccountEdit.setEditText(m.getUsername());
                            mPawEdit.setEditText(m.getPassword());
                            mAccountDataLayout.setVisibility(GONE);
                            mAccountEdit.setRightIconSelected(false);
                        }

                        @Override
                        public void onRemoveAccount(UserModel m) {
                            // The scan goes on after the first match, so every entry with the same
                            // openid is removed, not just the first one.
                            Iterator<UserModel> iterator = ParamUtil.getUserModelList().iterator();
                            while (iterator.hasNext()) {
                                UserModel userModel = iterator.next();
                                if (userModel.getOpenid().equals(m.getOpenid())) {
                                    iterator.remove();
                                }
                            }
                            // The shortened list is saved, and then the form and list are
                            // refreshed. If the removed account was the one filled in, the next
                            // one with a password takes its place.
                            ParamUtil.persistUserList(XiPuUtil.mActivity);
                            obtainLastUserInfo();
                        }
                    }).build();
        }
        obtainLastUserInfo();
    }

    /**
     * 获取账号列表中最后一个有密码的账号进行自动填充
     */
    public void obtainLastUserInfo() {
        int index = -1;
        List<UserModel> userModelList = ParamUtil.getUserModelList();
        if (userModelList != null && userModelList.size() > 0) {
            for (int i = (userModelList.size() - 1); i >= 0; i--) {
                UserModel userModel = userModelList.get(i);
                String pwd = userModel.getPassword();
                if (!TextUtils.isEmpty(pwd)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                UserModel userModel = userModelList.get(index);
                mAccountEdit.setEditText(userModel.getUsername());
                mPawEdit.setEditText(userModel.getPassword());
                // The cursor goes to the end of the pre-filled password, so typing adds to it
                // instead of inserting at the start.
                mPawEdit.getEditView().setSelection(mPawEdit.getEditText().length());
            }
        }
        // If the list is null, empty or holds no password, both fields are cleared and the
        // drop-down is closed, so no stale account stays on screen.
        if (index == -1) {
            mAccountEdit.setRightIconSelected(false);
            mAccountDataLayout.setVisibility(GONE);
            mPawEdit.setEditText("");
            mAccountEdit.setEditText("");
        }
        // The list view is rebuilt on every call, so removals are shown at once. This line uses
        // mAccountView without a null check.
        mAccountView.setUserModelList(ParamUtil.getUserModelList()).build();
        //判断cancel叉号是否显示
        setCancelVisibility();
    }

    /**
     * The close cross shows when third-party login is on. It also shows when there are no saved
     * accounts and the alternate SDK mode is off. For example, an empty list in normal mode shows
     * it, while one saved account hides it unless third-party login is on.
     */
    private void setCancelVisibility() {
        if ((ParamUtil.getUserModelList().size() <= 0
                && !ParamUtil.isUseMDMDSDK())
                || ParamUtil.getXpAppConfigModel().isUseThirdLogin()) {
            mTitleView.getCancelLayout().setVisibility(VISIBLE);
        } else {
            mTitleView.getCancelLayout().setVisibility(GONE);
        }
    }

    public EditAndImgLayout getAccountEdit() {
        return mAccountEdit;
    }

    public EditAndImgLayout getPawEdit() {
        return mPawEdit;
    }

    public AccountView getAccountView() {
        return mAccountView;
    }

    public ALoginView setCallback(ALoginCallback ALoginCallback) {
        this.mALoginCallback = ALoginCallback;
        return this;
    }

    /**
     * Returns the dialog to its resting state before it is shown again. The arrow is deselected,
     * the password is masked again, the drop-down is closed, and the fields are re-filled from the
     * current list.
     */
    public void resetView() {
        if (mAccountEdit != null) {
            mAccountEdit.setRightIconSelected(false);
        }
        if (mPawEdit != null) {
            mPawEdit.setRightIconSelected(false);
            mPawEdit.getEditView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (mAccountDataLayout != null)
            mAccountDataLayout.setVisibility(GONE);
        obtainLastUserInfo();
    }
}
