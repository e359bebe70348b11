/*
 * Shows the privacy policy full screen and acts on the user's answer. initView builds the page
 * from one of several policy views chosen by the SDK UI setting; each view reports its buttons
 * back to this activity through PrivacyPolicyCallback. Agreeing records the choice, starts the
 * media and third-party SDKs, notifies the host and the SDK handler, and may open the splash
 * screen. Refusing closes every tracked activity and exits the process.
 */
package com.valtavo.msdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.game.callback.PrivacyPolicyCallback;
import com.valtavo.msdk.custom.game.cq.CqPrivacyPolicyView;
import com.valtavo.msdk.custom.game.def.PrivacyPolicyView;
import com.valtavo.msdk.custom.game.jh.JhPrivacyPolicyView;
import com.valtavo.msdk.custom.game.mhxcz.MhPrivacyPolicyView;
import com.valtavo.msdk.custom.game.mr.MrPrivacyView;
import com.valtavo.msdk.custom.game.qg.QgPrivacyView;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.util.ActivityUtils;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

public class PrivacyPolicyActivity extends XiPuBaseActivity implements PrivacyPolicyCallback {
    private RelativeLayout mRootLayout;

    @Override
    public void initExecute() {

    }

    @Override
    public void initView() {
        setContentView(getView());
        this.getWindow().setWindowAnimations(XiPuUtil.selectFindRes(this, "style", "xp_dialog_animation"));
    }

    /**
     * Unknown UI types fall back to the default PrivacyPolicyView. The chosen view is wrapped in
     * mRootLayout so that releaseView can remove it.
     */
    private View getView() {
        View layout;
        mRootLayout = new RelativeLayout(this);
        // 根据 SDK 界面类型选择隐私政策视图
        switch (ParamUtil.getSdkUI()) {
            case XiPuConfigInfo.UI.SDK_UI_CQ:
                layout = new CqPrivacyPolicyView(this).setCallback(this).build();
                break;
            case XiPuConfigInfo.UI.SDK_UI_MR:
                layout = new MrPrivacyView(this).setCallback(this).build();
                break;
            case XiPuConfigInfo.UI.SDK_UI_QG:
                layout = new QgPrivacyView(this).setCallback(this).build();
                break;
            case XiPuConfigInfo.UI.SDK_UI_JH:
                layout = new JhPrivacyPolicyView(this).setCallback(this).build();
                break;
            case XiPuConfigInfo.UI.SDK_UI_COMMON_MH_ALL:
                layout = new MhPrivacyPolicyView(this).setCallback(this).build();
                break;
            default:
                layout = new PrivacyPolicyView(this).setCallback(this).build();
                break;
        }
        mRootLayout.addView(layout);
        return mRootLayout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void releaseView() {
        if (mRootLayout != null) {
            mRootLayout.removeAllViews();
        }
        mRootLayout = null;
    }

    /**
     * Left empty so the back key cannot dismiss the page; the user has to agree or refuse.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemUiUtils.getInstance().hideSystemUi(this);
    }

    @Override
    public void onConfirm(View v) {
        // Both stored policy flags are cleared and agreement is registered with the media SDK
        // before the SDKs are activated and initialised. The host's privacy callback runs only
        // when one is set, and SDK_INIT_CODE is then posted to the SDK's handler.
        SPUtil.setIsGetPolicyConfig(PrivacyPolicyActivity.this, false);
        SPUtil.setIsShowPolicy(PrivacyPolicyActivity.this, false);
        ParamUtil.agreeMediaPrivacy();
        ParamUtil.activateMediaSDK(PrivacyPolicyActivity.this); //激活渠道
        ParamUtil.initThirdSDK(PrivacyPolicyActivity.this);
        if (ParamUtil.getXiPuPrivacyCallback() != null) {
            ParamUtil.getXiPuPrivacyCallback().onAgreePrivacy();
        }
        XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_INIT_CODE);

        // WelcomeActivity is started only when ParamUtil reports that a splash screen is used;
        // this page finishes either way.
        if (ParamUtil.isUseSplash()) {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        finish();
    }

    @Override
    public void onCancel(View v) {
        // Refusal ends the app: all tracked activities are finished and System.exit(0) stops the
        // process.
        ActivityUtils.getInstance().finishAll();
        System.exit(0);
    }
}
