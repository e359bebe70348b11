/*
 * Declares the package-private contract for the SDK entry point: setup with a callback, screen
 * orientation and agreement URLs, device activation, a welcome step, login, role reporting,
 * payment, logout, opening a review, and the forwarding of Activity lifecycle, new-intent and
 * result events. Only classes in com.valtavo.msdk can refer to it.
 */
package com.valtavo.msdk;

import android.app.Activity;
import android.content.Intent;

import com.valtavo.msdk.callback.XiPuPrivacyCallback;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.model.RoleModel;

import java.util.HashMap;

interface IXiPuSDK {
    void init(Activity activity, XiPuSDKCallback callback, int screenOrientation, String[] userAgreementUrl);

    void activate(Activity activity);

    void welcome(Activity activity, int loadingMode);

    /**
     * Overload of welcome that also takes a privacy callback.
     */
    void welcome(Activity activity, int loadingMode, XiPuPrivacyCallback callback);

    void login(Activity activity);

    void loginRole(Activity activity, RoleModel roleModel);

    void createRole(Activity activity, RoleModel roleModel);

    void upgradeRole(Activity activity, RoleModel roleModel);

    void pay(Activity activity, RoleModel roleModel, int amount, String itemName);

    /**
     * Payment overload that takes free-form string parameters in place of a fixed amount and item
     * name.
     */
    void pay(Activity activity, RoleModel roleModel, HashMap<String, String> params);

    void thirdInit();

    void logout();

    void openTapReview();

    XiPuSDKCallback getCallback();

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Unlike the other lifecycle hooks, onStart, onNewIntent and onActivityResult receive no
     * Activity.
     */
    void onStart();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity, Intent intent);
}
