// Stand-in for the GroMore mediation manager of a reward ad: destroy is logged.
package com.bytedance.sdk.openadsdk.mediation.manager;

import android.util.Log;

public class MediationRewardManager {
    public void destroy() {
        Log.d("MediationRewardManager", "destroy");
    }
}
