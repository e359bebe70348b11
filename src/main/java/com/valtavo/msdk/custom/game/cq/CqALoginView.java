/*
 * Builds the account login panel: title bar, account field with a drop-down arrow, password field,
 * one-key-register and forgot-password links, login button, phone-login link, and a hidden
 * saved-accounts list that overlays the area under the account field. init() creates every child
 * view and only then calls initData(), which binds the AccountView to the saved user list and
 * prefills the fields through obtainLastUserInfo(). User actions leave through the ALoginCallback
 * given to setCallback; each handler null-checks it at click time, so it may be set after init.
 * The saved user list in ParamUtil is shared state that this view reads, prunes and persists.
 */
package com.valtavo.msdk.custom.game.cq;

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
import com.valtavo.msdk.custom.game.callback.EditViewCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.AccountView;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.Iterator;

/**
 * All sizes come from the two-entry mDevicesWHPercent array: the first entry scales horizontal
 * measures and the second scales vertical ones.
 */
public class CqALoginView extends BaseLinearLayout {
    private CqTitleView mCqTitleView;
    private CqEditView mAccountEdit,mPasswordEdit;
    private AccountView mAccountView;
    private Typeface mTypeface;
    /**
     * The drop-down overlay that holds mAccountView. It starts GONE, the account field's arrow
     * toggles it, and it is hidden again after a pick, on resetView, or when no saved account has
     * a password.
     */
    private RelativeLayout mAccountDataLayout;
    private ALoginCallback mALoginCallback;

    public CqALoginView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqALoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqALoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg"));
        // One typeface is loaded once and shared by every text in the panel.
        mTypeface = BaseTypeface.getCq_H(mContext);

