/*
 * Shows a modal exit confirmation whose view depends on the skin number from ParamUtil.getSdkUI().
 * Button presses go through exitViewCallback straight to the caller's XiPuDialogCallback. The
 * dialog never dismisses itself and stays open until that callback closes it. Unlike the other
 * dialogs here, onCreate sets no window animation.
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
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.custom.game.cq.CqExitView;
import com.valtavo.msdk.custom.game.def.ExitView;
import com.valtavo.msdk.custom.game.jh.JhExitView;
import com.valtavo.msdk.custom.game.mhxcz.MhExitView;
import com.valtavo.msdk.custom.game.mr.MrTipsView;
import com.valtavo.msdk.custom.game.qg.QgExitView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 退出弹窗
 *
 */

public class XiPuExitDialog extends Dialog {
    private static final String TAG = XiPuExitDialog.class.getCanonicalName();

    private RelativeLayout mRootLayout;
    private Context mContext;
    private XiPuDialogCallback mXiPuDialogCallback;

    /**
     * The stored callback is called without a null check whenever a button is pressed, so it must
     * be non-null.
     */
    public XiPuExitDialog(Context context, XiPuDialogCallback xiPuDialogCallback) {

        super(context, XiPuUtil.selectFindRes(context, "style", "xp_Mask_NavigateDialog"));
        mContext = context;
        mXiPuDialogCallback = xiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // The back key cannot close the dialog, so only the buttons respond.
        setCancelable(false);
    }

    /**
     * Neither handler calls dismiss(), unlike XiPuClearAccDialog, so the dialog remains visible
     * after a press unless the callback closes it.
     */
    private ExitViewCallback exitViewCallback = new ExitViewCallback() {
        @Override
        public void onCancel(View view) {
            mXiPuDialogCallback.onCancel(XiPuExitDialog.this);
        }

        @Override
        public void onConfirm(View view) {
            mXiPuDialogCallback.onConfirm(XiPuExitDialog.this);
        }
    };

    private View initView() {
        mRootLayout = new RelativeLayout(mContext);
        mRootLayout.setClickable(true);//阻止点击弹窗外部影响关闭
        switch (ParamUtil.getSdkUI()) {
            case XiPuConfigInfo.UI.SDK_UI_JH://jh 皮肤
                mRootLayout.addView(new JhExitView(mContext)
                        .setCallback(exitViewCallback)
                        .build());
                break;
            case XiPuConfigInfo.UI.SDK_UI_MR://mr 皮肤
                // The mr skin reuses MrTipsView rather than a dedicated exit view. It fills the
                // title, both button labels and the exit question from string resources looked up
                // by name, and centers the content.
                mRootLayout.addView(new MrTipsView(mContext)
                        .setCallback(exitViewCallback)
                        .setContentGravity(Gravity.CENTER)
                        .setTitleContent(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_dialog_tip")))
                        .setCancel(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_cancel")))
                        .setConfirm(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_confirm")))
                        .setContent(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_is_exit")))
                        .build());
                break;
            case XiPuConfigInfo.UI.SDK_UI_CQ://cq 皮肤
                mRootLayout.addView(new CqExitView(mContext)
                        .setCallback(exitViewCallback)
                        .build());
                break;
            case XiPuConfigInfo.UI.SDK_UI_QG://qg 皮肤
                mRootLayout.addView(new QgExitView(mContext)
                        .setCallback(exitViewCallback)
                        .build());
                break;
            case XiPuConfigInfo.UI.SDK_UI_COMMON_MH_ALL://mhxcz 皮肤
                mRootLayout.addView(new MhExitView(mContext)
                        .setCallBack(exitViewCallback)
                        .build());
                break;
            // Any skin value other than 5, 3, 2, 4 or 14 falls back to the default ExitView.
            default://默认UI
                mRootLayout.addView(new ExitView(mContext)
                        .setCallBack(exitViewCallback)
                        .build());
                break;
        }
        return mRootLayout;
    }

    @Override
    public void show() {
        // Exceptions from hiding the system UI or from showing are caught and dropped, so a failed
        // show is silent to the caller.
        try {
            SystemUiUtils.getInstance().hideSystemUi(XiPuExitDialog.this);
            super.show();
        } catch (Exception e) {

        }
    }

}
