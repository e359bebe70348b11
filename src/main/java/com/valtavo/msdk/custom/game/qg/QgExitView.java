package com.valtavo.msdk.custom.game.qg;

import android.content.Context;

import com.valtavo.msdk.util.XiPuUtil;

/**
 * qg 退出确认: QgTipsView preset with the exit question and a cancel/confirm pair, reported through
 * the inherited setCallback(ExitViewCallback).
 */
public class QgExitView extends QgTipsView {

    public QgExitView(Context context) {
        super(context);
        setTitleContent(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_dialog_tip")))
                .setContent(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_is_exit")))
                .setCancel(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_cancel")))
                .setConfirm(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_confirm")));
    }
}
