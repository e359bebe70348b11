package com.valtavo.common.tentcentads.model;

import java.io.Serializable;
import java.util.List;

/**
 * Tencent ads settings handed to the Tencent ads module: app id, rewarded ad ids and extra data.
 */
public class TencentAdsModel implements Serializable {

    private String appId;
    private List<String> rewarded;
    private String extra;

    public TencentAdsModel() {
    }

    public TencentAdsModel(String appId, List<String> rewarded, String extra) {
        this.appId = appId;
        this.rewarded = rewarded;
        this.extra = extra;
    }
}
