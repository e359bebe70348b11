package com.valtavo.jobs;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.valtavo.host.Host;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdkdemo.MainActivity;
import com.valtavo.msdkdemo.R;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the account jobs: the demo's start and a one-key register, grid taps, code entry, views without text. */
final class AccountSteps {
    final Host host = new Host();
    MainActivity main;

    /** The demo from its launcher, consent agreed, init run against the stand-in server. */
    AccountSteps start() {
        main = host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(500);
        host.tap(main.getString(R.string.xp_rule_agree));
        host.run(4000);
        return this;
    }

    void grid(int position) {
        GridView grid = main.findViewById(R.id.gridView);
        grid.getAdapter().getView(position, null, grid).performClick();
        host.run(1500);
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