        // Both menu and cancel are enabled here, but setCancelVisibility later decides whether the
        // cancel area actually shows.
        mCqTitleView = (CqTitleView)new CqTitleView(mContext)
                .setShowMenu(true)
                .setShowCancel(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login")))
                .setCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        // cancel only works while the left (cancel) area is shown
                        if (mCqTitleView.getLeftLayout().getVisibility()==View.VISIBLE){
                            if (mALoginCallback!=null){
                                mALoginCallback.onCancel();
                            }
                        }
                    }
                })
                .setXiPuTitleClickCallBack(new XiPuTitleClickCallBack() {
                    @Override
                    public void onClick(View view) {
                        // onDev is reported only on the title clicks for which
                        // XiPuUtil.setDEVELOPER_COUNT() returns true.
                        if (XiPuUtil.setDEVELOPER_COUNT()){
                            if (mALoginCallback!=null){
                                mALoginCallback.onDev();
                            }
                        }
                    }
                }).build();
        addView(mCqTitleView);

        // The clear button is off, and the right-hand arrow icon serves as the trigger that opens
        // the saved-accounts list.
        mAccountEdit = (CqEditView) new CqEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_user"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_cq_selector_arrow"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_username")))
                .setIsShowClear(false)
                .setEditViewCallback(new EditViewCallback() {
                    @Override
                    public void onMenuClick(View view) {
                        // mAccountDataLayout is created further down in init, which is why it is
                        // null-checked. Each click flips it between VISIBLE and GONE.
                        if (null!=mAccountDataLayout){
                            mAccountDataLayout.setVisibility(mAccountDataLayout.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                        }
                    }
                })
                .build();
        addView(mAccountEdit);

        // This full-size RelativeLayout stacks two children: the column holding the password field
        // and buttons, and the account list. The list is added last, so it draws on top of the
        // column.
        RelativeLayout layout = new RelativeLayout(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(layout, layoutParams);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(linearLayout, layoutParams);

        mPasswordEdit = (CqEditView)new CqEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_paw"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_cq_selector_eye"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                .setIsShowClear(false)
                .setShowPawMode(true)
                .setTopMargin((int) (mDevicesWHPercent[1]*0.044))
                .build();
        linearLayout.addView(mPasswordEdit);

        LinearLayout forgetLayout = new LinearLayout(mContext);
        forgetLayout.setGravity(Gravity.CENTER_VERTICAL);
        forgetLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The link row is 64% of the horizontal size wide and 11% of the vertical size tall.
        linearLayout.addView(forgetLayout,new LayoutParams((int) (mDevicesWHPercent[0]*0.64),(int) (mDevicesWHPercent[1]*0.11)));

        TextView tvRegisterContent = new TextView(mContext);
        tvRegisterContent.setIncludeFontPadding(false);
        // The trailing space keeps this text apart from the register link that follows it.
        tvRegisterContent.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_no_account")) + " ");
        tvRegisterContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (mDevicesWHPercent[0]*0.032));
        tvRegisterContent.setTextColor(Color.parseColor("#FFFFFF"));
        tvRegisterContent.setTypeface(mTypeface);
        forgetLayout.addView(tvRegisterContent);


        XiPuTextView tvRegisterContent1 = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0]*0.032))
                .setStrokeWidth(6)
                .setXiPuTypeface(mTypeface)
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_onekey")))
                .build();
        forgetLayout.addView(tvRegisterContent1);
        tvRegisterContent1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // one-key registration is refused once any saved account has a password
                boolean canAutoRegister = true;
                // Entries that are null or have an empty password are skipped. For example, [A
                // without password, B with password] refuses registration and shows the hint
                // toast, while an empty list allows it.
                if (ParamUtil.getUserModelList().size()!=0){
                    for (UserModel mUserModel : ParamUtil.getUserModelList()) {
                        if (mUserModel!=null&&!TextUtils.isEmpty(mUserModel.getPassword())){
                            canAutoRegister = false;
                            break;
                        }
                }
                }
                if (canAutoRegister) {
                    if (mALoginCallback!=null){
                        mALoginCallback.onOneKeyRegister();
                    }
                } else {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_one_key_hint")))  ;
                }
            }
        });

        View viewLine = new View(mContext);
        // With a zero width and weight 1, this spacer takes the row's leftover width, which pushes
        // the forgot-password link to the right end.
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT);
        layoutParams5.weight = 1;
        forgetLayout.addView(viewLine,layoutParams5);


        XiPuTextView tvForgetContent = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0]*0.032))
                .setStrokeWidth(6)
                .setXiPuTypeface(mTypeface)
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_password")))
                .build();
        forgetLayout.addView(tvForgetContent);
        tvForgetContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mALoginCallback!=null){
                    mALoginCallback.onForgetPaw();
                }
            }
        });

        RelativeLayout layoutLogin = new RelativeLayout(mContext);
        layoutLogin.setGravity(Gravity.CENTER);
        // The login button is 35% of the horizontal size wide and 20% of the vertical size tall,
        // drawn on the button background image.
        LayoutParams layoutParams3 = new LayoutParams((int) (mDevicesWHPercent[0]*0.35),(int) (mDevicesWHPercent[1]*0.2));
        layoutLogin.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_but"));
        layoutLogin.addView(new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0]*0.036))
                .setStrokeWidth(6)
                .setXiPuTypeface(mTypeface)
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login_but")))
                .build());
        linearLayout.addView(layoutLogin, layoutParams3);
        layoutLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mALoginCallback!=null){
                    // The raw field text is passed untrimmed, so a blank field arrives as an empty
                    // string. Any checking is left to the callback.
                    mALoginCallback.onLogin(view,
                            mAccountEdit.getEditView().getText().toString(),
                            mPasswordEdit.getEditView().getText().toString());
                }
            }
        });

        RelativeLayout layoutPhone = new RelativeLayout(mContext);
        layoutPhone.setGravity(Gravity.CENTER);
        // The phone-login entry has the same width as the login button but only 7% of the vertical
        // size in height.
        LayoutParams layoutPhoneParams = new LayoutParams((int) (mDevicesWHPercent[0]*0.35),(int) (mDevicesWHPercent[1]*0.07));
        layoutPhone.addView(new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0]*0.032))
                .setStrokeWidth(6)
                .setXiPuTypeface(mTypeface)
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")))
                .build());
        layoutPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mALoginCallback!=null){
                    mALoginCallback.onPhoneLogin();
                }
            }
        });
        linearLayout.addView(layoutPhone, layoutPhoneParams);

        mAccountDataLayout = new RelativeLayout(mContext);
        // Being clickable lets the overlay consume touches, so taps on it do not fall through to
        // the password field and buttons it covers.
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_a"));
        // These 65% × 52% measures match the width and height given to mAccountView in initData,
        // so the list fills its overlay.
        RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0]*0.65),(int) (mDevicesWHPercent[1]*0.52));
        accountParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(mAccountDataLayout, accountParams);
        mAccountDataLayout.setVisibility(GONE);

        mAccountView = new AccountView(mContext);
        mAccountDataLayout.addView(mAccountView);
        // initData must come last because obtainLastUserInfo writes to both fields, the overlay,
        // the account list and the title bar.
        initData();
        return this;
    }





    /**
     * Configures the account list to the overlay's size, hands it the shared saved-user list and
     * its item callbacks, and then prefills the form.
     */
    private void initData() {
        if (mAccountView!=null){
            mAccountView.setHeight((int) (mDevicesWHPercent[1]*0.52))
                    .setWidth((int) (mDevicesWHPercent[0]*0.65))
                    .setLayoutWidth(mDevicesWHPercent[0])
                    .setUserModelList(ParamUtil.getUserModelList())
                    .setTextSize((int) (mDevicesWHPercent[0]*0.03))
                    .setTextColor(Color.parseColor("#ffd5a5"))
                    .setCloseImg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_close"))
                    .setCloseImgW((int) (mDevicesWHPercent[0]*0.046))
                    .setCloseImgH((int) (mDevicesWHPercent[0]*0.046))
                    .setLineColor(Color.parseColor("#ffd5a5"))
                    .setTypeface(mTypeface)
                    .setXiPuAccountCallBack(new XiPuAccountCallBack() {
                        @Override
                        public void onAccountItemClick(UserModel userModel) {
                            // Picking a saved account fills both fields, closes the list, and
                            // returns the arrow icon to its unselected state.
                            mAccountEdit.getEditView().setText(userModel.getUsername());
                            mPasswordEdit.getEditView().setText(userModel.getPassword());
                            mAccountDataLayout.setVisibility(View.GONE);
                            mAccountEdit.setRightIconSelected(false);
                        }

                        @Override
                        public void onRemoveAccount(UserModel userModel) {
                            // Every entry whose openid matches is removed, duplicates included.
                            // Removing through the iterator lets the loop delete entries while it
                            // walks the list.
                            Iterator<UserModel> mIterator = ParamUtil.getUserModelList().iterator();
                            while (mIterator.hasNext()){
                                UserModel mUserModel = mIterator.next();
                                if (mUserModel.getOpenid().equals(userModel.getOpenid())) {
                                    mIterator.remove();
                                }
                            }
                            // The shortened list is persisted first; the refresh then re-prefills
                            // the fields from the next latest account with a password, rebuilds
                            // the list, and updates the cancel area.
                            ParamUtil.persistUserList(XiPuUtil.mActivity);
                            obtainLastUserInfo();
                        }
                    }).build();
        }

        obtainLastUserInfo();
    }

    /**
     * Public so callers can reload the form after the saved list changes; resetView and account
     * removal both rely on it.
     */
    public void obtainLastUserInfo(){
        // fill in the most recent saved account that has a password, else clear the inputs
        boolean hasUserInfo = false;
        UserModel mUserModel = null;
        if (ParamUtil.getUserModelList()!=null
                &&ParamUtil.getUserModelList().size()>0) {
            // The scan runs from the end backwards. For example, [A with password, B with
            // password, C without] selects B. If no entry qualifies, mUserModel is left at index 0
            // but is not used.
            for (int i = ParamUtil.getUserModelList().size()-1; i >=0; i--) {
                mUserModel = ParamUtil.getUserModelList().get(i);
                if (!TextUtils.isEmpty(mUserModel.getPassword())){
                    hasUserInfo = true;
                    break;
                }
            }
            if (hasUserInfo){
                mAccountEdit.getEditView().setText(mUserModel.getUsername());
                mPasswordEdit.getEditView().setText(mUserModel.getPassword());
                // This moves the cursor to the end of the filled-in password.
                mPasswordEdit.getEditView().setSelection(mPasswordEdit.getEditText().length());
            }
        }

        // This branch also runs when the list is null or empty, leaving both fields blank and the
        // drop-down closed.
        if (!hasUserInfo){
            mAccountEdit.setRightIconSelected(false);
            mAccountDataLayout.setVisibility(View.GONE);
            mPasswordEdit.getEditView().setText("");
            mAccountEdit.getEditView().setText("");
        }
        // The list view is rebuilt on every call so that removals and additions show up.
        mAccountView.setUserModelList(ParamUtil.getUserModelList())
                .build();
        setCancelVisibility();
    }

    private void setCancelVisibility() {
        // Cancel is shown only when no account is saved. With size 0 the cancel area is visible
        // and onCancel fires; with one or more accounts it is hidden and taps on it are ignored.
        if (ParamUtil.getUserModelList().size()>0){
            mCqTitleView.getLeftLayout().setVisibility(View.GONE);
        }else {
            mCqTitleView.getLeftLayout().setVisibility(View.VISIBLE);
        }
    }


    public AccountView getAccountView() {
        return mAccountView;
    }

    public CqEditView getA() {
        return mAccountEdit;
    }

    public CqEditView getP() {
        return mPasswordEdit;
    }

    public CqALoginView setCallback(ALoginCallback mALoginCallback) {
        this.mALoginCallback = mALoginCallback;
        return this;
    }

    /**
     * Returns the arrow and eye icons to unselected, masks the password again in case it was
     * revealed, closes the list, and reloads the saved account.
     */
    public void resetView() {
        if (mAccountEdit!=null){
            mAccountEdit.setRightIconSelected(false);
        }
        if (mPasswordEdit!=null){
            mPasswordEdit.setRightIconSelected(false);
            mPasswordEdit.getEditView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (mAccountDataLayout!=null){
            mAccountDataLayout.setVisibility(View.GONE);
        }
        obtainLastUserInfo();
    }
}
