/*
 * Shows a full-screen announcement whose inner view is picked by the SDK UI setting, and passes
 * its confirm and close clicks on to a XiPuDialogCallback. Values reach the dialog either through
 * the Builder, whose fields the Builder constructor copies one by one, or through the two-argument
 * constructor, which sets only the context and callback, so title, content and confirm text stay
 * null. onCreate builds the view tree from those copied fields, and neither button dismisses the
 * dialog itself: the callback gets the dialog and decides what happens next.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.callback.AnnouncementCallback;
import com.valtavo.msdk.custom.game.cq.CqAnnouncementView;
import com.valtavo.msdk.custom.game.def.AnnouncementView;
import com.valtavo.msdk.custom.game.jh.JhAnnouncementView;
import com.valtavo.msdk.custom.game.mr.MrAnnouncementView;
import com.valtavo.msdk.custom.game.qg.QgAnnouncementView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

public class XiPuAnnouncementDialog extends Dialog {
    private static final String TAG = XiPuAnnouncementDialog.class.getName();

    /**
     * Kept for the theme and animation lookups and for creating the root layout and the
     * announcement views in initView.
     */
    private Context mContext;
    private RelativeLayout mRootLayout;
    private String mTitleContent;
    private String mContent;
    private int mContentGravity = Gravity.CENTER;
    private String mConfirm;
    /**
     * Defaults to false, so a dialog made with the two-argument constructor or a Builder that
     * never calls setCancelable cannot be cancelled with the back key.
     */
    private boolean mCancelable;
    private boolean mShowCancel;
    private XiPuDialogCallback mXiPuDialogCallback;

    public XiPuAnnouncementDialog(Context context, XiPuDialogCallback dialogCallback) {
        // The theme id is looked up by type and name rather than through a generated R constant.
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_NavigateDialog"));
        mXiPuDialogCallback = dialogCallback;
        this.mContext = context;
    }

    /**
     * Values are copied at construction, so later changes to the same Builder do not reach a
     * dialog that already exists.
     */
    public XiPuAnnouncementDialog(Builder builder) {
        super(builder.mContext, XiPuUtil.selectFindRes(builder.mContext, "style", "xp_NavigateDialog"));
        mContext = builder.mContext;
        mTitleContent = builder.mTitleContent;
        mContent = builder.mContent;
        mContentGravity = builder.mContentGravity;
        mConfirm = builder.mConfirm;
        mCancelable = builder.mCancelable;
        mShowCancel = builder.mShowCancel;
        mXiPuDialogCallback = builder.mXiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads the fields copied in the constructor, so the content reflects the state
        // at construction time.
        setContentView(initView());
        setCancelable(mCancelable);
        // The window animation style is resolved by name in the same way as the theme.
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mContext, "style", "xp_dialog_animation"));
    }

    /**
     * Translates clicks from whichever announcement view initView chose into onConfirm or onCancel
     * on the dialog callback, passing this dialog so the callback can dismiss it; with a null
     * callback the clicks do nothing.
     */
    private AnnouncementCallback announcementCallback = new AnnouncementCallback() {
        @Override
        public void onConfirm(View v) {
            if (mXiPuDialogCallback != null) {
                mXiPuDialogCallback.onConfirm(XiPuAnnouncementDialog.this);
            }
        }

        @Override
        public void onClose(View v) {
            if (mXiPuDialogCallback != null) {
                mXiPuDialogCallback.onCancel(XiPuAnnouncementDialog.this);
            }
        }
    };

    //根据不同的游戏平台生成实例对象,添加到mRootLayout中
    private View initView() {
        // A new root layout is made on each call, and it is clickable so taps on its empty area
        // are consumed by the layout.
        mRootLayout = new RelativeLayout(mContext);
        mRootLayout.setClickable(true);

        // Only the default branch receives the confirm text and the show-cancel flag; the four
        // platform-specific views get just the callback, title and content.
        switch (ParamUtil.getSdkUI()){
            case XiPuConfigInfo.UI.SDK_UI_CQ:
                mRootLayout.addView(new CqAnnouncementView(mContext).setCallback(announcementCallback).setTitleContent(mTitleContent).setContent(mContent).build());
                break;
            case XiPuConfigInfo.UI.SDK_UI_MR:
                mRootLayout.addView(new MrAnnouncementView(mContext).setCallback(announcementCallback).setTitleContent(mTitleContent).setContent(mContent).build());
                break;
            case XiPuConfigInfo.UI.SDK_UI_QG:
                mRootLayout.addView(new QgAnnouncementView(mContext).setCallback(announcementCallback).setTitleContent(mTitleContent).setContent(mContent).build());

                break;
            case XiPuConfigInfo.UI.SDK_UI_JH:
                mRootLayout.addView(new JhAnnouncementView(mContext).setCallback(announcementCallback).setTitleContent(mTitleContent).setContent(mContent).build());

                break;
            default:
                mRootLayout.addView(new AnnouncementView(mContext).setCallback(announcementCallback).setConfirm(mConfirm).setIsShowCancel(mShowCancel).setTitleContent(mTitleContent).setContent(mContent).build());
                break;
        }

        return mRootLayout;
    }

    @Override
    public void show() {
        try {
            // System UI hiding is applied to this dialog before it becomes visible, and any
            // exception from either call is caught so show() never throws to the caller.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * Collects the dialog's values with chained setters; every field keeps its Java default (null
     * or false) unless set, except the content gravity, which starts at center.
     */
    public static class Builder {
        private Context mContext;
        private String mTitleContent;
        private String mContent;
        private int mContentGravity = Gravity.CENTER;
        private String mConfirm;
        private String mClose;
        private boolean mCancelable;
        private boolean mShowCancel;
        private XiPuDialogCallback mXiPuDialogCallback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitleContent(String titleContent) {
            mTitleContent = titleContent;
            return this;
        }

        public Builder setShowCancel(String showCancel) {
            // Only the exact string "1" turns the cancel button on: "1" gives true, while "0",
            // "true" or null give false, and "1".equals avoids a null check.
            mShowCancel = "1".equals(showCancel);
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setConfirm(String confirm) {
            mConfirm = confirm;
            return this;
        }

        public Builder setClose(String close) {
            mClose = close;
            return this;
        }

        public Builder setContentGravity(int contentGravity) {
            mContentGravity = contentGravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setXiPuDialogCallback(XiPuDialogCallback xiPuDialogCallback) {
            mXiPuDialogCallback = xiPuDialogCallback;
            return this;
        }

        /**
         * Each call creates a new dialog from the current values, so one Builder can produce
         * several dialogs with the same settings.
         */
        public XiPuAnnouncementDialog build() {
            return new XiPuAnnouncementDialog(this);
        }
    }
}
