package com.valtavo.oaid;

import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * OAID entry point of the build. No OAID provider (MSA or a vendor SDK) is part of it, so init
 * only logs, and ParamUtil's OAID stays empty unless a media SDK delivers one.
 */
public class OaidHelper {

    private static final String TAG = OaidHelper.class.getName();

    public static void init() {
        SOLogUtil.d(TAG, "init(): no OAID provider in this build, OAID left empty");
    }
}
