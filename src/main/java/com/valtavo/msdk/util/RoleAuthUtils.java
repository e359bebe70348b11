/*
 * Normalises and checks RoleModel data before roles are reported. validateEntity turns null String
 * fields into empty strings, verifyRole reports whether a required field is empty, and
 * verificationOrSet uses a stored flag so each account, server, role and level combination counts
 * as new only once.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.valtavo.msdk.model.RoleModel;

import java.lang.reflect.Field;

/**
 * 角色认证工具
 */
public class RoleAuthUtils {

    private static RoleAuthUtils instance;

    public static RoleAuthUtils getInstance() {
        if (instance == null) {
            synchronized (RoleAuthUtils.class) {
                if (instance == null) {
                    instance = new RoleAuthUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 角色实体类里的String类型值为空均设置空字符串
     */
    public void validateEntity(RoleModel roleModel) {
        Class<?> stuClass = roleModel.getClass();
        // getDeclaredFields covers only the fields declared on the runtime class itself, not
        // inherited ones. A field that cannot be read is skipped after its stack trace is printed.
        for (Field field : stuClass.getDeclaredFields()) {
            try {
                if (String.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    String value = (String) field.get(roleModel);
                    if (value == null || value.isEmpty()) {
                        field.set(roleModel, "");
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 验证 或 设置
     * @return
     * true 表示 已有该角色记录
     * false 表示 没有该角色记录（并做标记）
     */
    public Boolean verificationOrSet(Activity activity, String openId, RoleModel roleModel) {
        // Level is part of the key, so each level-up is a new record: openId u1, server 3, role 77
        // at level 10 gives u1:3:77:10. The first call with a key stores it and returns false,
        // later calls return true, and without a usable context it returns false every time.
        String key = openId + ":" + roleModel.getServerid() + ":" + roleModel.getRoleid() + ":" + roleModel.getRolelevel();

        if (!SPUtil.isRoleExist(activity, key)) {
            SPUtil.setRoleExist(activity, key);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 角色数据验证 是否都有值
     * @return
     * true 表示 没有值
     * false 表示 有值
     */
    public boolean verifyRole(RoleModel roleModel) {
        return TextUtils.isEmpty(roleModel.getServerid()) || TextUtils.isEmpty(roleModel.getServername()) || TextUtils.isEmpty(roleModel.getRoleid()) || TextUtils.isEmpty(roleModel.getRolename()) || TextUtils.isEmpty(roleModel.getRolelevel());
    }
}
