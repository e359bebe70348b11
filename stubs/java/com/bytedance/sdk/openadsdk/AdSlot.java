// Stand-in for the Pangle ad request: the builder keeps the values.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private boolean supportDeepLink;
    private String userID;
    private String mediaExtra;
    private int orientation;
    private TTAdLoadType adLoadType;

    public String getCodeId() {
        return codeId;
    }

    @Override
    public String toString() {
        return "AdSlot{codeId=" + codeId + ", supportDeepLink=" + supportDeepLink + ", userID=" + userID
                + ", mediaExtra=" + mediaExtra + ", orientation=" + orientation + ", adLoadType=" + adLoadType + "}";
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }
        public Builder setSupportDeepLink(boolean supportDeepLink) { slot.supportDeepLink = supportDeepLink; return this; }
        public Builder setUserID(String userID) { slot.userID = userID; return this; }
        public Builder setMediaExtra(String mediaExtra) { slot.mediaExtra = mediaExtra; return this; }
        public Builder setOrientation(int orientation) { slot.orientation = orientation; return this; }
        public Builder setAdLoadType(TTAdLoadType adLoadType) { slot.adLoadType = adLoadType; return this; }

        /**
         * Returns the builder's single slot, so setter calls after build change slots already
         * built; the Pangle builder copies its fields into a new AdSlot.
         */
        public AdSlot build() {
            return slot;
        }
    }
}
