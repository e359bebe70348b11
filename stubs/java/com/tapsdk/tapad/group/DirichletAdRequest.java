// Stand-in for the TapAd (Dirichlet) ad request: the builder keeps the values; the reward goes to the ad.
package com.tapsdk.tapad.group;

public class DirichletAdRequest {
    private long spaceId;
    private String rewardName;
    private int rewardAmount;
    private String extra1;
    private String userId;

    public long getSpaceId() {
        return spaceId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    @Override
    public String toString() {
        return "DirichletAdRequest{spaceId=" + spaceId + ", rewardName=" + rewardName + ", rewardAmount=" + rewardAmount
                + ", extra1=" + extra1 + ", userId=" + userId + "}";
    }

    public static class Builder {
        private final DirichletAdRequest request = new DirichletAdRequest();

        public Builder withSpaceId(long spaceId) { request.spaceId = spaceId; return this; }
        public Builder withRewardName(String rewardName) { request.rewardName = rewardName; return this; }
        public Builder withRewardAmount(int rewardAmount) { request.rewardAmount = rewardAmount; return this; }
        public Builder withExtra1(String extra1) { request.extra1 = extra1; return this; }
        public Builder withUserId(String userId) { request.userId = userId; return this; }

        public DirichletAdRequest build() {
            return request;
        }
    }
}
