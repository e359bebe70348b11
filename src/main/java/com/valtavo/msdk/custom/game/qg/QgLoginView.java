/*
 * Builds the login screen as a vertical layout: a title bar with a cancel button, then a
 * RelativeLayout holding two layers, the password field, action links and buttons below, and the
 * account field with its saved-account dropdown on top. init builds the view tree and then calls
 * initData, which configures the dropdown and prefills the fields through obtainLastUserInfo.
 * Every user action is forwarded to the ALoginCallback set with setCallback, and each forward is
 * skipped while none is set. The saved accounts live in the shared ParamUtil.getUserModelList(),
 * which this view reads, prunes and persists. resetView returns the screen to its collapsed state
 * and prefills it again.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuAccountCallBack;
import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ALoginCallback;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.EditViewCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.AccountView;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.Iterator;
import java.util.List;

public class QgLoginView extends BaseLinearLayout {
    private Typeface mTypeface;
    /**
     * Container for the saved-account dropdown. It starts GONE, the arrow on the account field
     * toggles it, and picking or removing an account or having no saved password collapses it.
     */
    private RelativeLayout mAccountDataLayout;
    private AccountView mAccountView;
    /**
     * Both fields are created in init. obtainLastUserInfo dereferences them without null checks,
     * so it must only run after init.
     */
    private QgEditView accountEdit, passwordEdit;
    private QgTitleView mQgTitleView;
    private ALoginCallback mALoginCallback;

    public QgLoginView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.QG);
    }

    public QgLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG);
    }

    /**
     * Builds the whole tree and returns this view. The account field is created last, after the
     * dropdown, so it is added to the root layer after it and draws above it. initData runs at the
     * end because it writes to fields that exist only once everything is built.
     */
    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg"));
        // Cancel and the developer tap are only forwarded. onDev fires only on the taps for which
        // XiPuUtil.setDEVELOPER_COUNT() returns true.
        mQgTitleView = (QgTitleView) new QgTitleView(mContext).setShowCancel(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login")))
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mALoginCallback != null) mALoginCallback.onCancel();
                    }
                }).setXiPuTitleClickCallBack(new XiPuTitleClickCallBack() {
                    @Override
                    public void onClick(View v) {
                        if (XiPuUtil.setDEVELOPER_COUNT()) {
                            if (mALoginCallback != null) mALoginCallback.onDev();
                        }
                    }
                }).build();
        addView(mQgTitleView);
        //添加主布局
        RelativeLayout mRootLayout = new RelativeLayout(mContext);
        // This RelativeLayout stacks the form layer and the account or dropdown layer on the same
        // area, which is how the account field can sit above the password field without being part
        // of its column.
        addView(mRootLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout mLoginLayout = new LinearLayout(mContext);
        mLoginLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLoginLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.addView(mLoginLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The large top margin (0.18 of mDevicesWHPercent[1]) leaves empty space at the top of the
        // column. The account field, which is added to the overlay layer with a 0.045 margin,
        // occupies that space.
        passwordEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_p"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_qg_selector_eye"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.18))
                .setShowPawMode(true)
                .build();
        mLoginLayout.addView(passwordEdit);
        //注册
        LinearLayout mRegisterLayout = new LinearLayout(mContext);
        mRegisterLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRegisterLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row is 0.6178 of mDevicesWHPercent[0] wide, the same width as the dropdown, so the
        // links line up with the fields above. For example, a value of 1000 gives a 617 px row.
        mLoginLayout.addView(mRegisterLayout, new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.6178), (int) (mDevicesWHPercent[1] * 0.12)));

        TextView mNoAccountTxv = new TextView(mContext);
        mNoAccountTxv.setIncludeFontPadding(false);
        // The trailing space separates this label from the register link that follows it in the
        // row.
        mNoAccountTxv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_no_account")) + " ");
        mNoAccountTxv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        mNoAccountTxv.setTextColor(Color.parseColor("#B1A4A3"));
        mNoAccountTxv.setTypeface(mTypeface);
        mRegisterLayout.addView(mNoAccountTxv);
        XiPuTextView mRegisterTxv = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(false)
                .setIsOpenStroke(false)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.03))
                .setXiPuTextColor(Color.parseColor("#C98555"))
                .setXiPuTypeface(mTypeface)
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_onekey")))
                .build();
        mRegisterLayout.addView(mRegisterTxv);
        mRegisterTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-key registration is refused while any saved account still has a non-empty
                // password. For example, with [A without a password, B with one] the loop reaches
                // B, shows the hint and returns. Only when no saved account has a password is
                // onOneKeyRegister called.
                if (ParamUtil.getUserModelList().size() > 0) {
                    for (UserModel model : ParamUtil.getUserModelList()) {
                        if (model != null && !TextUtils.isEmpty(model.getPassword())) {
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_one_key_hint")));
                            return;
                        }
                    }
                }
                if (mALoginCallback != null) mALoginCallback.onOneKeyRegister();
            }
        });
        //添加一个占位的view
        View mEmptyView = new View(mContext);
        // A zero-width view with weight 1 takes all the free width, which pushes the
        // forget-password link to the right end of the row.
        LinearLayout.LayoutParams EParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        EParams.weight = 1;
        mRegisterLayout.addView(mEmptyView, EParams);
        //忘记密码
        XiPuTextView mForgetPwdTxv = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(false)
                .setIsOpenStroke(false)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.03))
                .setXiPuTextColor(Color.parseColor("#C98555"))
                .setXiPuTypeface(mTypeface)
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_password")))
                .build();
        mRegisterLayout.addView(mForgetPwdTxv);
        mForgetPwdTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mALoginCallback != null) mALoginCallback.onForgetPaw();
            }
        });
        //登录按钮
        QgButView mLoginBut = (QgButView) new QgButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.015))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login_but")))
                .setTypeface(mTypeface)
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View v) {
                        // Both field texts are read at click time, so the callback receives
                        // whatever is currently typed or was prefilled from a saved account.
                        if (mALoginCallback != null)
                            mALoginCallback.onLogin(v, accountEdit.getEditView().getText().toString(), passwordEdit.getEditView().getText().toString());
                    }
                }).build();
        mLoginLayout.addView(mLoginBut);
        //手机登录
        QgButView mPhoneLoginBut = (QgButView) new QgButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.012))
                .setHeight((int) (mDevicesWHPercent[1] * 0.09))
                .setWidth((int) (mDevicesWHPercent[0] * 0.3))
                .setTextColor(Color.parseColor("#C98555"))
                .setBg(0)
                .setIsOpenStroke(false)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")))
                .setTypeface(mTypeface)
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View v) {
                        if (mALoginCallback != null) mALoginCallback.onPhoneLogin();
                    }
                }).build();
        mLoginLayout.addView(mPhoneLoginBut);

        mAccountDataLayout = new RelativeLayout(mContext);
        // Being clickable, the dropdown consumes touches inside its bounds, so they do not reach
        // the password field and buttons in the layer underneath.
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_delete_a"));
        RelativeLayout.LayoutParams mAccountDataLayoutParams = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.6178), (int) (mDevicesWHPercent[1] * 0.378));
        // The top margin of 0.135 of mDevicesWHPercent[1] places the dropdown just below the
        // account field, whose own margin is 0.045.
        mAccountDataLayoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.135);
        mAccountDataLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRootLayout.addView(mAccountDataLayout, mAccountDataLayoutParams);
        mAccountDataLayout.setVisibility(View.GONE);

        mAccountView = new AccountView(mContext);
        RelativeLayout.LayoutParams accountViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mDevicesWHPercent[1] * 0.5));
        accountViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The AccountView is aligned to the bottom of the dropdown container, and its list is
        // supplied later in initData and obtainLastUserInfo.
        mAccountDataLayout.addView(mAccountView, accountViewParams);

        LinearLayout imgLayout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // This row is added to the root after the dropdown, so the account field stays drawn on
        // top of the open list.
        mRootLayout.addView(imgLayout, accountParams);

        accountEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_a"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_qg_selector_arrow"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_username")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.045))
                .setEditViewCallback(new EditViewCallback() {
                    @Override
                    public void onMenuClick(View v) {
                        // The arrow toggles the dropdown: VISIBLE becomes GONE and anything else
                        // becomes VISIBLE.
                        if (mAccountDataLayout != null) {
                            mAccountDataLayout.setVisibility(mAccountDataLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        }
                    }
                })
                .build();
        imgLayout.addView(accountEdit);
        initData();
        return this;
    }

    /**
     * Configures the dropdown's sizes, styling and item callbacks, and then fills the fields.
     * obtainLastUserInfo is called even when mAccountView is null, and it also rebuilds
     * mAccountView.
     */
    private void initData() {
        if (mAccountView != null) {
            mAccountView.setHeight((int) (mDevicesWHPercent[1] * 0.378))
                    .setWidth((int) (mDevicesWHPercent[0] * 0.6178))
                    .setLayoutWidth(mDevicesWHPercent[0])
                    .setUserModelList(ParamUtil.getUserModelList())
                    .setTextSize((int) (mDevicesWHPercent[0] * 0.036))
                    .setTextColor(Color.parseColor("#C98555"))
                    .setCloseImg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_close"))
                    .setCloseImgW((int) (mDevicesWHPercent[0] * 0.032))
                    .setCloseImgH((int) (mDevicesWHPercent[0] * 0.032))
                    .setLineBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_delete_line"))
                    .setLineBgHeight((int) (mDevicesWHPercent[1] * 0.003))
                    .setMargin((int) (mDevicesWHPercent[0] * 0.027))
                    .setTypeface(mTypeface)
                    .setXiPuAccountCallBack(new XiPuAccountCallBack() {
                        @Override
                        public void onAccountItemClick(UserModel mModel) {
                            // Picking a saved account copies its name and password into the
                            // fields. It then closes the list and deselects the arrow so that the
                            // icon matches the collapsed state.
                            accountEdit.getEditView().setText(mModel.getUsername());
                            passwordEdit.getEditView().setText(mModel.getPassword());
                            mAccountDataLayout.setVisibility(View.GONE);
                            accountEdit.setRightIconSelected(false);
                        }

                        @Override
                        public void onRemoveAccount(UserModel mModel) {
                            // Removal goes through the iterator so that entries can be dropped
                            // from the shared list while iterating over it. Every entry with the
                            // same openid is removed, not only the first.
                            Iterator<UserModel> iterator = ParamUtil.getUserModelList().iterator();
                            while (iterator.hasNext()) {
                                UserModel next = iterator.next();
                                if (next.getOpenid().equals(mModel.getOpenid()))
                                    iterator.remove();
                            }
                            // The pruned list is persisted first, and obtainLastUserInfo then
                            // refills the fields and rebuilds the dropdown from it, so a removed
                            // account that was prefilled is replaced.
                            ParamUtil.persistUserList(XiPuUtil.mActivity);
                            obtainLastUserInfo();
                        }
                    })
                    .build();
        }
        obtainLastUserInfo();
    }

    /**
     * 初始化账号
     */
    public void obtainLastUserInfo() {
        // Prefills from the newest entry that has a password, then rebinds the dropdown and
        // updates the cancel button. It is called from init, after a removal and from resetView.
        List<UserModel> mUserModelList = ParamUtil.getUserModelList();
        SOLogUtil.d(XiPuUtil.TAG, "obtainLastUserInfo: " + mUserModelList);
        boolean hasSavedPassword = false;
        if (mUserModelList != null && mUserModelList.size() > 0) {
            // The list is walked from the end, so the last entry with a non-empty password wins.
            // For example, with [A with a password, B without one], B is skipped and A is shown.
            for (int i = mUserModelList.size() - 1; i >= 0; i--) {
                UserModel mUserModel = mUserModelList.get(i);
                if (!TextUtils.isEmpty(mUserModel.getPassword())) {
                    hasSavedPassword = true;
                    accountEdit.getEditView().setText(mUserModel.getUsername());
                    passwordEdit.getEditView().setText(mUserModel.getPassword());
                    // Places the cursor after the prefilled password.
                    passwordEdit.getEditView().setSelection(passwordEdit.getEdiText().length());
                    break;
                }
            }
        }
        // Without any saved password, the fields are cleared and the dropdown is collapsed, so no
        // text is left over from a removed account.
        if (!hasSavedPassword) {
            accountEdit.setRightIconSelected(false);
            mAccountDataLayout.setVisibility(GONE);
            passwordEdit.getEditView().setText("");
            accountEdit.getEditView().setText("");
        }
        // The dropdown is rebuilt from the current shared list every time, so removals and new
        // logins appear in it.
        mAccountView.setUserModelList(ParamUtil.getUserModelList()).build();
        setCancelVisibility();
    }

    /**
     * With no saved accounts, cancel is always shown. With saved accounts, it is shown only when a
     * config model exists and its login_way reports isQq() true.
     */
    private void setCancelVisibility() {
        if (ParamUtil.getUserModelList().size() > 0) {
            if (ParamUtil.getConfigModel() != null) {
                if (ParamUtil.getConfigModel().getLogin_way().isQq()) {
                    mQgTitleView.getCancelLayout().setVisibility(View.VISIBLE);
                } else {
                    mQgTitleView.getCancelLayout().setVisibility(View.GONE);
                }
            } else {
                mQgTitleView.getCancelLayout().setVisibility(View.GONE);
            }
        } else {
            mQgTitleView.getCancelLayout().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the receiver of all forwarded actions and returns this view for chaining.
     */
    public QgLoginView setCallback(ALoginCallback mALoginCallback) {
        this.mALoginCallback = mALoginCallback;
        return this;
    }

    /**
     * Collapses the dropdown, clears the selected state of both right icons and masks the password
     * again, and then prefills the fields anew from the saved list.
     */
    public void resetView() {
        if (accountEdit != null) accountEdit.setRightIconSelected(false);
        if (passwordEdit != null) {
            passwordEdit.setRightIconSelected(false);
            passwordEdit.getEditView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (mAccountDataLayout != null) mAccountDataLayout.setVisibility(View.GONE);
        obtainLastUserInfo();
    }
}
