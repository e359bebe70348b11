// Stand-in for the TapTap login module's account (bean getters, so fastjson can serialize it).
package com.taptap.sdk.login;

public class TapTapAccount {
    private final String openId;
    private final String unionId;
    private final String name;
    private final String avatar;
    private final String email;

    public TapTapAccount(String openId, String unionId, String name, String avatar, String email) {
        this.openId = openId;
        this.unionId = unionId;
        this.name = name;
        this.avatar = avatar;
        this.email = email;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "TapTapAccount{openId=" + openId + ", unionId=" + unionId + ", name=" + name + "}";
    }
}
