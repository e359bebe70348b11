/*
 * Builds a generic dialog with a title, a message and two buttons. The nested Builder collects the
 * texts, gravity, cancelability and callback, and the constructor copies them. onCreate builds one
 * tips view chosen by ParamUtil.getSdkUI() and stores only that one, so at most one of the six
 * view fields is non-null. Button presses reach the optional XiPuDialogCallback through
 * mExitViewCallback, which never dismisses, so the caller decides when to close. resetView and the
 * getConfirm* accessors read those fields, so they only take effect after show() has triggered
 * onCreate.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.custom.game.cq.CqTipsView;
import com.valtavo.msdk.custom.game.def.TipsView;
import com.valtavo.msdk.custom.game.jh.JhTipsView;
import com.valtavo.msdk.custom.game.mhxcz.MhTipsView;
import com.valtavo.msdk.custom.game.mr.MrTipsView;
import com.valtavo.msdk.custom.game.qg.QgTipsView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 普通的弹窗 确认与取消
 *
 */

public class XiPuDialog extends Dialog {
    private static final String TAG = XiPuDialog.class.getCanonicalName();

    private RelativeLayout mRootLayout;
    /**
     * The constructor overwrites this with the builder's value, which also starts at
     * Gravity.CENTER.
     */
    private int mContentGravity = Gravity.CENTER;
    private Context mContext;

    /**
     * Skin views. initView assigns only the one that matches the current skin, and the others stay
     * null.
     */
    private MrTipsView mMrTipsView;
    private MhTipsView mMhTipsView;
    private CqTipsView mCqTipsView;
    private QgTipsView mQgTipsView;
    private JhTipsView mJhTipsView;
    private TipsView mTipsView;

    private String mTitleContent;
    private String mCancel;
    private String mConfirm;
    private String mContent;
    /**
     * The Builder defaults this to false, so the dialog ignores the back key unless
     * setCancelable(true) was called.
     */
    private boolean mCancelable;
    /**
     * Only the default TipsView receives this flag, and every skin-specific view ignores it.
     */
    private boolean mLargeWidth;
    private XiPuDialogCallback mXiPuDialogCallback;

    /**
     * Each event is passed on only when a callback was set. A dialog built without one stays open
     * and its buttons do nothing visible.
     */
    private ExitViewCallback mExitViewCallback = new ExitViewCallback() {
        @Override
        public void onCancel(View view) {
            if (mXiPuDialogCallback != null)
                mXiPuDialogCallback.onCancel(XiPuDialog.this);
        }

        @Override
        public void onConfirm(View view) {
            if (mXiPuDialogCallback != null)
                mXiPuDialogCallback.onConfirm(XiPuDialog.this);
        }
    };

