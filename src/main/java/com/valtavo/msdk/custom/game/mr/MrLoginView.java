/*
 * Builds the login screen for the Mr game layout: a title bar, a password section with register
 * and forgot-password links and login and phone-login buttons, and a username row laid over them,
 * all sized as fractions of mDevicesWHPercent. Clicks are not handled here but forwarded to the
 * ALoginCallback given to setCallback, and every handler skips a null callback. Saved accounts
 * come from ParamUtil.getUserModelList(). obtainLastUserInfo fills the fields from that list,
 * refreshes the dropdown AccountView and shows the title's cancel button only when no account is
 * saved. resetView returns the controls to their collapsed, masked state and reloads the saved
 * account.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.ALoginCallback;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.EditViewCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.AccountView;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.Iterator;
import java.util.List;

/** Mr 游戏登录  */
public class MrLoginView extends BaseLinearLayout {
    /**
     * All three constructors hand BaseSize.MR to BaseLinearLayout; no child views exist until init
     * runs.
     */
    public MrLoginView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR);
    }

    /**
     * The dropdown panel mAccountDataLayout is toggled by the username row's arrow, and both edit
     * views are read only when the login button is clicked.
     */
    private MrTitleView mMrTitleView;
    private Typeface mTypeface;
    private RelativeLayout mAccountDataLayout;
    private AccountView mAccountView;
    private MrEditView usernameView, passwordView;

    /**
     * Stays null until setCallback is called; each click handler checks it, so clicks before then
     * do nothing.
     */
    private ALoginCallback mALoginCallback;

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg"));
        mTypeface = BaseTypeface.getMr_W(mContext);

        // 标题
        mMrTitleView = (MrTitleView) new MrTitleView(mContext)
                .setShowCancel(true)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.032))
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login")))
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mALoginCallback != null)
                            mALoginCallback.onCancel();
                    }
                }).setXiPuTitleClickCallBack(new XiPuTitleClickCallBack() {
                    @Override
                    public void onClick(View view) {
                        // The developer callback fires only when XiPuUtil.setDEVELOPER_COUNT()
                        // returns true; any other title click is ignored.
                        if (!XiPuUtil.setDEVELOPER_COUNT())    return;
                        if (mALoginCallback != null)
                            mALoginCallback.onDev();
                    }
                }).build();
        addView(mMrTitleView);

        // 整个区域
        RelativeLayout allLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams allParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(allLayout, allParams);

        // 密码区域
        LinearLayout pawLayout = new LinearLayout(mContext);
        pawLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        pawLayout.setOrientation(VERTICAL);
        allLayout.addView(pawLayout, allParams);

        // The large top margin, 18.87% of mDevicesWHPercent[1], leaves room for the username row,
        // which sits in the same RelativeLayout at the top and is not part of pawLayout.
        passwordView = (MrEditView) new MrEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_p"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_mr_selector_eye"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.1887))
                .setShowPawMode(true)
                .build();
        pawLayout.addView(passwordView);

        // 新账号、找回密码
        LinearLayout controlLayout = new LinearLayout(mContext);
        controlLayout.setGravity(Gravity.CENTER_VERTICAL);
        controlLayout.setOrientation(HORIZONTAL);
        // The row is 77.4% of mDevicesWHPercent[0] wide and 12.47% of mDevicesWHPercent[1] tall;
        // for example, a value of 1000 for mDevicesWHPercent[0] gives a width of 774 px.
        pawLayout.addView(controlLayout, new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.774), (int) (mDevicesWHPercent[1] * 0.1247)));

        // 没有账号?
        TextView tx1 = new TextView(mContext);
        tx1.setIncludeFontPadding(false);
        tx1.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_no_account")) + " ");
        // The text size is given in raw pixels as 4% of mDevicesWHPercent[0], truncated to an int;
        // for example, 1000 gives 40 px.
        tx1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.04));
        tx1.setTextColor(Color.parseColor("#CC040404"));
        tx1.setTypeface(mTypeface);
        controlLayout.addView(tx1);

        // 快速注册
        XiPuTextView registerView = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(false)
                .setIsOpenStroke(false)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.04))
                .setXiPuTextColor(Color.parseColor("#9d572a"))
                .setXiPuTypeface(mTypeface)
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_onekey")))
                .build();
        controlLayout.addView(registerView);
        registerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-key registration is refused with a toast as soon as any saved account has a
                // non-empty password. onOneKeyRegister is reached only when the list is empty or
                // every entry is null or has no password.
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

        // 占位符
        LinearLayout.LayoutParams glParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        // This zero-width, weight-1 spacer takes up the leftover width, which pushes the
        // forgot-password link to the right end of the row.
        glParams.weight = 1;
        controlLayout.addView(new View(mContext), glParams);

        // 忘记密码
        XiPuTextView forgetPasswordView = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(false)
                .setIsOpenStroke(false)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.04))
                .setXiPuTextColor(Color.parseColor("#9d572a"))
                .setXiPuTypeface(mTypeface)
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_password")))
                .build();
        controlLayout.addView(forgetPasswordView);
        forgetPasswordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mALoginCallback != null)
                    mALoginCallback.onForgetPaw();
            }
        });

        // 登陆
        MrButView loginView = (MrButView) new MrButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.044))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login_but")))
                .setTypeface(mTypeface)
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View v) {
                        // The fields are read at click time, so the callback gets whatever
                        // obtainLastUserInfo, an account pick or the user left there; empty text
                        // is passed as an empty string, and nothing is trimmed or checked here.
                        if (mALoginCallback != null)
                            mALoginCallback.onLogin(v, usernameView.getEditView().getText().toString(),
                                    passwordView.getEditView().getText().toString());
                    }
                })
                .build();
        pawLayout.addView(loginView);

        // 手机快速登陆
        MrButView phoneView = (MrButView) new MrButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.03219))
                .setHeight((int) (mDevicesWHPercent[1] * 0.1046))
                .setWidth((int) (mDevicesWHPercent[0] * 0.45))
                .setTextColor(Color.parseColor("#9d572a"))
                .setBg(0)
                .setIsOpenStroke(false)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")))
                .setTypeface(mTypeface)
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View v) {
                        if (mALoginCallback != null)
                            mALoginCallback.onPhoneLogin();
                    }
                })
                .build();
        pawLayout.addView(phoneView);

        // 自动补全账号
        mAccountDataLayout = new RelativeLayout(mContext);
        // Making the panel clickable lets it take touches, so taps on its empty area do not reach
        // the password controls beneath it.
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_delete_a"));
        RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.82), (int) (mDevicesWHPercent[1] * 0.56));
        // The panel starts GONE and sits 8.4% of mDevicesWHPercent[1] from the top. It is shown or
        // hidden by the username arrow and closed after an account pick, by resetView, and by
        // obtainLastUserInfo when nothing is restored.
        accountParams.topMargin = (int) (mDevicesWHPercent[1] * 0.084);
        accountParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        allLayout.addView(mAccountDataLayout, accountParams);
        mAccountDataLayout.setVisibility(GONE);

        // 自动补全
        mAccountView = new AccountView(mContext);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (mDevicesWHPercent[1] * 0.5));
        // The list is 50% of mDevicesWHPercent[1] tall inside a 56% panel and is aligned to the
        // panel's bottom; the free 6% band at the top lies under the username row.
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAccountDataLayout.addView(mAccountView, params1);

        // 用户名区域
        LinearLayout usernameLayout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams plParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        usernameLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        allLayout.addView(usernameLayout, plParams);

        usernameView = (MrEditView) new MrEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_a"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_mr_selector_arrow"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_username")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.036))
                .setEditViewCallback(new EditViewCallback() {
                    @Override
                    public void onMenuClick(View view) {
                        if (mAccountDataLayout != null) {
                            // Each arrow tap flips the panel between VISIBLE and GONE.
                            mAccountDataLayout.setVisibility(mAccountDataLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        }
                    }
                })
                .build();
        usernameLayout.addView(usernameView);

        initData();
        return this;
    }

    /**
     * Configures the AccountView once, with the saved list and its item and remove callbacks, then
     * calls obtainLastUserInfo to fill the fields for the first time.
     */
    private void initData() {
        if (mAccountView != null)
            mAccountView.setHeight((int) (mDevicesWHPercent[1] * 0.50))
                    .setWidth((int) (mDevicesWHPercent[0] * 0.82))
                    .setLayoutWidth(mDevicesWHPercent[0])
                    .setUserModelList(ParamUtil.getUserModelList())
                    .setTextSize((int) (mDevicesWHPercent[0] * 0.042))
                    .setTextColor(Color.parseColor("#CC000000"))
                    .setCloseImg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_close"))
                    .setCloseImgW((int) (mDevicesWHPercent[0] * 0.03))
                    .setCloseImgH((int) (mDevicesWHPercent[0] * 0.03))
                    .setLineBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_delete_line"))
                    .setLineBgHeight((int) (mDevicesWHPercent[1] * 0.004))
                    .setMargin((int) (mDevicesWHPercent[0] * 0.054))
                    .setTypeface(mTypeface)
                    .setXiPuAccountCallBack(new XiPuAccountCallBack() {
                        @Override
                        public void onAccountItemClick(UserModel user) {
                            // Picking an account copies its username and password into the fields,
                            // closes the panel and clears the arrow's selected state.
                            usernameView.getEditView().setText(user.getUsername());
                            passwordView.getEditView().setText(user.getPassword());
                            mAccountDataLayout.setVisibility(GONE);
                            usernameView.setRightIconSelected(false);
                        }

                        @Override
                        public void onRemoveAccount(UserModel user) {
                            // 删除本地的 UserModel
                            Iterator<UserModel> iterator = ParamUtil.getUserModelList().iterator();
                            while (iterator.hasNext()) {
                                UserModel user2 = iterator.next();
                                if (user2.getOpenid().equals(user.getOpenid()))
                                    iterator.remove();
                            }
                            ParamUtil.persistUserList(XiPuUtil.mActivity);
                            // 获取最后一个UserModel 回显
                            obtainLastUserInfo();
                        }
                    })
                    .build();
        obtainLastUserInfo();
    }

    /** 获取并回显最近的用户数据  */
    public void obtainLastUserInfo() {
        // Records whether any entry with a password was found. If none was, both fields are
        // cleared and the dropdown is collapsed.
        boolean hasInstance = false;
        List<UserModel> userList = ParamUtil.getUserModelList();
        if (userList != null && userList.size() > 0) {
            // The loop walks backwards and stops at the first entry with a non-empty password. For
            // example, with [A with a password, B without one], B is skipped and A is shown.
            for (int i = userList.size() - 1; i >= 0; i--) {
                UserModel info = userList.get(i);
                if (!TextUtils.isEmpty(info.getPassword())) {
                    // 密码赋值
                    usernameView.getEditView().setText(info.getUsername());
                    passwordView.getEditView().setText(info.getPassword());
                    // Puts the cursor at the end of the filled password.
                    passwordView.getEditView().setSelection(passwordView.getEdiText().length());
                    // 只取最后的登陆的数据
                    hasInstance = true;
                    break;
                }
            }
        }

        if (!hasInstance) {
            // 隐藏密码、用户名数据
            usernameView.setRightIconSelected(false);
            mAccountDataLayout.setVisibility(View.GONE);
            passwordView.getEditView().setText("");
            usernameView.getEditView().setText("");
        }

        // 更新最新的账号记录
        mAccountView.setUserModelList(ParamUtil.getUserModelList()).build();

        // 判断取消按钮的显示与消失
        setCancelVisibility();
    }

    /**
     * Shows the cancel button only when no account is saved; for example, removing the last saved
     * account makes the cancel button appear again.
     */
    private void setCancelVisibility() {
        //如果有账号信息，则不显示取消按钮
        if (ParamUtil.getUserModelList().size() > 0) {
            mMrTitleView.getCancelLayout().setVisibility(View.GONE);
        } else {
            mMrTitleView.getCancelLayout().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public MrLoginView setCallback(ALoginCallback callback) {
        this.mALoginCallback = callback;
        return this;
    }

    /** 重置UI  */
    public void resetView() {
        if (usernameView != null)
            usernameView.setRightIconSelected(false);
        if (passwordView != null) {
            passwordView.setRightIconSelected(false);
            passwordView.getEditView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (mAccountDataLayout != null)
            mAccountDataLayout.setVisibility(GONE);
        obtainLastUserInfo();
    }
}
