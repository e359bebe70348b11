/*
 * Keeps SDK settings, flags and cached JSON records in the private SharedPreferences file
 * kwd_info. The instance methods put and get choose the typed accessor from the value's class and
 * write with apply. Static helpers that take a Context open the same file themselves and write
 * with commit. Helpers without a Context go through getInstance, which returns null until init has
 * stored a context. recordCpInfo writes to a separate log file instead.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.content.SharedPreferencesCompat;

import com.alibaba.fastjson.JSON;
import com.valtavo.msdk.model.LastAccountModel;
import com.valtavo.msdk.model.MDConfigModel;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.file.SOFileUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 */
public class SPUtil {

    private static SPUtil mInstance;
    /**
     * Static, and reassigned each time the constructor runs; getInstance builds the instance only
     * once, so in that path they keep pointing at kwd_info.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private static Context mContext;

    /**
     * Must run before any helper that uses getInstance; without it getInstance returns null and
     * those helpers fail with a NullPointerException.
     */
    public static void init(Context context) {
        mContext = context;
    }

    public SPUtil(Context context) {
        sharedPreferences = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static SPUtil getInstance() {
        if (mContext != null && mInstance == null) {
            synchronized (SPUtil.class) {
                if (mInstance == null) {
                    mInstance = new SPUtil(mContext);
                }
            }
        }
        return mInstance;
    }

    /**
     * The type is chosen by instanceof in the order String, Integer, Boolean, Float, Long, and any
     * other object is stored as its toString() text: a Double 1.5 becomes the string "1.5". apply
     * returns before the disk write finishes, unlike the commit used by the static setters.
     */
    public void put(String key, Object value) {
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * The default's type picks the getter, so it must match what put stored: reading an int entry
     * with a String default throws ClassCastException. A null default falls through to
     * getString(key, null), so a missing key yields null.
     */
    public Object get(String key, Object obj) {
        if (obj instanceof String) {
            return sharedPreferences.getString(key, (String) obj);
        } else if (obj instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            return sharedPreferences.getLong(key, (Long) obj);
        } else {
            return sharedPreferences.getString(key, (String) obj);
        }
    }

    /**
     * 记录CP信息至日志文件
     */
    public static void recordCpInfo(Context context, String cpInfo) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        try {
            // Without a context nothing is written. Any exception while resolving the path or
            // writing is caught and discarded, so recording never throws.
            String path = SOFileUtil.obtainFilePath(context, "sysgem", "log.info");
            SOFileUtil.writeFileSdcardFile(path, cpInfo, true);
        } catch (Exception e) {
        }
    }

    public static String getEnvironment(Context context) {
        // Reads api_environment through getInstance; the result is an empty string when the entry
        // is unset.
        return getInstance().get("api_environment", "").toString();
    }


    public static String getChannel() {
        return getInstance().get("xp_channel", "").toString();
    }

    public static void setChannel(String channel) {
        // Null or empty channels are ignored, so a stored channel can be replaced but not cleared
        // here.
        if (TextUtils.isEmpty(channel)) return;
        getInstance().put("xp_channel", channel);
    }

    public static Boolean isActivate(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
        // Reads false when there is no context. setActivate only ever writes true, and no method
        // in this class clears the flag.
        return sp.getBoolean("xp_activate", false);
    }

    public static void setActivate(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("xp_activate", true);
        editor.commit();
    }

    public static Boolean isLoginMark() {
        return (Boolean) getInstance().get("xp_login_mark", false);
    }

    public static void setLoginMark(boolean isLogin) {
        getInstance().put("xp_login_mark", isLogin);
    }

    public static Boolean isGetPolicyConfig(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
        // Reads true until setIsGetPolicyConfig stores false, and reads false when there is no
        // context.
        return sp.getBoolean("xp_is_get_policy_config", true);
    }

    public static void setIsGetPolicyConfig(Context context, boolean getPolicyConfig) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("xp_is_get_policy_config", getPolicyConfig);
        editor.commit();
    }