    public XiPuDialog(Builder builder) {

        super(builder.mContext, XiPuUtil.selectFindRes(builder.mContext, "style", "xp_Mask_NavigateDialog"));
        mContext = builder.mContext;
        mTitleContent = builder.mTitleContent;
        mContent = builder.mContent;
        mContentGravity = builder.mContentGravity;
        mCancel = builder.mCancel;
        mConfirm = builder.mConfirm;
        mCancelable = builder.mCancelable;
        mLargeWidth = builder.mLargeWidth;
        mXiPuDialogCallback = builder.mXiPuDialogCallback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        setCancelable(mCancelable);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mContext, "style", "xp_dialog_animation"));

    }

    /**
     * Replaces the hint text on whichever view was built. Before onCreate all fields are null and
     * the call does nothing. Several checks run, but at most one field can match.
     */
    public void resetView(String content) {
        if (mTipsView != null) {
            mTipsView.resetHint(content);
        }

        if (mCqTipsView != null)
            mCqTipsView.resetHint(content);
        if (mMrTipsView != null)
            mMrTipsView.resetHint(content);
        if (mQgTipsView != null)
            mQgTipsView.resetHint(content);
        if (mJhTipsView != null)
            mJhTipsView.resetHint(content);
        if (mMhTipsView != null)
            mMhTipsView.resetHint(content);
    }

    /**
     * Returns null for every skin other than the default, and also before onCreate, so callers
     * must check the result.
     */
    public TextView getConfirmTextView() {
        if (mTipsView != null)
            return mTipsView.getConfirmTextView();
        return null;
    }

    /**
     * Same rule as getConfirmTextView: only the default skin's view is exposed, otherwise null.
     */
    public View getConfirmBg() {
        if (mTipsView != null)
            return mTipsView.getConfirmBg();
        return null;
    }

    /**
     * Also null unless the default TipsView was built.
     */
    public View getConfirmTextViewClick() {
        if (mTipsView != null)
            return mTipsView.getConfirmTextViewClick();
        return null;
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mContext);
        mRootLayout.setClickable(true);//阻止点击弹窗外部影响关闭
        // Skins 5, 2, 3, 4 and 14 each get their own view. The built view is stored in its
        // matching field so resetView can reach it later, then added to the root layout.
        switch (ParamUtil.getSdkUI()) {
            case XiPuConfigInfo.UI.SDK_UI_JH://jh 皮肤
                mJhTipsView = (JhTipsView) new JhTipsView(mContext)
                        .setConfirm(mConfirm)
                        .setCancel(mCancel)
                        .setContentGravity(mContentGravity)
                        .setTitleContent(mTitleContent)
                        .setCallBack(mExitViewCallback)
                        .setContent(mContent)
                        .build();
                mRootLayout.addView(mJhTipsView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_CQ://cq 皮肤
                mCqTipsView = (CqTipsView) new CqTipsView(mContext)
                        .setConfirm(mConfirm)
                        .setCancel(mCancel)
                        .setContentGravity(mContentGravity)
                        .setTitleContent(mTitleContent)
                        .setCallback(mExitViewCallback)
                        .setContent(mContent)
                        .build();
                mRootLayout.addView(mCqTipsView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_MR://mr 皮肤
                mMrTipsView = (MrTipsView) new MrTipsView(mContext)
                        .setConfirm(mConfirm)
                        .setCancel(mCancel)
                        .setContentGravity(mContentGravity)
                        .setTitleContent(mTitleContent)
                        .setCallback(mExitViewCallback)
                        .setContent(mContent)
                        .build();
                mRootLayout.addView(mMrTipsView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_QG://qg 皮肤
                mQgTipsView = (QgTipsView) new QgTipsView(mContext)
                        .setConfirm(mConfirm)
                        .setCancel(mCancel)
                        .setContentGravity(mContentGravity)
                        .setTitleContent(mTitleContent)
                        .setCallback(mExitViewCallback)
                        .setContent(mContent)
                        .build();
                mRootLayout.addView(mQgTipsView);
                break;
            case XiPuConfigInfo.UI.SDK_UI_COMMON_MH_ALL://mhxcz 皮肤
                mMhTipsView = (MhTipsView) new MhTipsView(mContext)
                        .setConfirm(mConfirm)
                        .setCancel(mCancel)
                        .setContentGravity(mContentGravity)
                        .setTitleContent(mTitleContent)
                        .setCallBack(mExitViewCallback)
                        .setContent(mContent).build();
                mRootLayout.addView(mMhTipsView);
                break;
            // Every other value, including unknown ones, uses TipsView. It is the only variant
            // that receives mLargeWidth and the only one the getConfirm* accessors expose.
            default://默认UI
                mTipsView = (TipsView) new TipsView(mContext)
                        .setCallBack(mExitViewCallback)
                        .setConfirm(mConfirm)
                        .setCancel(mCancel)
                        .setLargeWidth(mLargeWidth)
                        .setContentGravity(mContentGravity)
                        .setTitleContent(mTitleContent)
                        .setContent(mContent)
                        .build();
                mRootLayout.addView(mTipsView);
                break;
        }
        return mRootLayout;
    }

    /**
     * Collects settings through chained setters. Unset texts stay null and unset flags stay false,
     * while content gravity starts at CENTER. build() only constructs the dialog, and show() must
     * still be called on the result to display it.
     */
    public static class Builder {

        private Context mContext;
        private int mContentGravity = Gravity.CENTER;
        private String mTitleContent;
        private String mCancel;
        private String mConfirm;
        private String mContent;
        private boolean mCancelable;
        private boolean mLargeWidth;
        private XiPuDialogCallback mXiPuDialogCallback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitleContent(String titleContent) {
            mTitleContent = titleContent;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        //取消按钮文案
        public Builder setCancel(String cancel) {
            mCancel = cancel;
            return this;
        }

        public Builder setConfirm(String confirm) {
            mConfirm = confirm;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            mContentGravity = gravity;
            return this;
        }

        /**
         * Without this call the built dialog cannot be closed with the back key.
         */
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setLargeWidth(boolean largeWidth) {
            mLargeWidth = largeWidth;
            return this;
        }

        public Builder setXiPuDialogCallback(XiPuDialogCallback xiPuDialogCallback) {
            mXiPuDialogCallback = xiPuDialogCallback;
            return this;
        }

        public XiPuDialog build() {
            return new XiPuDialog(this);
        }
    }

    @Override
    public void show() {
        // hideSystemUi runs before super.show(). Exceptions from either are swallowed, so a failed
        // show gives the caller no sign.
        try {
            SystemUiUtils.getInstance().hideSystemUi(XiPuDialog.this);
            super.show();
        } catch (Exception e) {

        }
    }

}
