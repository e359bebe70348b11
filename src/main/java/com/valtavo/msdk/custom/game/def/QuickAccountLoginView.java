/*
 * Builds the quick-login panel: a title bar, a row showing a saved account, a login button, an
 * "other login" link, and a drop-down list of saved accounts that is hidden at first and overlays
 * the buttons when opened. Saved accounts come from the list held by ParamUtil.getUserModelList(),
 * whose last entry is taken as the current one and stored in mCurrentUserModel. The login button
 * passes that account to QuickPhoneLoginCallback.onLogin, or calls onOther when none is set.
 * Choosing an account in QuickAccountView makes it current and closes the list. Removing one edits
 * the shared list, persists it and refreshes the display, calling onOther once the list is empty.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuAccountCallBack;
import com.valtavo.msdk.callback.XiPuEditAndImgCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.QuickPhoneLoginCallback;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.MultEditAndImgLayout;
import com.valtavo.msdk.custom.view.QuickAccountView;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 快速账号登录
 */
public class QuickAccountLoginView extends BaseLinearLayout {

    private TitleView mTitleView;

    /**
     * Row showing the chosen account's phone or username plus its time text; its right arrow opens
     * and closes the account list.
     */
    private MultEditAndImgLayout multEditAndImgLayout;
    /**
     * Drop-down of saved accounts; starts GONE, is toggled by the row's arrow, and is hidden again
     * after a pick or once no accounts remain.
     */
    private RelativeLayout mAccountDataLayout;
    /**
     * Container of the account row; its background switches between xp_bg_phone_quick_login and
     * xp_bg_phone_quick_login_2 depending on whether the list is open.
     */
    private LinearLayout phoneLayout;
    private QuickAccountView mQuickAccountView;

    private QuickPhoneLoginCallback mQuickPhoneLoginCallback;
    /**
     * Account the login button submits; null means no saved account is chosen, in which case the
     * button goes to onOther instead.
     */
    private UserModel mCurrentUserModel;


    public QuickAccountLoginView(Context context) {
        super(context, BaseSize.XP);
    }

