/*
 * Builds an account-and-password login panel in code: a title, an account field whose arrow
 * toggles a dropdown of saved accounts, a password field, register and forgot-password links, a
 * login button, and either a row of third-party login icons or a phone-login text link. The
 * constructors fill mThirdLoginConfig from the login-way flags in ParamUtil's config model, and
 * init() later reads that map to choose which bottom row to build. User actions are not handled
 * here but forwarded to the ALoginCallback given through setCallback, and with no callback set
 * those clicks do nothing. Saved accounts come from ParamUtil's user list, and obtainLastUserInfo
 * pre-fills the fields from it when the view is built, reset, or an account is removed.
 */
package com.valtavo.msdk.custom.game.third;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sized from mDevicesWHPercent supplied by BaseLinearLayout, using index 0 as width and index 1 as
 * height; every child dimension below is a fraction of these two values, so the panel scales with
 * that box.
 */
public class ThirdALoginView extends BaseLinearLayout {
    private TitleView mTitleView;
    /**
     * Both fields are created in init(); obtainLastUserInfo uses them without null checks, so it
     * must not run before init().
     */
    private EditAndImgLayout mAccountEdit, mPawEdit;
    private ALoginCallback mALoginCallback;
    /**
     * Dropdown container for mAccountView; it starts GONE and is toggled by the account field's
     * right icon.
     */
    private RelativeLayout mAccountDataLayout;
    private AccountView mAccountView;
    /**
     * Kept as a field so createThirdLoginLayout reuses one container rather than building a new
     * one on each call.
     */
    private LinearLayout mThirdLoginLayout;
    /**
     * Maps a login key to its enabled flag; initThirdLoginConfig only ever stores true, so a
     * disabled key is absent rather than mapped to false.
     */
    private Map<String, Boolean> mThirdLoginConfig = new HashMap<>();

    public ThirdALoginView(Context context) {
        super(context, BaseSize.XP_BH);
        // Runs after super(...) and the field initializers, so the map already exists when it is
        // filled.
        initThirdLoginConfig();
    }