    public static Boolean isShowPolicy(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
        return sp.getBoolean("xp_is_show_policy", true);
    }

    public static void setIsShowPolicy(Context context, boolean showPolicy) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("xp_is_show_policy", showPolicy);
        editor.commit();
    }

    public static void setIsFirst(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores false; getIsFirst reads true until this runs, and also returns true when there is
        // no context.
        editor.putBoolean("xp_isfirst", false);
        editor.commit();
    }

    public static boolean getIsFirst(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return true;
        }
        SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
        return sp.getBoolean("xp_isfirst", true);
    }

    public static Long getNotRemindBindPhone(Context context, String openID) {
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(openID)) {
            return 0l;
        }
        SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
        // The key is xp_notremind_bindphone followed by the openID, so each account has its own
        // timestamp. 0 means no record, and is also returned for a missing context or an empty
        // openID.
        return sp.getLong("xp_notremind_bindphone" + openID, 0l);
    }

    public static void setNotRemindBindPhone(Context context, String openID, Long... timeStamp) {
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(openID)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // With no timestamp argument the current time in milliseconds is stored; otherwise only
        // the first value supplied is used.
        editor.putLong("xp_notremind_bindphone" + openID, timeStamp.length == 0 ? System.currentTimeMillis() : timeStamp[0]);
        editor.commit();
    }

    public static void removeNotRemindBindPhone(Context context, String openID) {
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(openID)) {
            return;
        }
        // A stored value of 0, which also covers a missing key, means there is nothing to remove.
        if (getNotRemindBindPhone(context, openID) == 0l) return;
        SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("xp_notremind_bindphone" + openID);
        editor.commit();
    }

    //------------------------------角色信息上报记录-----------
    public static Boolean isRoleExist(Context context, String key) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
        // Role keys built by RoleAuthUtils.verificationOrSet live as booleans in kwd_info,
        // alongside the other settings.
        return sp.getBoolean(key, false);
    }

    public static void setRoleExist(Context context, String key) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, true);
        editor.commit();
    }

    public static String getTuiaID(Activity activity) {
        if (!SOCommonUtil.hasContext(activity)) {
            return "";
        }
        SharedPreferences sp = activity.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
        return sp.getString("xp_tuiaid", "");
    }

    public static void setTuiaID(Context context, String id) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        // An empty id is ignored, so an earlier stored id stays in place.
        if (TextUtils.isEmpty(id)) return;
        SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("xp_tuiaid", id);
        editor.commit();
    }

    public static void setDeviceId(Context context, String deviceId) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        if (TextUtils.isEmpty(deviceId)) return;
        getInstance().put("xp_device_id", deviceId);
    }

    public static String getDeviceId() {
        return (String) getInstance().get("xp_device_id", "");
    }

    public static String getDeviceIdVersion(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return "";
        }
        String[] system = ParamUtil.getOsVersionInfo();
        String deviceId = (String) getInstance().get("xp_device_id", "");
        // The lookup key joins the stored device id and the first two entries of the OS version
        // info with underscores: d1, a and b give d1_a_b. If no device id is stored, the key
        // starts with an underscore.
        return (String) getInstance().get(deviceId + "_" + system[0] + "_" + system[1], "");
    }

    /**
     * 获取最近的一次登录账号UserModel，没有返回null
     */
    public static UserModel getLastAccount() {
        String json = (String) getInstance().get("xp_last_login_openid", "");
        // The entry holds a LastAccountModel as JSON; an empty entry means no remembered account.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        LastAccountModel model;
        try {
            model = JSON.parseObject(json, LastAccountModel.class);
        } catch (Exception e) {
            // Text that fastjson cannot parse is wrapped in a LastAccountModel of type xipu, so it
            // is matched against the regular account list.
            model = new LastAccountModel(json, "xipu");
        }
        // Entries of type xipu are searched in the regular account list. Any other type is
        // searched in the third-party list, and only when the app config exists and enables
        // third-party login. Open IDs are compared ignoring case, and the first match wins.
        if (model.getType().equals("xipu")) {
            List<UserModel> userModelList = ParamUtil.getUserModelList();
            for (UserModel userModel : userModelList) {
                if (userModel.getOpenid().equalsIgnoreCase(model.getOpenID())) {
                    return userModel;
                }
            }
        } else {
            // 验证是否开放第三方登录
            if (ParamUtil.getXpAppConfigModel() != null
                    && ParamUtil.getXpAppConfigModel().isUseThirdLogin()) {
                List<UserModel> userModelList = ParamUtil.getThirdUserModelList();
                if (userModelList.size() > 0) {
                    for (UserModel userModel : userModelList) {
                        if (userModel.getOpenid().equalsIgnoreCase(model.getOpenID())) {
                            return userModel;
                        }
                    }
                }
            }
        }
        // Reached when no account matches: the model is logged and null is returned.
        SOLogUtil.d("XP_SDK", model.getType() +  model.toString());
        return null;
    }

    public static void setLastAccount(LastAccountModel lastAccount) {
        String json = "";
        // A null account stores an empty string, which getLastAccount reads as no account.
        if (lastAccount != null) {
            json = JSON.toJSONString(lastAccount);
        }
        getInstance().put("xp_last_login_openid", json);
    }

    public static MenuLocationModel getSpMenuLocation() {
        // The null default sends get to getString, so a missing key returns null rather than a
        // default model.
        String json = (String) getInstance().get("xp_save_menu_location", null);
        if (!TextUtils.isEmpty(json)) {
            MenuLocationModel menuLocationModel = JSON.parseObject(json, MenuLocationModel.class);
            return menuLocationModel;
        } else {
            return null;
        }
    }

    public static void setSpMenuLocation(MenuLocationModel menuLocationModel) {
        getInstance().put("xp_save_menu_location", JSON.toJSONString(menuLocationModel));
    }

    public static List<String> getSpXPOrder() {
        String json = (String) getInstance().get("xp_save_order", null);
        if (!TextUtils.isEmpty(json)) {
            List<String> list = JSON.parseObject(json, ArrayList.class);
            return list;
        } else {
            // A missing or empty entry yields a new empty list, never null.
            return new ArrayList<>();
        }
    }

    public static void setSpXPOrder(List<String> list) {
        getInstance().put("xp_save_order", JSON.toJSONString(list));
    }

    public static boolean getSaveMDMDAccountOrShowHint() {
        return (Boolean) getInstance().get("xp_save_mdmd_account", false);
    }

    public static void setSaveMDMDAccountOrShowHint(boolean saveMDMDAccount) {
        getInstance().put("xp_save_mdmd_account", saveMDMDAccount);
    }

    public static void setMDConfig(MDConfigModel mdConfigModel) {
        getInstance().put("xp_md_config", JSON.toJSONString(mdConfigModel));
    }

    public static MDConfigModel getMDConfig() {
        String json = (String) getInstance().get("xp_md_config", null);
        MDConfigModel mdConfigModel;
        if (!TextUtils.isEmpty(json)) {
            mdConfigModel = JSON.parseObject(json, MDConfigModel.class);
            SOLogUtil.d(XiPuUtil.TAG, "mdConfigModel: " + mdConfigModel.toString());
        } else {
            // When no config has been stored, a model built from two fixed messages is returned;
            // it is not saved to preferences.
            mdConfigModel = new MDConfigModel(
                    "亲爱的旅行者：账号系统已升级，新的账号密码将以图片形式保存至相册。请点击确定重启游戏。",
                    "亲爱的旅行者：账号系统升级已完成，您的账号密码可在相册中查看，若需登录其他账号可点击使用老账号登录。"
            );
        }
        return mdConfigModel;
    }

}
