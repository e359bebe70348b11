/*
 * Sets up shared SDK state when the process starts: logging, toasts, preferences, parameter
 * config, an optional OAID helper and the media SDK, and finally an app config read from a bundled
 * asset. The order is fixed: ParamUtil.isUseBaiDu is consulted only after ParamUtil.loadConfig has
 * run, and the asset config is stored last.
 */
package com.valtavo.msdk;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.valtavo.msdk.model.XpAppConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.oaid.OaidHelper;
import com.valtavo.startobj.util.file.SOFileUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

public class XiPuSDKApplication extends Application {

    private final static String TAG = XiPuSDKApplication.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();
        // Debug output, printing of all logs and writing logs to storage are switched on
        // unconditionally at every launch.
        SOLogUtil.setDebug(true);
        SOLogUtil.setPrintAll(true);
        SOLogUtil.setWriteLog(true, this);
        SOToastUtil.init(this);
        SPUtil.init(this);
        ParamUtil.loadConfig(this);
        // The OAID helper is initialised only when ParamUtil reports that the option is on.
        if (ParamUtil.isUseBaiDu()) {
            OaidHelper.init();
        }
        ParamUtil.initMediaSDK(this);
        ParamUtil.setContext(this);
        loadAppConfig(this);
    }


    /**
     * Reads xp_app_config.json from assets, parses it with fastjson into XpAppConfigModel and
     * hands it to ParamUtil. Any exception, such as a missing asset, malformed JSON, or a null
     * parse result failing at toString, is logged and swallowed, so startup continues and this
     * call sets no model.
     */
    private void loadAppConfig(Application application) {
        try {
            String jsonString = SOFileUtil.getFromAssets(application, "xp_app_config.json");
            XpAppConfigModel xpAppConfigModel = JSON.parseObject(jsonString, XpAppConfigModel.class);
            SOLogUtil.d(TAG, "loadAppConfig(): " + xpAppConfigModel.toString());
            ParamUtil.setXpAppConfigModel(xpAppConfigModel);
        } catch (Exception ignore) {
            SOLogUtil.e(TAG, "app location no config");
        }
    }
}
