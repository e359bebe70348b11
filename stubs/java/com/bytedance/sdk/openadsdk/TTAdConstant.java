// Stand-in for the Pangle ad SDK's constants (only the show scenes are used).
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
