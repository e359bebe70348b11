/*
 * Shows the DevelopView as a full-screen panel anchored to the left edge, with no dimming behind
 * it. The view's close callback dismisses the dialog. Unlike the other dialogs here, it leaves
 * cancelable at the Dialog default, so the back key can also close it.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.valtavo.msdk.custom.game.callback.DevCallback;
import com.valtavo.msdk.custom.view.DevelopView;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 开发弹窗
 *
 */

public class XiPuDevelopDialog extends Dialog {

    private Activity mActivity;


    public XiPuDevelopDialog(Activity activity) {

        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_Mask_NavigateDialog"));
        mActivity = activity;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        initWindows();

    }

    private View initView() {

        return new DevelopView(mActivity).setCallback(new DevCallback() {
            @Override
            public void onClose() {
                dismiss();
            }
        }).build();

    }

    /**
     * MATCH_PARENT in both directions with left gravity makes the panel fill the window. A dim
     * amount of 0 keeps the content behind fully visible. The enter and exit motion comes from the
     * xp_navigate_animation style.
     */
    private void initWindows() {
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_navigate_animation"));
        getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.LEFT);
        getWindow().setDimAmount(0.0f);
    }


    @Override
    public void show() {
        // Exceptions from hiding the system UI or from showing are swallowed, so a failed show is
        // silent.
        try {
            SystemUiUtils.getInstance().hideSystemUi(XiPuDevelopDialog.this);
            super.show();
        } catch (Exception e) {

        }
    }

}
