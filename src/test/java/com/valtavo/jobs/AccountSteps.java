package com.valtavo.jobs;

import android.view.View;
import android.view.ViewGroup;

import com.valtavo.host.Host;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;

/** The login steps, plus a one-key register, code entry and views without text. */
final class AccountSteps extends LoginSteps {
    @Override
    AccountSteps start() {
        super.start();
        return this;
    }

    /** A grid tap, then time for the page it opens to load. */
    @Override
    void grid(int position) {
        super.grid(position);
        host.run(1200);
    }

    /** Grid 0, then the one-key register with the offered account; returns the saved account. */
    UserModel register() {
        grid(0);
        host.tap("一键注册并登录");
        host.run(1500);
        host.tap("我已阅读并同意 ");
        host.tap("立即注册");
        host.run(2000);
        return ParamUtil.getUserModel();
    }

    /** Types the phone, asks for a code and types the code the server sent. */
    void enterCode(String phone) {
        host.type("请输入手机号", phone);
        host.tap("获取验证码");
        host.run(1000);
        host.type("请输入验证码", Host.server.lastCode(phone));
    }

    /** The first visible view of this type on the top windows. */
    <T extends View> T view(Class<T> type) {
        for (View root : host.screens()) {
            T found = view(root, type);
            if (found != null) return found;
        }
        throw new AssertionError("no " + type.getSimpleName() + " on\n" + host.texts());
    }

    private static <T extends View> T view(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = view(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
