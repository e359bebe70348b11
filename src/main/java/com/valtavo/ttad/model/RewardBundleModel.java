package com.valtavo.ttad.model;

import android.os.Bundle;

/**
 * The reward details Pangle passes to onRewardArrived, read from its extra-info Bundle. A
 * missing Bundle or key leaves the default (null or 0).
 */
public class RewardBundleModel {

    private String rewardName;
    private int rewardAmount;
    private int serverErrorCode;
    private String serverErrorMsg;

    public RewardBundleModel(Bundle extraInfo) {
        if (extraInfo == null) {
            return;
        }
        rewardName = extraInfo.getString("reward_extra_key_reward_name");
        Object amount = extraInfo.get("reward_extra_key_reward_amount");
        if (amount instanceof Number) {
            rewardAmount = ((Number) amount).intValue();
        }
        serverErrorCode = extraInfo.getInt("reward_extra_key_error_code");
        serverErrorMsg = extraInfo.getString("reward_extra_key_error_msg");
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public int getServerErrorCode() {
        return serverErrorCode;
    }

    public String getServerErrorMsg() {
        return serverErrorMsg;
    }
}
