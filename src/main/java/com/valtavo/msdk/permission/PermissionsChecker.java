/*
 * Answers whether runtime permissions are granted, either for a whole list, as the missing subset
 * of a list, or for the pair of external storage permissions. Each check asks ContextCompat, using
 * the application context.
 */
package com.valtavo.msdk.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Keeps the application context rather than the one passed in, so the checker does not
        // hold an Activity alive.
        mContext = context.getApplicationContext();
    }

    // 判断权限集合是否有缺少的权限
    public boolean lacksPermissions(List<String> permissions) {
        // Returns as soon as it finds the first missing permission; an empty list gives false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少某个权限
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

    // 获取权限集合中所有没有授权的权限
    public List<String> lacksPermissionsList(List<String> permissions) {
        // Keeps the input order, and a missing permission listed twice appears twice in the
        // result.
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (lacksPermission(permission)){
                list.add(permission);
            }
        }
        return list;
    }

    /**
     * 存储权限是否缺少
     */
    public boolean lackStoragePermission() {
        return lacksPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ||
               lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
