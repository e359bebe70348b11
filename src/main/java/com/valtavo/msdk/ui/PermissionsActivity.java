/*
 * Asks for the SDK's runtime permissions and, whatever the user decides, ends by activating the
 * media SDK, starting third-party SDKs and finishing. On each onResume, unless one of its help
 * dialogs is showing, obtainPermissions requests the missing entries of the required list first,
 * then those of the general list, and finishes once none are missing. onRequestPermissionsResult
 * re-runs that check after a full grant. On a denial it stores the xp_jump_permissions flag and
 * finishes the same way. The isRequireCheck flag lets one obtainPermissions call be skipped so
 * that a request just issued is not repeated.
 */
package com.valtavo.msdk.ui;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.dialog.XiPuDialog;
import com.valtavo.msdk.permission.PermissionsChecker;
import com.valtavo.msdk.permission.permission.PermissionUtils;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理页面（动态权限）
 */

public class PermissionsActivity extends XiPuBaseActivity {
    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限申请的请求码
    private PermissionsChecker mChecker; // 权限检测器
    /**
     * One-shot skip switch: when false, the next obtainPermissions call does nothing except set it
     * back to true.
     */
    private boolean isRequireCheck; // 是否需要系统权限检测
    private XiPuDialog mOpenAppDetailsDialog;
    private XiPuDialog mMissingPermissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XiPuUtil.selectFindRes(this, "layout", "xp_activity_permissions"));
        mChecker = ParamUtil.getPermissionsChecker(this);
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No new request is made while either help dialog is on screen; the dialog's buttons
        // decide the next step instead.
        if ((mMissingPermissionDialog == null || !mMissingPermissionDialog.isShowing()) && (mOpenAppDetailsDialog == null || !mOpenAppDetailsDialog.isShowing())) {
            obtainPermissions();
        }
    }

    @Override
    public void initExecute() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 请求权限
     */
    private void obtainPermissions() {
        if (isRequireCheck) {
            // The required list is checked before the general one, so the two are never requested
            // together. Once the required list is granted, the result handler calls back here and
            // the general list is requested next.
            if (mChecker.lacksPermissions(ParamUtil.getNeedPermissionList())) {
                requestPermissions(ParamUtil.getNeedPermissionList()); // 需要申请权限的列表
            } else if (mChecker.lacksPermissions(ParamUtil.getPermissionList())) {
                requestPermissions(ParamUtil.getPermissionList());
            } else {
                // 全部权限都已获取
                allPermissionsGranted();
            }
        } else {
            isRequireCheck = true;
        }
    }

    /**
     * 请求权限兼容低版本
     *
     * @param permissions 权限列表
     */
    private void requestPermissions(List<String> permissions) {
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST_CODE);
    }

    /**
     * 全部权限均已获取
     */
    private void allPermissionsGranted() {
        // Reached on every outcome, including denial and skip, so startup continues with whatever
        // permissions were obtained and this activity closes.
        ParamUtil.activateMediaSDK(PermissionsActivity.this);
        ParamUtil.initThirdSDK(PermissionsActivity.this);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>(); // 创建一个涵盖已申请权限中被拒绝授权的权限列表
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) { // 判断是否拒绝授权
                        deniedPermissions.add(permissions[i]);
                    }
                }
                if (deniedPermissions.isEmpty()) { // 判断被拒绝的权限列表是否为空
                    // The flag is forced to true so this call really checks, then set to false
                    // afterwards so the next obtainPermissions call, such as from onResume, is
                    // skipped once instead of repeating the same request. Example: the required
                    // list was just granted and the general list is missing, so this call requests
                    // the general list and the following resume leaves that request alone.
                    isRequireCheck = true;
                    obtainPermissions(); // 全部授权
                    isRequireCheck = false;
                } else {
                    // Both branches return on the first denied entry, so only that entry is
                    // examined. Whether or not a rationale would be shown, the skip flag is saved
                    // and startup continues as if everything had been granted.
                    for (String deniedPermission : deniedPermissions) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermission)) {
                            SPUtil.getInstance().put("xp_jump_permissions", true);
                            // 权限被拒绝
                            allPermissionsGranted();
                            return;
                        } else {
                            isRequireCheck = false;
                            SPUtil.getInstance().put("xp_jump_permissions", true);
                            //取消了所需的一些权限
                            allPermissionsGranted();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示缺失权限提示
     *
     * @param permission 缺失的权限列表
     */
    private void createMissingPermissionDialog(final List<String> permission) {
        // Any exception while reading the policy model leaves showSkipButton false, so null is
        // passed as the cancel text; the skip text is used only when getIs_show() returns 1.
        boolean showSkipButton = false;
        try {
            showSkipButton = ParamUtil.getPolicyModel().getIs_show() == 1;
        } catch (Exception e) {
            showSkipButton = false;
        }
        // The dialog is built once and reused, so its text keeps the permission names from the
        // first call until releaseView clears it.
        if (mMissingPermissionDialog == null) {
            mMissingPermissionDialog =
                    new XiPuDialog.Builder(this)
                            .setTitleContent(getString(XiPuUtil.selectFindRes(this, "string", "xp_help")))
                            .setContent(getString(XiPuUtil.selectFindRes(this, "string", "xp_string_help_text1")) + PermissionUtils.getInstance().getPermissionNames(permission) +
                                    getString(XiPuUtil.selectFindRes(this, "string", "xp_string_help_text2")))
                            .setCancel(showSkipButton ? getString(XiPuUtil.selectFindRes(this, "string", "xp_bind_jump")) : null)
                            .setConfirm(getString(XiPuUtil.selectFindRes(this, "string", "xp_confirm")))
                            .setContentGravity(Gravity.CENTER_VERTICAL)
                            .setCancelable(false)
                            .setLargeWidth(true)
                            .setXiPuDialogCallback(new XiPuDialogCallback() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Skipping records xp_jump_permissions and continues startup
                                    // without the permissions; confirming re-arms the check and
                                    // asks again.
                                    SPUtil.getInstance().put("xp_jump_permissions", true);
                                    dialog.dismiss();
                                    allPermissionsGranted();
                                }

                                @Override
                                public void onConfirm(DialogInterface dialog) {
                                    dialog.dismiss();
                                    isRequireCheck = true;
                                    obtainPermissions();
                                }
                            }).build();
        }
        mMissingPermissionDialog.show();
    }

    /**
     * 启动当前应用设置页以提高权限
     */
    public void openAppDetails(List<String> permission) {
        // The message is built as help_text1 plus permission_setting1, then the permission names,
        // then permission_setting2.
        String permissionNames = PermissionUtils.getInstance().getPermissionNames(permission);
        StringBuilder sbr = new StringBuilder();
        sbr.append(getString(XiPuUtil.selectFindRes(this, "string", "xp_string_help_text1")) +
                getString(XiPuUtil.selectFindRes(this, "string", "xp_permission_setting1")))
                .append(permissionNames)
                .append(getString(XiPuUtil.selectFindRes(this, "string", "xp_permission_setting2")));

        boolean showSkipButton = false;
        try {
            showSkipButton = ParamUtil.getPolicyModel().getIs_show() == 1;
        } catch (Exception e) {
            showSkipButton = false;
        }

        if (mOpenAppDetailsDialog == null) {
            mOpenAppDetailsDialog = new XiPuDialog.Builder(this)
                    .setTitleContent(getString(XiPuUtil.selectFindRes(this, "string", "xp_help")))
                    .setContent(sbr.toString())
                    .setCancel(showSkipButton ? getString(XiPuUtil.selectFindRes(this, "string", "xp_bind_jump")) : null)
                    .setConfirm(getString(XiPuUtil.selectFindRes(this, "string", "xp_permission_to_setting")))
                    .setContentGravity(Gravity.CENTER_VERTICAL)
                    .setCancelable(false)
                    .setLargeWidth(true)
                    .setXiPuDialogCallback(new XiPuDialogCallback() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            SPUtil.getInstance().put("xp_jump_permissions", true);
                            dialog.dismiss();
                            allPermissionsGranted();
                        }

                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            // isRequireCheck is set before leaving for the settings page, so the
                            // next obtainPermissions call, such as from onResume after the user
                            // returns, checks again instead of skipping.
                            dialog.dismiss();
                            isRequireCheck = true;
                            XiPuUtil.startAppPermissionsSettings(PermissionsActivity.this);
                        }
                    }).build();
        }
        mOpenAppDetailsDialog.show();
    }

    @Override
    public void releaseView() {
        // Each open dialog is dismissed and dropped, so a later call builds a fresh one with
        // current text.
        if (mMissingPermissionDialog != null) {
            if (mMissingPermissionDialog.isShowing()){
                mMissingPermissionDialog.dismiss();
            }
            mMissingPermissionDialog = null;
        }

        if (mOpenAppDetailsDialog != null){
            if (mOpenAppDetailsDialog.isShowing()){
                mOpenAppDetailsDialog.dismiss();
            }
            mOpenAppDetailsDialog = null;
        }
    }
}
