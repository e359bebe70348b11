/*
 * Builds a login panel that shows one saved account from ParamUtil's user list in a single row.
 * The row's arrow opens a drop-down list of all saved accounts (JhQuickAccountView), and below the
 * row sit a login button and an "other login" link. init() builds the view tree, then initData()
 * wires up the drop-down and calls obtainLastUserInfo(), which preselects the list's last entry as
 * mCurrentUserModel and fills the row. Picking a drop-down item replaces mCurrentUserModel.
 * Removing one edits the shared list, saves it and reselects. Both buttons do nothing until
 * setCallback has supplied a QuickPhoneLoginCallback.
 */
package com.valtavo.msdk.custom.game.jh;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuAccountCallBack;
import com.valtavo.msdk.callback.XiPuEditAndImgCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.QuickPhoneLoginCallback;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.Iterator;
import java.util.List;

public class JhQuickAccountLoginView extends BaseLinearLayout {
    /**
     * Passed to updateLayout to choose the row's left icon width: PHONE_TYPE gives -1,
     * ACCOUNT_TYPE gives 7.46% of the panel width.
     */
    private final int ACCOUNT_TYPE = 1;
    private final int PHONE_TYPE = 2;
    private JhTitleView mTitleView;
    private JhQuickAccountView mQuickAccountView;
    private QuickPhoneLoginCallback mQuickPhoneLoginCallback;
    private JhMultEditAndImgLayout multEditAndImgLayout;
    private RelativeLayout mAccountDataLayout;
    private LinearLayout phoneLayout;
    /**
     * The account the login button submits. It is null before any entry is chosen and after the
     * last saved account is removed; in that case login falls back to onOther.
     */
    private UserModel mCurrentUserModel;

    public JhQuickAccountLoginView(Context context) {
        super(context, BaseSize.JH);
    }

    public JhQuickAccountLoginView(Context context, AttributeSet attrs) {
        super(context, attrs,BaseSize.JH);
    }