    public QuickAccountLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public QuickAccountLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, BaseSize.XP);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        relativeLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        setLayoutParams(relativeLayout);

        //顶部view
        View topView = new View(mContext);
        topView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(mDevicesWHPercent[0], (int) (mDevicesWHPercent[1] * 0.04));
        addView(topView, topParams);

        //标题
        mTitleView = new TitleView(mContext)
                .setShowCancel(false)
                .setShowService(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_quick_login")))
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .build();
        addView(mTitleView);

        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#e3e3e3"));
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], 1);
        addView(line, lparams);

        phoneLayout = new LinearLayout(mContext);
        // The account row is 83.5% of the panel width and 21.06% of its height, with a top margin
        // of 9.52% of the height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.835), (int) (mDevicesWHPercent[1] * 0.2106));
        layoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.0952);
        phoneLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login"));

        multEditAndImgLayout = new MultEditAndImgLayout(mContext);
        multEditAndImgLayout.setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_red_phone"))
                .setCenterIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_phone_quick_login_clock"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_arrow"))
                .setHeight(mDevicesWHPercent[1])
                .setLayoutWidth(mDevicesWHPercent[0])
                .setEditAndImgListener(new XiPuEditAndImgCallBack() {
                    @Override
                    public void onMenuClick(View view) {
                        if (mAccountDataLayout != null) {
                            if (mAccountDataLayout.getVisibility() != VISIBLE) {
                                mAccountDataLayout.setVisibility(VISIBLE);
                                phoneLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login_2"));
                            } else {
                                mAccountDataLayout.setVisibility(GONE);
                                phoneLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login"));
                            }
                        }
                    }
                }).build();
        phoneLayout.addView(multEditAndImgLayout);
        addView(phoneLayout, layoutParams);

        // Fills the remaining space so the account list can sit over the button column; because
        // mAccountDataLayout is added after that column, it is drawn on top.
        RelativeLayout relativeLayout2 = new RelativeLayout(mContext);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(relativeLayout2, layoutParams2);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setOrientation(LinearLayout.VERTICAL);
        relativeLayout2.addView(layout, layoutParams2);

        //登录按钮
        ElevationButton button = new ElevationButton(mContext);
        button.setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .setTextSize((int) (mDevicesWHPercent[0] * 0.045))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_quick_login")))
                .build();

        // The login button spans the column width and is 18% of the panel height tall, with an 8%
        // top margin.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (mDevicesWHPercent[1] * 0.18));
        btnParams.topMargin = (int) (mDevicesWHPercent[1] * 0.08);
        layout.addView(button, btnParams);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no current account the button behaves like the "other login" link;
                // otherwise it logs in with the account shown in the row.
                if (mQuickPhoneLoginCallback != null) {
                    if (mCurrentUserModel == null) {
                        mQuickPhoneLoginCallback.onOther(view);
                    } else {
                        mQuickPhoneLoginCallback.onLogin(mCurrentUserModel);
                    }
                }
            }
        });

        TextView login = new TextView(mContext);
        login.setIncludeFontPadding(false);
        login.setGravity(Gravity.CENTER);
        login.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_other_just_login")));
        login.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.042));
        login.setTextColor(Color.parseColor("#666666"));
        // Horizontal padding is twice the vertical, widening the tap area: a height of 500 px
        // gives 15 px top and bottom and 30 px left and right.
        int topPadding = (int) (mDevicesWHPercent[1] * 0.03);
        int leftPadding = topPadding * 2;
        login.setPadding(leftPadding, topPadding, leftPadding, topPadding);
        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mQuickPhoneLoginCallback != null) {
                    mQuickPhoneLoginCallback.onOther(view);
                }
            }
        });
        layout.addView(login);

        mAccountDataLayout = new RelativeLayout(mContext);
        // Clickable so the open list takes taps itself instead of passing them to the login button
        // beneath it.
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_bg_phone_acc_list"));
        // The list is 85.5% of the panel width and half its height, centered horizontally with a
        // bottom margin of 5% of the height.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.855), (int) (mDevicesWHPercent[1] * 0.5));
        mLayoutParams.bottomMargin = (int) (mDevicesWHPercent[1] * 0.05);
        mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        relativeLayout2.addView(mAccountDataLayout, mLayoutParams);

        mAccountDataLayout.setVisibility(GONE);

        mQuickAccountView = new QuickAccountView(mContext);
        mAccountDataLayout.addView(mQuickAccountView);


        // Runs after every view exists because its callbacks and obtainLastUserInfo use
        // multEditAndImgLayout, mAccountDataLayout, phoneLayout and mQuickAccountView.
        initData();
        return this;
    }

    private void initData() {
        if (mQuickAccountView != null) {
            mQuickAccountView.setHeight(mDevicesWHPercent[1])
                    .setWidth(mDevicesWHPercent[0])
                    .setLayoutWidth(mDevicesWHPercent[0])
                    .setUserModelList(ParamUtil.getUserModelList())
                    .setXiPuAccountCallBack(new XiPuAccountCallBack() {
                        @Override
                        public void onAccountItemClick(UserModel userModel) {
                            // An account with an empty password is shown by phone number with the
                            // phone icon, otherwise by username with the user icon;
                            // obtainLastUserInfo applies the same rule.
                            if (TextUtils.isEmpty(userModel.getPassword())) {
                                updateLayout("xp_icon_red_phone");
                                multEditAndImgLayout.setEditText(userModel.getPhone());
                            } else {
                                updateLayout("xp_icon_user");
                                multEditAndImgLayout.setEditText(userModel.getUsername());
                            }
                            multEditAndImgLayout.setTimeText(userModel.getTimes());
                            mAccountDataLayout.setVisibility(GONE);
                            phoneLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login"));
                            // The row is made visible again because removing the last account
                            // hides it; the arrow's selected state is reset since the list is now
                            // closed.
                            multEditAndImgLayout.setVisibility(VISIBLE);
                            multEditAndImgLayout.setRightIconSelected(false);
                            mCurrentUserModel = userModel;
                        }

                        @Override
                        public void onRemoveAccount(UserModel model) {
                            // Edits the list held by ParamUtil directly, dropping every entry
                            // whose openid matches, duplicates included; Iterator.remove is used
                            // so the loop does not hit ConcurrentModificationException.
                            Iterator<UserModel> iterator = ParamUtil.getUserModelList().iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getOpenid().equals(model.getOpenid())) {
                                    iterator.remove();
                                }
                            }
                            // When no accounts remain, the list and the row are hidden, the
                            // current account is cleared, and onOther is called with this view as
                            // the source.
                            if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() == 0) {
                                mAccountDataLayout.setVisibility(GONE);
                                multEditAndImgLayout.setRightIconSelected(false);
                                multEditAndImgLayout.setVisibility(GONE);
                                mCurrentUserModel = null;
                                if (mQuickPhoneLoginCallback != null) {
                                    mQuickPhoneLoginCallback.onOther(QuickAccountLoginView.this);
                                }
                            }
                            // Saves the shortened list, then reloads the row from its new last
                            // entry or clears it if the list is empty.
                            ParamUtil.persistUserList(XiPuUtil.mActivity);
                            obtainLastUserInfo();
                        }
                    }).build();
        }
        obtainLastUserInfo();
    }

    /**
     * 获取最新登录用户信息，进行显示
     */
    public void obtainLastUserInfo() {
        // The last element is taken as the current account; with three saved accounts index 2 is
        // used. When the list is null or empty, the row texts are cleared but mCurrentUserModel
        // keeps its previous value. Requires init() to have run, since the user-icon branch and
        // the clearing branch use multEditAndImgLayout without a null check.
        boolean lastUserShown = false;
        List<UserModel> userModelList = ParamUtil.getUserModelList();
        if (userModelList != null && userModelList.size() > 0) {
            int position = userModelList.size() - 1;
            if (position >= 0) {
                UserModel um = userModelList.get(position);
                if (TextUtils.isEmpty(um.getPassword())) {
                    mCurrentUserModel = um;
                    if (multEditAndImgLayout != null) {
                        updateLayout("xp_icon_red_phone");
                        multEditAndImgLayout.setEditText(um.getPhone());
                        multEditAndImgLayout.setTimeText(um.getTimes());
                    }
                } else {
                    mCurrentUserModel = um;
                    updateLayout("xp_icon_user");
                    multEditAndImgLayout.setEditText(um.getUsername());
                    multEditAndImgLayout.setTimeText(um.getTimes());
                }
                lastUserShown = true;
            }
        }

        if (!lastUserShown) {
            //清空显示内容
            multEditAndImgLayout.setEditText("");
            multEditAndImgLayout.setTimeText("");
        }
        // Rebuilds the drop-down from the current list so removals show up in it.
        if (mQuickAccountView != null) {
            mQuickAccountView.setUserModelList(ParamUtil.getUserModelList()).build();
        }
    }

    private void updateLayout(String leftIcon) {
        // Only the phone icon gets an explicit width, 3% of the panel width (e.g. 600 px gives 18
        // px); every other icon passes -1.
        int leftIconWidth = -1;
        if (leftIcon.equals("xp_icon_red_phone")) {
            leftIconWidth = (int) (mDevicesWHPercent[0] * 0.03);
        }
        // Rebuilds the whole row: the new left icon and the same clock icon, arrow, sizes and
        // listener as before. The new listener also reloads the account list from ParamUtil and
        // refreshes the current account's time text each time the list is opened.
        multEditAndImgLayout.setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", leftIcon))
                .setCenterIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_phone_quick_login_clock"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext, "drawable", "xp_selector_arrow"))
                .setHeight(mDevicesWHPercent[1])
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLeftIconWidth(leftIconWidth)
                .setEditAndImgListener(new XiPuEditAndImgCallBack() {
                    @Override
                    public void onMenuClick(View view) {
                        if (mAccountDataLayout != null) {
                            if (mAccountDataLayout.getVisibility() != VISIBLE) {
                                mAccountDataLayout.setVisibility(VISIBLE);
                                phoneLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login_2"));
                                mQuickAccountView
                                        .setUserModelList(ParamUtil.getUserModelList())
                                        .build();
                                if (mCurrentUserModel != null && multEditAndImgLayout != null) {
                                    multEditAndImgLayout.setTimeText(mCurrentUserModel.getTimes());
                                }
                            } else {
                                mAccountDataLayout.setVisibility(GONE);
                                phoneLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_phone_quick_login"));
                            }

                        }
                    }
                }).build();
    }

    private void setCancelVisibility() {
        // The cancel area is hidden when any saved account exists or ParamUtil.isUseMDMDSDK() is
        // true, and shown otherwise; getUserModelList() must not return null here.
        if (ParamUtil.getUserModelList().size() > 0 || ParamUtil.isUseMDMDSDK()) {
            mTitleView.getCancelLayout().setVisibility(GONE);
        } else {
            mTitleView.getCancelLayout().setVisibility(VISIBLE);
        }

    }

    /**
     * Returns this for chaining; the listeners read the field at tap time, so it can be set before
     * or after init().
     */
    public QuickAccountLoginView setCallback(QuickPhoneLoginCallback quickPhoneLoginCallback) {
        mQuickPhoneLoginCallback = quickPhoneLoginCallback;
        return this;
    }

}
