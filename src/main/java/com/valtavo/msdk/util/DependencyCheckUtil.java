/*
 * Checks at run time, by loading classes by name, whether the libraries this SDK needs are on the
 * classpath. checkDependencies fills one list from the Maven probes and then the AAR probes. When
 * that list is non-empty, it shows a non-cancellable dialog listing the entries, and confirming it
 * exits the process. It returns true only when every probe found its class, and false for a null
 * activity or any missing entry.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.dialog.XiPuDialog;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.ArrayList;
import java.util.List;

public class DependencyCheckUtil {
    private static final String TAG = DependencyCheckUtil.class.getCanonicalName();

    /**
     * The dialog is posted with runOnUiThread, so when this is called off the UI thread it returns
     * false before the dialog appears.
     */
    public static boolean checkDependencies(Activity activity) {
        if (activity == null) {
            SOLogUtil.e(TAG, "checkDependencies() activity is null");
            return false;
        }
        List<String> missingDependencies = new ArrayList<>();
        checkMavenDependencies(missingDependencies);
        checkAarDependencies(missingDependencies);

        if (missingDependencies.size() > 0) {
            showMissingDependenciesDialog(activity, missingDependencies);
            return false;
        }
        SOLogUtil.d(TAG, "所有依赖库检测通过");
        return true;
    }

    /**
     * Each probe maps one marker class to the coordinate shown to the user. The coordinate text
     * only goes into the message and is never used for loading.
     */
    private static void checkMavenDependencies(List<String> missingDependencies) {

        if (!checkClassExists("kotlin.jvm.internal.Intrinsics"))
        {
            missingDependencies.add("org.jetbrains.kotlin:kotlin-stdlib-jdk7:1.3.61");
        }

        if (!checkClassExists("androidx.core.content.ContextCompat"))
            missingDependencies.add("androidx.core:core:1.8.0");

        if (!checkClassExists("androidx.appcompat.app.AppCompatActivity"))
            missingDependencies.add("androidx.appcompat:appcompat:1.4.1");

        if (!checkClassExists("com.google.android.material.button.MaterialButton"))
            missingDependencies.add("com.google.android.material:material:1.5.0");


        if (!checkClassExists("com.alibaba.fastjson.JSON"))
            missingDependencies.add("com.alibaba:fastjson:1.2.58");


        if (!checkClassExists("com.bumptech.glide.Glide"))
            missingDependencies.add("com.github.bumptech.glide:glide:4.12.0");
    }

    /**
     * Probes for locally bundled AAR files; the message strings name the archive file patterns to
     * add.
     */
    private static void checkAarDependencies(List<String> missingDependencies) {
        if (!checkClassExists("com.valtavo.oaid.OaidHelper"))
            missingDependencies.add("com.valtavo.oaid (oaid_sdk_xxx.aar 或 oaid_xxxx_xxxx.aar)");

        if (!checkClassExists("com.valtavo.common.wechat.WechatLoginCallBack"))
            missingDependencies.add("com.valtavo.common (xipuCommon_xxxx.aar)");

    }

    // 检测类是否存在
    private static boolean checkClassExists(String className) {
        // Class.forName also runs static initializers. A class that is present but fails to link
        // or initialize therefore raises a LinkageError, such as NoClassDefFoundError for one of
        // its own dependencies, and that case also counts as missing.
        try {
            Class.forName(className);
            SOLogUtil.d(TAG, "检测到依赖: " + className);
            return true;
        } catch (ClassNotFoundException e) {
            SOLogUtil.e(TAG, "缺失依赖: " + className);
            return false;
        } catch (Exception | LinkageError e) {
            SOLogUtil.e(TAG, "检测依赖异常: " + className + ", " + e.getMessage());
            return false;
        }
    }

    // 显示缺失依赖弹窗
    private static void showMissingDependenciesDialog(Activity activity, List<String> missingDependencies) {
        // Nothing is shown for a finishing activity, yet checkDependencies still returns false.
        if (activity == null || activity.isFinishing())
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Builds a numbered list with no trailing newline, e.g. two entries a and b
                    // give "1. a", a newline, then "2. b".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < missingDependencies.size(); i++) {
                        sb.append(i + 1).append(". ").append(missingDependencies.get(i));
                        if (i < missingDependencies.size() - 1)
                            sb.append("\n");
                    }

                    // The dialog is built on XiPuUtil.mActivity rather than on the activity
                    // argument. Because it cannot be cancelled, the confirm button is the only way
                    // to close it.
                    new XiPuDialog.Builder(XiPuUtil.mActivity).setTitleContent("检测到以下依赖库缺失").setContent(sb.toString()).setContentGravity(Gravity.CENTER_VERTICAL).setCancelable(false).setConfirm("退出").setXiPuDialogCallback(new XiPuDialogCallback() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }

                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            // Confirm dismisses the dialog and then ends the whole process with
                            // status 0.
                            System.exit(0);
                        }
                    }).build().show();
                } catch (Exception e) {
                    // A failure to build or show the dialog is only logged, so the app keeps
                    // running without the missing libraries.
                    SOLogUtil.e(TAG, "显示依赖缺失弹窗异常: " + e.getMessage());
                }
            }
        });
    }
}