    public JhQuickAccountLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr,BaseSize.JH);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_big_bg"));
        setOrientation(LinearLayout.VERTICAL);
        // Sizes the panel to mDevicesWHPercent (index 0 used as width, 1 as height).
        // CENTER_IN_PARENT only takes effect when the parent is a RelativeLayout.
        RelativeLayout.LayoutParams mMainLayoutParams = new RelativeLayout.LayoutParams(
                mDevicesWHPercent[0], mDevicesWHPercent[1]);
        mMainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(mMainLayoutParams);

        mTitleView=new JhTitleView(mContext)
                .setShowCancel(false)
                .setIsShowService(true)
                .setTitleImg("xp_jh_last_login_bg");
        addView(mTitleView.build());
        phoneLayout =new LinearLayout(mContext);
        // Row size and gap are fractions of the panel width; for example, width 1000 gives a
        // 680x172 row with a 26 px top margin.
        LinearLayout.LayoutParams phoneLayoutParams=new LinearLayout.LayoutParams((int)(mDevicesWHPercent[0]*0.68),(int)(mDevicesWHPercent[0]*0.172));
        phoneLayoutParams.topMargin=(int)(mDevicesWHPercent[0]*0.026);
        phoneLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_jh_text_bg"));
        multEditAndImgLayout=new JhMultEditAndImgLayout(mContext);
        multEditAndImgLayout.setLeftIcon(XiPuUtil.selectFindRes(mContext,"mipmap","xp_jh_account_bg"))
                .setCenterIcon(XiPuUtil.selectFindRes(mContext,"mipmap","xp_icon_phone_quick_login_clock"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext,"drawable","xp_selector_jh_arrow"))
                .setHeight(mDevicesWHPercent[1]).setLayoutWidth(mDevicesWHPercent[0])
                .setEditAndImgListener(new XiPuEditAndImgCallBack() {
                    // Toggles the drop-down. This first listener stays in effect only until
                    // updateLayout installs its own version, which also reloads the list when
                    // opening.
                    @Override
                    public void onMenuClick(View view) {
                        if(mAccountDataLayout!=null){
                            if(mAccountDataLayout.getVisibility()==VISIBLE){
                                mAccountDataLayout.setVisibility(GONE);
                            }else{
                                mAccountDataLayout.setVisibility(VISIBLE);
                            }
                        }
                    }
                }).build();
        phoneLayout.addView(multEditAndImgLayout);

        addView(phoneLayout,phoneLayoutParams);

        // The button area and the drop-down overlay share this RelativeLayout. The overlay is
        // added later, so it draws over the login button and link when shown.
        RelativeLayout totalRelativeLayout =new RelativeLayout(mContext);
        LinearLayout.LayoutParams totalRelativeLayoutParams =new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(totalRelativeLayout,totalRelativeLayoutParams);

        LinearLayout bodyLayout =new LinearLayout(mContext);
        bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        bodyLayout.setOrientation(VERTICAL);
        totalRelativeLayout.addView(bodyLayout,totalRelativeLayoutParams);

        TextView login =new TextView(mContext);
        // For width 1000: button 680x80, text 34 px (0.0346 truncated by the int cast), top margin
        // 66.
        LinearLayout.LayoutParams loginParams=new LinearLayout.LayoutParams((int)(mDevicesWHPercent[0]*0.68),(int)(mDevicesWHPercent[0]*0.08));
        login.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_login_but")));
        login.setTextColor(Color.WHITE);
        login.setGravity(Gravity.CENTER);
        login.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.0346));
        login.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_jh_text_btn_bg"));
        loginParams.topMargin=(int)(mDevicesWHPercent[0]*0.066);
        bodyLayout.addView(login,loginParams);

        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no selected account (empty saved list), login is routed to onOther so the
                // user is sent to another login method.
                if(mQuickPhoneLoginCallback!=null){
                    if(mCurrentUserModel==null){
                        mQuickPhoneLoginCallback.onOther(view);
                    }else{
                        mQuickPhoneLoginCallback.onLogin(mCurrentUserModel);
                    }
                }
            }
        });

        TextView other=new TextView(mContext);
        other.setIncludeFontPadding(false);
        other.setGravity(Gravity.CENTER);
        other.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_other_just_login")));
        other.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        other.setTextColor(Color.BLACK);
        // Vertical padding of 3.33% of the width enlarges the tap area of the plain text link.
        int padding = (int) (mDevicesWHPercent[0] * 0.0333);
        other.setPadding(0, padding, 0, padding);
        other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mQuickPhoneLoginCallback!=null){
                    mQuickPhoneLoginCallback.onOther(view);
                }
            }
        });
        bodyLayout.addView(other);

        // Clickable so that taps on the open drop-down are consumed and do not reach the login
        // button or link beneath it.
        mAccountDataLayout =new RelativeLayout(mContext);
        mAccountDataLayout.setClickable(true);
        mAccountDataLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_jh_arrow_bg"));
        View top=new View(mContext);
        top.setBackgroundColor(Color.BLACK);
        View bottom=new View(mContext);
        bottom.setBackgroundColor(Color.BLACK);
        View left=new View(mContext);
        left.setBackgroundColor(Color.BLACK);
        View right=new View(mContext);
        right.setBackgroundColor(Color.BLACK);

        // Four 2 px black strips pinned to the top, bottom, left and right edges draw a border
        // frame around the drop-down.
        RelativeLayout.LayoutParams topParams=new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 2);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mAccountDataLayout.addView(top,topParams);
        RelativeLayout.LayoutParams bottomParams=new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 2);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAccountDataLayout.addView(bottom,bottomParams);
        RelativeLayout.LayoutParams leftParams=new RelativeLayout.LayoutParams(
                2, RelativeLayout.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mAccountDataLayout.addView(left,leftParams);
        RelativeLayout.LayoutParams rightParams=new RelativeLayout.LayoutParams(
                2, RelativeLayout.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mAccountDataLayout.addView(right,rightParams);

        // For 1000x600: 670x228, offset 160 px from the left, roughly under the row. It starts
        // GONE and is shown by the arrow listener.
        RelativeLayout.LayoutParams accountLayoutParams=new RelativeLayout.LayoutParams(
                (int)(mDevicesWHPercent[0]*0.67),
                (int)(mDevicesWHPercent[1]*0.38));
        accountLayoutParams.leftMargin=(int)(mDevicesWHPercent[0]*0.16);
        totalRelativeLayout.addView(mAccountDataLayout,accountLayoutParams);
        mAccountDataLayout.setVisibility(GONE);
        mQuickAccountView=new JhQuickAccountView(mContext);
        mAccountDataLayout.addView(mQuickAccountView);
        // Must run last: obtainLastUserInfo dereferences multEditAndImgLayout and
        // mQuickAccountView, which only exist from this point.
        initData();
        return this;
    }

    /**
     * Hands the drop-down the shared saved-account list and the item and remove callbacks, builds
     * it, then preselects an account.
     */
    private void initData() {
        if (mQuickAccountView != null) {
            mQuickAccountView.setCloseImg(XiPuUtil.selectFindRes(mContext,"mipmap","xp_jh_icon_remove"))
                    .setHeight(mDevicesWHPercent[1])
                    .setWidth(mDevicesWHPercent[0])
                    .setLayoutWidth(mDevicesWHPercent[0])
                    .setUserModelList(ParamUtil.getUserModelList())
                    .setXiPuAccountCallBack(new XiPuAccountCallBack() {
                        @Override
                        public void onAccountItemClick(UserModel mUserModel) {
                            // An empty password marks a phone-based account, shown by phone number
                            // with the phone icon. Otherwise the username is shown with the
                            // account icon; obtainLastUserInfo and JhQuickAccountView use the same
                            // rule.
                            if (TextUtils.isEmpty(mUserModel.getPassword())) {
                                updateLayout("xp_jh_phone_bg", PHONE_TYPE);
                                multEditAndImgLayout.setEditText(mUserModel.getPhone());
                            } else {
                                updateLayout("xp_jh_account_bg", ACCOUNT_TYPE);
                                multEditAndImgLayout.setEditText(mUserModel.getUsername());
                            }
                            multEditAndImgLayout.setTimeText(mUserModel.getTimes());
                            mAccountDataLayout.setVisibility(GONE);
                            multEditAndImgLayout.setVisibility(VISIBLE);
                            // Resets the arrow selector's state to match the now closed drop-down.
                            multEditAndImgLayout.setRightIconSelected(false);
                            mCurrentUserModel = mUserModel;
                        }

                        @Override
                        public void onRemoveAccount(UserModel mUserModel) {
                            // Edits the list returned by ParamUtil.getUserModelList in place. It
                            // drops every entry whose openid matches the removed one, so
                            // duplicates go too.
                            Iterator<UserModel> iterator = ParamUtil.getUserModelList().iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getOpenid().equals(mUserModel.getOpenid())) {
                                    iterator.remove();
                                }
                            }
                            // Once no saved accounts remain, the row is hidden, the selection
                            // cleared and the user sent to onOther with this panel as the view.
                            if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() == 0) {
                                mAccountDataLayout.setVisibility(GONE);
                                multEditAndImgLayout.setRightIconSelected(false);
                                multEditAndImgLayout.setVisibility(GONE);
                                mCurrentUserModel = null;
                                if (mQuickPhoneLoginCallback != null) {
                                    mQuickPhoneLoginCallback.onOther(JhQuickAccountLoginView.this);
                                }
                            }
                            // Saves the edited list, then reselects and rebuilds the drop-down. If
                            // other accounts remain, the selection jumps to the list's last entry
                            // even if another one had been picked.
                            ParamUtil.persistUserList(XiPuUtil.mActivity);
                            obtainLastUserInfo();
                        }
                    }).build();
        }
        obtainLastUserInfo();
    }
    /**
     * Treats the last element as the account to preselect (3 entries: index 2). flag records
     * whether one was found.
     */
    public void obtainLastUserInfo(){
        boolean flag = false;
        List<UserModel> userModelList = ParamUtil.getUserModelList();
        if (userModelList != null && userModelList.size() > 0) {
            int index = userModelList.size() - 1;
            if (index >= 0) {
                flag = true;
                UserModel mUserModel = userModelList.get(index);
                if (TextUtils.isEmpty(mUserModel.getPassword())) {
                    mCurrentUserModel = mUserModel;
                    if(multEditAndImgLayout!=null){
                        updateLayout("xp_jh_phone_bg", PHONE_TYPE);
                        multEditAndImgLayout.setEditText(mUserModel.getPhone());
                        multEditAndImgLayout.setTimeText(mUserModel.getTimes());
                    }
                } else {
                    mCurrentUserModel = mUserModel;
                    updateLayout("xp_jh_account_bg", ACCOUNT_TYPE);
                    multEditAndImgLayout.setEditText(mUserModel.getUsername());
                    multEditAndImgLayout.setTimeText(mUserModel.getTimes());
                }
            }
        }
        // A null or empty list clears the row's texts. mCurrentUserModel is left unchanged here,
        // so callers that need it null must clear it themselves, as onRemoveAccount does.
        if(!flag){
            multEditAndImgLayout.setEditText("");
            multEditAndImgLayout.setTimeText("");
        }
        // Rebuilds the drop-down rows from the current list so that removed entries disappear.
        if(mQuickAccountView!=null){
            mQuickAccountView.setUserModelList(ParamUtil.getUserModelList()).build();
        }
    }

    /**
     * Reapplies the row's icons for the given type. Phone rows pass -1 as the left icon width;
     * account rows pass 7.46% of the panel width (1000 gives 74). It then installs an arrow
     * listener that, on opening, reloads the drop-down from ParamUtil and refreshes the shown time
     * from mCurrentUserModel, and calls build() on the row.
     */
    private void updateLayout(String leftIcon,int type){
        multEditAndImgLayout.setLeftIcon(XiPuUtil.selectFindRes(mContext,"mipmap", leftIcon))
                .setLeftIconWidth(type==PHONE_TYPE?-1:(int)(mDevicesWHPercent[0]*0.0746))
                .setCenterIcon(XiPuUtil.selectFindRes(mContext,"mipmap","xp_icon_phone_quick_login_clock"))
                .setRightIcon(XiPuUtil.selectFindRes(mContext,"drawable","xp_selector_jh_arrow"))
                .setHeight(mDevicesWHPercent[1]).setLayoutWidth(mDevicesWHPercent[0])
                .setEditAndImgListener(new XiPuEditAndImgCallBack() {
                    @Override
                    public void onMenuClick(View view) {
                        if(mAccountDataLayout!=null){
                            if(mAccountDataLayout.getVisibility()==VISIBLE){
                                mAccountDataLayout.setVisibility(GONE);
                            }else{
                                mAccountDataLayout.setVisibility(VISIBLE);
                                mQuickAccountView.setUserModelList(ParamUtil.getUserModelList()).build();
                                if(mCurrentUserModel!=null&&multEditAndImgLayout!=null){
                                    multEditAndImgLayout.setTimeText(mCurrentUserModel.getTimes());
                                }
                            }
                        }
                    }
                }).build();
    }

    /**
     * Returns this so the call can be chained after construction and init().
     */
    public JhQuickAccountLoginView setCallback(QuickPhoneLoginCallback mQuickPhoneLoginCallback){
        this.mQuickPhoneLoginCallback=mQuickPhoneLoginCallback;
        return this;
    }
}
