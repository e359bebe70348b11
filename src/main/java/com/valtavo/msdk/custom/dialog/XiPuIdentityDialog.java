/*
 * Shows a real-name verification dialog whose content is one of several skin variants, selected by
 * ParamUtil.getSdkUI() with the same mapping as the other dialogs. Each variant is built with the
 * shared mIdentityCallback and added straight to the root without being stored. When the user
 * confirms, the entered name and number go to NetworkUtil.bindIdentity. On success the dialog
 * dismisses and notifies the host; on failure it stays open.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.callback.IdentityCallback;
import com.valtavo.msdk.custom.game.cq.CqIdentityView;
import com.valtavo.msdk.custom.game.def.IdentityView;
import com.valtavo.msdk.custom.game.jh.JhIdentityView;
import com.valtavo.msdk.custom.game.mhxcz.MhIdentityView;
import com.valtavo.msdk.custom.game.mr.MrIdentityView;
import com.valtavo.msdk.custom.game.qg.QgIdentityView;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * @ClassName: XiPuIdentityDialog
 * @Description: 实名认证界面
 */
public class XiPuIdentityDialog extends Dialog {
    private static final String TAG = XiPuIdentityDialog.class.getName();

    private RelativeLayout mRootLayout;

    /**
     * 宿主Activity
     */
    private Activity mActivity;

    /**
     * Host callback; it must be non-null, because the success path calls it without a check.
     */
    private XiPuDialogCallback mXiPuDialogCallback;

    public XiPuIdentityDialog(Activity context, XiPuDialogCallback XiPuDialogCallback) {
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_NavigateDialog"));
        mActivity = context;
        mXiPuDialogCallback = XiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Not cancelable, so the dialog can only close through a successful bind.
        setCancelable(false);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        // The values 2, 3, 4, 5 and 14 pick dedicated skins; any other value uses the default
        // IdentityView.
        switch (ParamUtil.getSdkUI()) {
            case XiPuConfigInfo.UI.SDK_UI_CQ:
                mRootLayout.addView(new CqIdentityView(mActivity)
                        .setCallback(mIdentityCallback)
                        .build());
                break;
            case XiPuConfigInfo.UI.SDK_UI_MR:
                mRootLayout.addView(new MrIdentityView(mActivity)
                        .setCallback(mIdentityCallback)
                        .build());
                break;
            case XiPuConfigInfo.UI.SDK_UI_QG:
                mRootLayout.addView(new QgIdentityView(mActivity)
                        .setCallback(mIdentityCallback)
                        .build());
                break;
            case XiPuConfigInfo.UI.SDK_UI_JH:
                mRootLayout.addView(new JhIdentityView(mActivity)
                        .setCallback(mIdentityCallback)
                        .build());
                break;
            case XiPuConfigInfo.UI.SDK_UI_COMMON_MH_ALL:
                mRootLayout.addView(new MhIdentityView(mActivity)
                        .setCallback(mIdentityCallback)
                        .build());
                break;
            default:
                mRootLayout.addView(new IdentityView(mActivity)
                        .setCallback(mIdentityCallback)
                        .build());
                break;
        }
        return mRootLayout;
    }

    @Override
    public void show() {
        // Hides the system UI before showing; exceptions are swallowed, leaving the dialog
        // unshown.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * 实名认证回调
     */
    private IdentityCallback mIdentityCallback = new IdentityCallback() {
        @Override
        public void onConfirm(View view, String name, String number) {
            // The tapped view travels with the request to NetworkUtil, alongside the name and
            // number fields.
            NetworkUtil.getInstance().bindIdentity(mActivity, view, name, number, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    // Dismisses before notifying the host, so the callback sees an already closed
                    // dialog.
                    dismiss();
                    mXiPuDialogCallback.onConfirm(XiPuIdentityDialog.this);
                }

                @Override
                public void onFailure() {
                    // 失败暂无处理
                }
            });
        }
    };

}
