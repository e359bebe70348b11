/*
 * Turns permission strings into short group labels joined for display. getPermissionNames walks
 * the list in order, asks getPermissionName for each label, and keeps only the first occurrence,
 * so labels come out in the order their first permission appeared. The class keeps no state
 * besides its lazily made single instance.
 */
package com.valtavo.msdk.permission.permission;

import android.Manifest;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Readable names for runtime permissions, for the "missing permission" dialogs. Permissions of one
 * group share a name (both storage permissions read "存储"), and each name appears once.
 */
public class PermissionUtils {

    /**
     * Created on first use by getInstance; the second null check inside the lock stops two threads
     * that both saw null from each making one.
     */
    private static PermissionUtils instance;

    public static PermissionUtils getInstance() {
        if (instance == null) {
            synchronized (PermissionUtils.class) {
                if (instance == null) {
                    instance = new PermissionUtils();
                }
            }
        }
        return instance;
    }

    /**
     * e.g. [WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE] gives "存储、电话".
     * A permission outside the known groups is named by the last part of its name.
     */
    public String getPermissionNames(List<String> permissions) {
        List<String> names = new ArrayList<>();
        // A null list is skipped and yields an empty string, as does a list whose entries all map
        // to empty labels.
        if (permissions != null) {
            for (String permission : permissions) {
                String name = getPermissionName(permission);
                // An empty label is dropped here, and the contains check keeps a repeated label at
                // its first position.
                if (!TextUtils.isEmpty(name) && !names.contains(name)) {
                    names.add(name);
                }
            }
        }
        return TextUtils.join("、", names);
    }

    private String getPermissionName(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return "";
        }
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_MEDIA_VIDEO:
            case Manifest.permission.READ_MEDIA_AUDIO:
                return "存储";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.READ_PHONE_NUMBERS:
            case Manifest.permission.CALL_PHONE:
                return "电话";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "位置";
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
            case Manifest.permission.GET_ACCOUNTS:
                return "通讯录";
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
                return "短信";
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                return "日历";
            case Manifest.permission.POST_NOTIFICATIONS:
                return "通知";
            default:
                // Takes the text after the last dot, e.g. android.permission.BODY_SENSORS gives
                // BODY_SENSORS; a name with no dot has lastIndexOf -1, so the whole string is
                // returned.
                return permission.substring(permission.lastIndexOf('.') + 1);
        }
    }
}
