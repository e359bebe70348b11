/*
 * Requests read and write external storage on every resume while either permission is missing,
 * then reports back to the caller. As soon as the system returns a non-empty result, it sets
 * REQUEST_CODE as the result code and finishes, whether the permissions were granted or denied.
 */
package com.valtavo.msdk.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.valtavo.msdk.permission.PermissionsChecker;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储权限申请页面
 */

public class PermissionsSaveUserModelActivity extends XiPuBaseActivity {
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限申请的请求码
    private PermissionsChecker mChecker; // 权限检测器

    /**
     * Passed to setResult as the result code 200001; it is not used as a request code here.
     */
    public static int REQUEST_CODE = 200001;

    List<String> mPermission = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XiPuUtil.selectFindRes(this, "layout", "xp_activity_permissions"));
        mChecker = ParamUtil.getPermissionsChecker(this);
        mPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        mPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        obtainPermissions();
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

    @Override
    public void releaseView() {

    }

    /**
     * 请求权限
     */
    private void obtainPermissions() {
        if (mChecker.lacksPermissions(mPermission)) {
            requestPermissions(mPermission); // 需要申请权限的列表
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults array, as when a request is interrupted, leaves the activity
            // open, so the next onResume asks again.
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>(); // 创建一个涵盖已申请权限中被拒绝授权的权限列表
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) { // 判断是否拒绝授权
                        deniedPermissions.add(permissions[i]);
                    }
                }
                setResult(REQUEST_CODE);
                finish();
            }
        }
    }
}