    public ThirdALoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP_BH);
        initThirdLoginConfig();
    }

    public ThirdALoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP_BH);
        initThirdLoginConfig();
    }

    /**
     * Cached by init(); initData reads layoutHeight, layoutWidth and editLayoutWidth to size the
     * account list to match its dropdown container.
     */
    private int editLayoutWidth, layoutWidth, layoutHeight;

    @Override
    public BaseLinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(LinearLayout.VERTICAL);
        // Centres the panel inside its parent; these params assume the parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
        layoutWidth = mDevicesWHPercent[0];
        layoutHeight = mDevicesWHPercent[1];

        View topStrip = new View(mContext);
        topStrip.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // Strip height is 3.76% of panel height, e.g. 800 px gives (int) 30.08 = 30 px.
        addView(topStrip, new LinearLayout.LayoutParams(layoutWidth, (int) (layoutHeight * 0.0376)));

        // 标题View
        mTitleView = new TitleView(mContext).setShowCancel(false).setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login")));
        mTitleView.setLayoutWidth(layoutWidth).setLayoutHeight(layoutHeight).setTitleViewListener(new XiPuTitleViewCallBack() {
            @Override
            public void onCancel() {
                if (null != mALoginCallback) mALoginCallback.onCancel();
            }
        }).setTitleClickListener(new XiPuTitleClickCallBack() {
            @Override
            public void onClick(View v) {
                // The dev callback fires only when XiPuUtil.setDEVELOPER_COUNT() returns true;
                // that call is made on every title click, even when no callback is set.
                if (XiPuUtil.setDEVELOPER_COUNT() && null != mALoginCallback) {
                    mALoginCallback.onDev();
                }
            }
        }).build();
        addView(mTitleView);

        // Fields are 83% of panel width and 12.9% of its height; for a 1000 x 800 panel that is
        // 830 x 103 px.
        editLayoutWidth = (int) (layoutWidth * 0.83);
        int editHeight = (int) (layoutHeight * 0.129);
        // 账号输入框
        mAccountEdit = new EditAndImgLayout(mContext);
        LinearLayout.LayoutParams accountParam = new LinearLayout.LayoutParams(editLayoutWidth, editHeight);
        accountParam.topMargin = ((int) (layoutHeight * 0.0376));
        mAccountEdit.setHeight(editHeight).setLayoutWidth(layoutWidth).setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_user"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_username")))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_arrow"))
                .setEditAndImgListener(new XiPuEditAndImgCallBack() {
                    @Override
                    public void onMenuClick(View view) {
                        if (mAccountDataLayout != null) {
                            // Flips the dropdown between VISIBLE and GONE; the null check covers a
                            // tap before mAccountDataLayout is created further down in init().
                            mAccountDataLayout.setVisibility(mAccountDataLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        }
                    }
                }).build();
        addView(mAccountEdit, accountParam);

        // Holds both the form body and the account dropdown in the same space, so the dropdown,
        // added last, draws over the password field and buttons that sit below the account field.
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(relativeLayout, layoutParams1);
        
        // 主体部分
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        relativeLayout.addView(linearLayout, layoutParams1);

        // 分割线
        View view1 = new View(mContext);
        view1.setBackgroundColor(Color.parseColor("#e3e3e3"));
        // One-pixel divider as wide as the input fields.
        linearLayout.addView(view1, new RelativeLayout.LayoutParams(editLayoutWidth, 1));

        // 密碼輸入框
        mPawEdit = new EditAndImgLayout(mContext);
        LinearLayout.LayoutParams pwdParam = new LinearLayout.LayoutParams(editLayoutWidth, editHeight);
        mPawEdit.setHeight(editHeight).setLayoutWidth(layoutWidth).setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_paw"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password"))).setShowPawMode(true)
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_paw")).build();
        linearLayout.addView(mPawEdit, pwdParam);

        // 分割线
        View view2 = new View(mContext);
        view2.setBackgroundColor(Color.parseColor("#e3e3e3"));
        linearLayout.addView(view2, new RelativeLayout.LayoutParams(editLayoutWidth, 1));

        LinearLayout linearLayout1 = new LinearLayout(mContext);
        linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        // Row height is 12.6% of panel height; it holds the register texts, a weighted spacer and
        // the forgot-password link.
        linearLayout.addView(linearLayout1, new LinearLayout.LayoutParams(editLayoutWidth, (int) (layoutHeight * 0.126)));

        // 快速注册
        TextView goRegister = new TextView(mContext);
        goRegister.setIncludeFontPadding(false);
        // Text size is in raw pixels at 3.8% of panel width, so a 1000 px wide panel gives 38 px
        // text.
        goRegister.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.038));
        goRegister.setTextColor(Color.parseColor("#666666"));
        goRegister.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_no_account")));
        linearLayout1.addView(goRegister);
        
        TextView register = new TextView(mContext);
        register.setIncludeFontPadding(false);
        register.setGravity(Gravity.CENTER);
        register.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.038));
        register.setTextColor(Color.parseColor("#df3435"));
        LinearLayout.LayoutParams regParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout1.addView(register, regParam);
        register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In MDMD mode this link registers nothing: it releases the dialog held by
                // DialogUtil, reports onMDMDSdk(true) if a callback exists, and skips the checks
                // below.
                if (ParamUtil.isUseMDMDSDK()) {
                    DialogUtil.getInstance().releaseDialog();
                    if (ParamUtil.getXiPuChooseSDKCallback() != null) {
                        ParamUtil.getXiPuChooseSDKCallback().onMDMDSdk(true);
                    }
                    return;
                }

                // One-key registration is refused with a toast if any saved account has a
                // non-empty password, skipping null entries; onOneKeyRegister is sent only when no
                // such account exists or the list is empty.
                boolean hasSavedPassword = false;
                if (ParamUtil.getUserModelList().size() > 0) {
                    for (UserModel userModel : ParamUtil.getUserModelList()) {
                        if (userModel != null && !TextUtils.isEmpty(userModel.getPassword())) {
                            hasSavedPassword = true;
                            break;
                        }
                    }
                }

                if (hasSavedPassword) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_one_key_hint")));
                    return;
                }
                if (null != mALoginCallback) mALoginCallback.onOneKeyRegister();
            }
        });

        // The label is chosen once at build time: in MDMD mode the prefix text is removed from the
        // layout and the link turns grey and underlined; otherwise it is a red one-key register
        // link.
        if (ParamUtil.isUseMDMDSDK()) {
            goRegister.setVisibility(View.GONE);
            register.setTextColor(Color.parseColor("#666666"));
            register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            register.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_choose_sdk")));
        } else {
            goRegister.setVisibility(View.VISIBLE);
            register.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_onekey")));
        }
        // Both texts end INVISIBLE whichever branch ran above; INVISIBLE still reserves their
        // width, so the spacer and the forgot-password link keep the same positions.
        goRegister.setVisibility(View.INVISIBLE);
        register.setVisibility(View.INVISIBLE);
        View view = new View(mContext);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero-width spacer with weight 1 takes all leftover row width, pushing the
        // forgot-password link to the right edge.
        layoutParams2.weight = 1;
        linearLayout1.addView(view, layoutParams2);

        // 忘记密码
        TextView forgetPawTextView = new TextView(mContext);
        forgetPawTextView.setIncludeFontPadding(false);
        forgetPawTextView.setGravity(Gravity.CENTER);
        forgetPawTextView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_password")));
        forgetPawTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.038));
        forgetPawTextView.setTextColor(Color.parseColor("#df3435"));
        // Shares regParam with the register text: wrap width and full row height, so the centred
        // text sits in the vertical middle of the row.
        linearLayout1.addView(forgetPawTextView, regParam);
        forgetPawTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mALoginCallback) mALoginCallback.onForgetPaw();
            }
        });

        // GONE in MDMD mode, so the link takes no space in the row.
        if (ParamUtil.isUseMDMDSDK()) {
            forgetPawTextView.setVisibility(View.GONE);
        }

        // 登入按钮
        ElevationButton butLogin = new ElevationButton(mContext);
        // The button label string key depends on MDMD mode.
        butLogin.setLayoutWidth(layoutWidth).setLayoutHeight(layoutHeight).setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", ParamUtil.isUseMDMDSDK() ? "xp_acc_login_but" : "xp_login_but"))).build();
        // Button height is 17.2% of panel height, e.g. 137 px for 800 px.
        linearLayout.addView(butLogin, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (layoutHeight * 0.172)));
        butLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw text of both fields with no checks here; any validation is up to
                // the callback.
                if (null != mALoginCallback) mALoginCallback.onLogin(v, mAccountEdit.getEditText(), mPawEdit.getEditText());
            }
        });

        // Third-party icons replace the phone-login link; only one of the two is ever added.
        boolean hasThirdLogin = hasThirdLoginToShow();
        if (hasThirdLogin) {
            LinearLayout thirdPartyLayout = createThirdLoginLayout();
            // Row height is derived from width, not height: 20.4% of panel width, e.g. 204 px for
            // 1000 px wide, while the row's width wraps its icons.
            LinearLayout.LayoutParams loginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (mDevicesWHPercent[0] * 0.204));
            loginLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            linearLayout.addView(thirdPartyLayout, loginLayoutParams);
        }else{
            // 手机号登入
            TextView phoneLoginTextView = new TextView(mContext);
            // Vertical padding is 0.5% of panel height, e.g. (int) 4.0 = 4 px for 800 px.
            int top_bottom = (int) (layoutHeight * 0.005);
            phoneLoginTextView.setPadding(0, top_bottom, 0, top_bottom);
            phoneLoginTextView.setIncludeFontPadding(false);
            phoneLoginTextView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")));
            phoneLoginTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.042));
            phoneLoginTextView.setTextColor(Color.parseColor("#999999"));
            phoneLoginTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout.addView(phoneLoginTextView, new LinearLayout.LayoutParams(editLayoutWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            phoneLoginTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mALoginCallback) mALoginCallback.onPhoneLogin();
                }
            });
        }

        // 账户列表
        mAccountDataLayout = new RelativeLayout(mContext);
        // Clickable so taps on empty parts of the dropdown are consumed and do not reach the form
        // drawn beneath it.
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bg_acc_list"));
        // Width adds 3% of the field width, e.g. 830 + (int) 24.9 = 854 px; height is 56% of panel
        // height, the same height initData gives mAccountView.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(editLayoutWidth + (int) (editLayoutWidth * 0.03), (int) (layoutHeight * 0.56));
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(mAccountDataLayout, param);
        mAccountDataLayout.setVisibility(View.GONE);

        // 账号列表
        mAccountView = new AccountView(mContext);
        mAccountDataLayout.addView(mAccountView);

        // Must come last: initData and obtainLastUserInfo use mAccountEdit, mPawEdit,
        // mAccountDataLayout and mAccountView, all created above.
        initData();
        return this;
    }

    private void initData() {
        if (mAccountView != null) {
            mAccountView.setHeight((int) (layoutHeight * 0.56)).setWidth(editLayoutWidth).setLayoutWidth(layoutWidth)
                    .setUserModelList(ParamUtil.getUserModelList())
                    .setXiPuAccountCallBack(new XiPuAccountCallBack() {
                        @Override
                       public  void onAccountItemClick(UserModel userModel) {
                            // Choosing an account copies its username and password into the
                            // fields, closes the dropdown and resets the arrow icon.
                            mAccountEdit.setEditText(userModel.getUsername());
                            mPawEdit.setEditText(userModel.getPassword());
                            mAccountDataLayout.setVisibility(View.GONE);
                            mAccountEdit.setRightIconSelected(false);
                        }

                        @Override
                       public  void onRemoveAccount(UserModel userModel) {
                            // Removes every saved entry whose openid equals the removed account's,
                            // so duplicates go too; the iterator's own remove allows dropping
                            // entries during the loop.
                            Iterator<UserModel> iterator = ParamUtil.getUserModelList().iterator();
                            while (iterator.hasNext()) {
                                UserModel next = iterator.next();
                                if (next.getOpenid().equals(userModel.getOpenid())) {
                                    iterator.remove();
                                }
                            }
                            // Writes the shortened list back through ParamUtil, then refreshes the
                            // fields and the dropdown from it.
                            ParamUtil.persistUserList(XiPuUtil.mActivity);
                            obtainLastUserInfo();
                        }
                    }).build();
        }
        // Pre-fills the form when the view is first built.
        obtainLastUserInfo();
    }

   /**
    * Scans from the end of the list, so the last stored account with a non-empty password wins;
    * e.g. for [a with password, b without, c with password] it fills c.
    */
   public void obtainLastUserInfo() {
        boolean hasSavedPassword = false;
        List<UserModel> userModelList = ParamUtil.getUserModelList();
        if (userModelList != null && userModelList.size() > 0) {
            for (int i = userModelList.size() - 1; i >= 0; i--) {
                UserModel userModel = userModelList.get(i);
                if (!TextUtils.isEmpty(userModel.getPassword())) {
                    mAccountEdit.setEditText(userModel.getUsername());
                    mPawEdit.setEditText(userModel.getPassword());
                    // Moves the cursor to the end of the filled password.
                    mPawEdit.getEditView().setSelection(mPawEdit.getEditText().length());
                    hasSavedPassword = true;
                    break;
                }
            }
        }

        // With no account that has a password, both fields are cleared and the dropdown is closed,
        // so a removed account's details do not remain on screen.
        if (!hasSavedPassword) {
            mAccountEdit.setRightIconSelected(false);
            mAccountDataLayout.setVisibility(View.GONE);
            mPawEdit.setEditText("");
            mAccountEdit.setEditText("");
        }
        // Rebuilds the dropdown from the current list each time, including when the list is empty.
        mAccountView.setUserModelList(ParamUtil.getUserModelList()).build();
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

    /**
     * Click listeners read mALoginCallback when clicked, so a callback set after init() still
     * takes effect.
     */
    public ThirdALoginView setCallback(ALoginCallback ALoginCallback) {
        mALoginCallback = ALoginCallback;
        return this;
    }

   /**
    * Restores the starting state: arrow icons unselected, password masked again, dropdown closed,
    * then the fields are refilled from the saved list.
    */
   public void resetView() {
        if (mAccountEdit != null) {
            mAccountEdit.setRightIconSelected(false);
        }

        if (mPawEdit != null) {
            mPawEdit.setRightIconSelected(false);
            mPawEdit.getEditView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        if (mAccountDataLayout != null) {
            mAccountDataLayout.setVisibility(View.GONE);
        }
        obtainLastUserInfo();
    }

    /**
    * 判断是否有第三方登入要显示
    */
    private boolean hasThirdLoginToShow() {
        // The map holds only true values, so this returns true exactly when the map is non-empty.
        for (Boolean isEnabled : mThirdLoginConfig.values()) {
            if (isEnabled) {
                return true;
            }
        }
        return false;
    }

    /** * 初始化第三方登入配置 */
    private void initThirdLoginConfig() {
        // Each enabled third-party flag in the config adds its key.
        if(ParamUtil.getConfigModel().getLogin_way().isWechat()){
            mThirdLoginConfig.put("WECHAT", true);
        }
        if(ParamUtil.getConfigModel().getLogin_way().isTaptap()){
            mThirdLoginConfig.put("TAPTAP", true);
        }
        if(ParamUtil.getConfigModel().getLogin_way().isQq()){
            mThirdLoginConfig.put("QQ", true);
        }
        
        // PHONE is added whenever at least one third-party flag is on, so phone login then appears
        // as an icon rather than as the text link.
        if(ParamUtil.getConfigModel().getLogin_way().isQq()||
                ParamUtil.getConfigModel().getLogin_way().isWechat()||
                ParamUtil.getConfigModel().getLogin_way().isTaptap()){
            mThirdLoginConfig.put("PHONE", true);
        }
        
        // When all three flags are off the map is emptied, so init() builds the phone text link
        // instead of an icon row.
        if (!ParamUtil.getConfigModel().getLogin_way().isWechat()
         && !ParamUtil.getConfigModel().getLogin_way().isQq() 
         && !ParamUtil.getConfigModel().getLogin_way().isTaptap()) {
            mThirdLoginConfig.clear();
        }
    }

    /***
    * 创建第三方登入布局
    */
    private LinearLayout createThirdLoginLayout() {
        // Built once and emptied on later calls, so calling this again does not stack duplicate
        // icons.
        if (mThirdLoginLayout == null) {
            mThirdLoginLayout = new LinearLayout(mContext);
            mThirdLoginLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            mThirdLoginLayout.removeAllViews();
        }
        int wPx = mDevicesWHPercent[0], hPx = mDevicesWHPercent[1];
        double w = wPx;
        // Icons are 8% of panel width with 4% margins on each side, e.g. 80 px icons with 40 px
        // margins for a 1000 px panel, so each icon takes 160 px of row width.
        int iconSize = (int) (0.08 * w);
        int margin_10 = (int) (w * 0.04);
        // This array fixes the left-to-right icon order; HashMap iteration order is not defined,
        // so the map is only queried here, never iterated.
        String[] orderedLoginKeys = {"PHONE", "TAPTAP", "QQ", "WECHAT"};
        for (String loginKey : orderedLoginKeys) {
            Boolean isEnabled = mThirdLoginConfig.get(loginKey);
            // The null check covers keys that were never put in the map.
            if (isEnabled != null && isEnabled) {
                ImageView iconView = createLoginIcon(loginKey, iconSize);
                // createLoginIcon returns null for unknown keys, and those are skipped.
                if (iconView != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
                    params.leftMargin = margin_10;
                    params.rightMargin = margin_10;
                    mThirdLoginLayout.addView(iconView, params);
                }
            }
        }

        return mThirdLoginLayout;
    }

   private ImageView createLoginIcon(String loginType, int size) {
        ImageView iconView = new ImageView(mContext);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // A result of 0 is treated as no icon: the view then shows a grey square instead of an
        // image but stays clickable.
        int iconResId = 0;
        switch (loginType) {
            case "WECHAT":
                iconResId = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_wechat");
                break;
            case "QQ":
                iconResId = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_qq");
                break;
            case "TAPTAP":
                iconResId = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_taptap");
                break;
            case "PHONE":
                iconResId = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_third_phone");
                break;
            default:
                // Unknown keys build no icon.
                return null;
        }

        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
        } else {
            iconView.setBackgroundColor(Color.parseColor("#CCCCCC"));
        }

        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same key string that chose the icon.
                handleThirdLoginClick(loginType);
            }
        });

        iconView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dims to 70% opacity while pressed and restores on release or cancel; returning
                // false leaves the event to the view's own handling, so the click listener still
                // fires.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.7f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1.0f);
                        break;
                }
                return false;
            }
        });

        return iconView;
    }

    private void handleThirdLoginClick(String loginType) {
        if (mALoginCallback != null) {
            // Forwards the login key unchanged; with no callback set the click is ignored.
            mALoginCallback.onThirdLoginClick(loginType);
        }
    }
}
