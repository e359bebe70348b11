/*
 * Turns CqTipsView into the delete-account prompt by filling in its title, message and button
 * texts in the constructor, and adapts the inherited ExitViewCallback to a DeleteViewCallback.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.view.View;

import com.valtavo.msdk.custom.game.callback.DeleteViewCallback;
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * cq 删除账号确认: CqTipsView preset with the delete question, its message and a cancel/delete
 * pair, reported to a DeleteViewCallback.
 */
public class CqDeleteView extends CqTipsView {

    public CqDeleteView(Context context) {
        super(context);
        // These are plain field writes done before build(), so a caller can still replace any of
        // them through the inherited setters before building.
        setTitleContent(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_is_delete")))
                .setContent(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_delete_acc_msg")))
                .setCancel(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_delete_cancel")))
                .setConfirm(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_delete_confirm")));
    }

    public CqDeleteView setCallback(final DeleteViewCallback callback) {
        // The adapter holds the given callback; calling the inherited
        // setCallback(ExitViewCallback) later replaces this adapter entirely.
        setCallback(new ExitViewCallback() {
            @Override
            public void onConfirm(View view) {
                // A null callback still installs the adapter, and taps then do nothing.
                if (callback != null) {
                    callback.onConfirm(view);
                }
            }

            @Override
            public void onCancel(View view) {
                if (callback != null) {
                    callback.onCancel(view);
                }
            }
        });
        return this;
    }
}
