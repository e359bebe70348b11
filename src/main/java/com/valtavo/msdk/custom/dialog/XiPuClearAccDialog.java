/*
 * Shows a modal confirm-or-cancel dialog for deleting an account. The content view is picked by
 * the skin number from ParamUtil.getSdkUI(). The chosen delete view reports button presses to
 * mDeleteViewCallback, which dismisses this dialog and then passes the event on to the caller's
 * XiPuDialogCallback. The layout is built only in onCreate, so it exists only once show() has run.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.callback.DeleteViewCallback;
import com.valtavo.msdk.custom.game.cq.CqDeleteView;
import com.valtavo.msdk.custom.game.def.DeleteView;
import com.valtavo.msdk.custom.game.jh.JhDeleteView;
import com.valtavo.msdk.custom.game.mr.MrDeleteView;
import com.valtavo.msdk.custom.game.qg.QgDeleteView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 删除用户
 *
 */

public class XiPuClearAccDialog extends Dialog {
    private static final String TAG = XiPuClearAccDialog.class.getCanonicalName();

    private RelativeLayout mRootLayout;
    private Context mContext;
    private XiPuDialogCallback mXiPuDialogCallback;


    /**
     * The dialog theme is the style resource that XiPuUtil.selectFindRes resolves by name. The
     * stored callback is called without a null check on every button press, so it must be
     * non-null.
     */
    public XiPuClearAccDialog(Context context, XiPuDialogCallback xiPuDialogCallback) {

        super(context, XiPuUtil.selectFindRes(context, "style", "xp_Mask_NavigateDialog"));
        mContext = context;
        mXiPuDialogCallback = xiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // The back key cannot close the dialog, so only the two buttons end it.
        setCancelable(false);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mContext, "style", "xp_dialog_animation"));
    }

    /**
     * Each handler dismisses before notifying, so the caller's handler always receives a dialog
     * that is already closed.
     */
    private DeleteViewCallback mDeleteViewCallback = new DeleteViewCallback() {
        @Override
        public void onCancel(View view) {
            dismiss();
            mXiPuDialogCallback.onCancel(XiPuClearAccDialog.this);
        }

        @Override
        public void onConfirm(View view) {
            dismiss();
            mXiPuDialogCallback.onConfirm(XiPuClearAccDialog.this);
        }
    };


    private View initView() {
        mRootLayout = new RelativeLayout(mContext);
        mRootLayout.setClickable(true);//阻止点击弹窗外部影响关闭
        // Each skin view is built and wired the same way. Any number other than 5, 3, 2 or 4,
        // including 14, falls through to the default DeleteView.
        switch (ParamUtil.getSdkUI()) {
            case XiPuConfigInfo.UI.SDK_UI_JH://jh 皮肤
                mRootLayout.addView(new JhDeleteView(mContext)
                        .setCallback(mDeleteViewCallback)
                        .build());
                break;
            case XiPuConfigInfo.UI.SDK_UI_MR://mr 皮肤
                mRootLayout.addView(new MrDeleteView(mContext)
                        .setCallback(mDeleteViewCallback)
                        .build());
                break;
            case XiPuConfigInfo.UI.SDK_UI_CQ://cq 皮肤
                mRootLayout.addView(new CqDeleteView(mContext)
                        .setCallback(mDeleteViewCallback)
                        .build());
                break;
            case XiPuConfigInfo.UI.SDK_UI_QG://qg 皮肤
                mRootLayout.addView(new QgDeleteView(mContext)
                        .setCallback(mDeleteViewCallback)
                        .build());
                break;
            default://默认UI
                mRootLayout.addView(new DeleteView(mContext)
                        .setCallback(mDeleteViewCallback)
                        .build());
                break;
        }
        return mRootLayout;
    }

    @Override
    public void show() {
        // hideSystemUi runs before super.show(). Any exception from either call is caught and
        // dropped, so the caller gets no signal when the dialog fails to appear.
        try {
            SystemUiUtils.getInstance().hideSystemUi(XiPuClearAccDialog.this);
            super.show();
        } catch (Exception e) {
        }
    }
}
